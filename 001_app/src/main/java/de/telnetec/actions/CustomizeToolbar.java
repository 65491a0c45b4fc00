/*
 * Edits two toolbar preferences in a modal AWT dialog built on the event thread. The first is the
 * toolset list stored under the key the dispatcher maps the argument's toolbar to. The second is
 * the user toolbar's tool list, which CopyTool also writes. OK stores both trimmed texts, saves
 * the preferences, closes the dialog and rebuilds the toolbars; closing the window discards the
 * edits.
 */
package de.telnetec.actions;

import app.ui.Canvas;
import app.ui.Messages;
import app.ui.Preferences;
import app.ui.SwingUtil;
import app.ui.UndoManager2;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The popup of a toolbar: a dialog that edits which toolsets the toolbar (named by the argument)
 * shows, and the tools of the user's own toolbar; the preferences keep them.
 */
public class CustomizeToolbar extends app.ui.Plugin {

    private String toolbar;

    public Class getArgumentType() {
        return String.class;
    }

    public void setArgument(Object arg) {
        toolbar = (String) arg;
    }

    public void perform(Canvas canvas, boolean all) {
        // The AWT dialog is built and shown on the event thread.
        SwingUtil.runOnEventThread(new Runnable() {
            public void run() {
                show();
            }
        });
    }

    private void show() {
        // The dispatcher maps the toolbar argument to the key under which its toolsets are read
        // here and written on OK.
        final String key = dispatcher.getToolbarValue(toolbar);
        final TextField sets = new TextField(Preferences.getToolbarEntry(key), 50);
        final TextField tools = new TextField(Preferences.getToolbarSetting(CopyTool.USER_TOOLBAR), 50);
        final Dialog d = new Dialog(UndoManager2.getMainFrame(), Messages.getNameText(getName()), true);
        // Four rows: a caption above each of the two fields.
        Panel fields = new Panel(new GridLayout(4, 1));
        fields.add(new Label(Messages.lookup("customizeToolbar.toolsets")));
        fields.add(sets);
        fields.add(new Label(Messages.lookup("customizeToolbar.usertools")));
        fields.add(tools);
        Button ok = new Button(Messages.lookup("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Preferences.setString("cinderella.toolbar." + key, sets.getText().trim());
                Preferences.setString("toolbar." + CopyTool.USER_TOOLBAR, tools.getText().trim());
                // A failed save is only printed, so the edits then last for this session only.
                CopyTool.save();
                d.dispose();
                UndoManager2.getInstance().rebuildToolbars();
            }
        });
        d.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                d.dispose();
            }
        });
        d.add(fields, BorderLayout.CENTER);
        d.add(ok, BorderLayout.SOUTH);
        d.pack();
        // The dialog is modal, so this call returns only after OK or closing disposes it.
        d.setVisible(true);
    }
}
