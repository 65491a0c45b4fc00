/*
 * Action that gives the construction's hint when its hint object reports that one can be given;
 * legalParameters returns null.
 */
package de.telnetec.actions;

import app.ui.Canvas;

public class GiveHint extends app.ui.Plugin {
    public static String[] legalParameters() {
        return null;
    }

    public void perform(Canvas canvas, boolean full) {
        if(construction.getHint().canGiveHint())
            construction.getHint().giveHint();
    }

    public GiveHint() {
    }

}
