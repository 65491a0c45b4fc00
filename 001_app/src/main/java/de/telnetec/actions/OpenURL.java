package de.telnetec.actions;

import app.ui.BrowserLauncher;
import app.ui.Canvas;
import app.ui.Messages;

/**
 * Opens a web page in the browser. The argument is the resource key of the entry: its texts are
 * key.name and key.tooltip, and its address is key.url.
 */
public class OpenURL extends app.ui.Plugin {
    private String key;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        key = (String) arg;
    }

    public Object getArgument() {
        return key;
    }

    /**
     * The key doubles as the name, so the entry's texts are found under key.name and key.tooltip.
     */
    public String getName() {
        return key;
    }

    public void perform(Canvas canvas, boolean full) {
        // The address is read from the resources on every call, under key + ".url".
        BrowserLauncher.openUrl(Messages.lookup(key + ".url"), dispatcher);
    }
}
