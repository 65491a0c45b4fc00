package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.Preferences;
import app.ui.SwingUtil;
import app.ui.UndoManager2;

/**
 * The popup of a tool the document brought (the toolbar's magic.disp): copies the tool, named by
 * its entry, into the user's own toolbar (user.0), which the user's preferences keep.
 */
public class CopyTool extends app.ui.Plugin {

    /** the user's toolbar, a token of the views' toolbars */
    public static final String USER_TOOLBAR = "user.0";

    private String tool;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        tool = (String) arg;
    }

    /**
     * Adds the tool to the end of the user's toolbar, saves the preferences and shows it.
     */
    public void perform(Canvas canvas, boolean all) {
        String tools = Preferences.getToolbarSetting(USER_TOOLBAR);
        // The entry is matched with semicolons on both sides, so "ab" is not found inside "xab;c".
        // A tool already present is not added twice, and the preferences are then not written.
        if (!(";" + tools + ";").contains(";" + tool + ";")) {
            // An empty toolbar takes the tool alone, with no leading semicolon.
            Preferences.setString("toolbar." + USER_TOOLBAR, tools.length() == 0 ? tool : tools + ";" + tool);
            save();
        }
        // This runs whether or not the tool was added.
        rebuildToolbars();
    }

    /** Writes the user's preferences; a failure leaves the change for this session only. */
    static void save() {
        try {
            Preferences.savePreferences();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void rebuildToolbars() {
        // The toolbars are Swing components, so they are rebuilt on the event thread.
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                UndoManager2.getInstance().rebuildToolbars();
            }
        });
    }
}
