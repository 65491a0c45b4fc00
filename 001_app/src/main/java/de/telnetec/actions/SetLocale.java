package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.Messages;
import app.ui.ModeSwitcher;

import java.awt.MenuItem;

/**
 * Language menu: switches the texts of the program to the locale named by the argument, such
 * as "de"; the menus are built anew in it.
 */
public class SetLocale extends app.ui.Plugin {

    private String code;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        code = (String) arg;
    }

    public Object getArgument() {
        return code;
    }

    /**
     * The entry shows the locale's own caption (locale.xx_YY).
     */
    public MenuItem createMenuItem(String title, ModeSwitcher parent, Canvas canvas) {
        // The given title is ignored. The caption comes from "locale." + code, so "de" shows
        // locale.de.
        return super.createMenuItem(Messages.lookup("locale." + code), parent, canvas);
    }

    public void perform(Canvas canvas, boolean all) {
        // The code is parsed into a Locale, for example "de" or "de_CH".
        Messages.setLocale(Messages.parseLocale(code));
    }
}
