package de.telnetec.actions;

import app.ui.Canvas;

/**
 * The popup of a tool the document brought (the toolbar's magic.disp): takes the tool, named by
 * its entry, out of the document's toolbar.
 */
public class DeleteToolFromToolbar extends app.ui.Plugin {

    private String tool;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        tool = (String) arg;
    }

    public void perform(Canvas canvas, boolean all) {
        // Every entry equal to the tool, by name or with the package prefix, is dropped. The
        // others keep their order and are trimmed.
        String[] tools = dispatcher.getDispatcherToolbar().split(";");
        StringBuffer rest = new StringBuffer();
        for (int i = 0; i < tools.length; i++) {
            // the entry is compared as ModeFactory prefixes it
            String t = tools[i].trim();
            if (t.equals(tool) || ("de.telnetec." + t).equals(tool))
                continue;
            if (rest.length() > 0)
                rest.append(';');
            rest.append(t);
        }
        // The toolbar is written back even when no entry matched.
        dispatcher.setDispatcherToolbar(rest.toString());
    }
}
