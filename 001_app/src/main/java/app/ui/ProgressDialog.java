package app.ui;

import java.awt.Frame;
import java.awt.IllegalComponentStateException;

/**
 * A dialog showing a progress-bar. The Dialog must be configured and shown in two
 * separate steps. Calls to {@link #show2()} return after a second Thread has
 * been started to show the dialog.
 */
public class ProgressDialog {
    /**
     * for debug output
     */
    private static final CindyLogger LOG = CindyLogger.forKey("cinderella.toolkit.progress");

    /**
     * the dialog
     */
    private Dialog dialog = null;

    /** Set while the thread that shows the dialog waits in its show(). */
    private volatile boolean inShow;

    /**
     * message panel and text
     */
    private MultiLineLabel messagePanel = null;
    private String message;

    /**
     * the progress
     */
    private ProgressLabel progressBar = null;

    /**
     * the target value
     */
    private double target = 0;

    /**
     * the current progress
     */
    private double progress = 0;

    /**
     * parent frame
     */
    private Frame parent;

    /**
     * title of dialog
     */
    private String title;

    /**
     * Constructs a new progress-dialog.
     */
    public ProgressDialog() {
        // The title and message are message keys, looked up when the dialog shows them.
        title = "Progess";
        message = null;
        parent = ImageCache.getFrame();
    }

    /**
     * Defines the target state.
     */
    public void setTarget(double t) {
        // consistency check
        if (dialog != null) {
            // Once shown, the target cannot switch between known (> 0) and unknown (<= 0). For
            // example, 0 then 50 throws. Before showing, any value is accepted.
            if (t <= 0 && target > 0) {
                throw new IllegalComponentStateException("cannot change target from known to unknown");
            }
            if (t > 0 && target <= 0) {
                throw new IllegalComponentStateException("cannot change target from unknown to known");
            }
        }

        target = t;
        if (progressBar != null) {
            progressBar.setDone(t);
        }
    }

    /**
     * Sets the new (dialog) title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (dialog != null) {
            dialog.setTitle(Messages.lookup(this.title));
        }
    }

    /**
     * Sets the message above the progress-bar.
     */
    public void setMessage(String msg) {
        this.message = msg;
        // The panel exists only if a message was set before show2. A message set later on a dialog
        // shown without one is not displayed.
        if (messagePanel != null) {
            messagePanel.setText(Messages.lookup(message));
            messagePanel.invalidate();
            dialog.validate();
        }
    }

    /**
     * Updates the progress-bar.
     */
    public void setProgress(double progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setTotal(progress);
        }
    }

    /**
     * Shows this dialog, it is closed with {@link #close}.
     * <p>
     * Note: this method only return after a second Thread is started.
     * </p>
     */
    public void show2() {
        // factory method
        dialog = ComponentFactory2.createDialog(parent, null);

        // init dialog
        dialog.setModal(true);
        // The dialog is modal, so show() blocks. It therefore runs on a separate thread, letting
        // show2 return at once.
        dialog.setTitle(Messages.lookup(title));

        // configure content
        dialog.setContentLayout(new EasyLayout());

        // add message-label
        if (message != null) {
            messagePanel = new MultiLineLabel(Messages.lookup(message));
            dialog.addContent("cn", messagePanel);
        }

        // add progress-label
        ProgressLabel q = new ProgressLabel();
        progressBar = q;
        q.setDone(target);
        q.setTotal(progress);
        dialog.addContent("cn", q);

        // configure dialog
        dialog.pack();
        Dialogs.centerOnParent(dialog);

        // show dialog
        inShow = true;
        new Thread() {
            public void run() {
                // thread entry
                getLog().debug("Show dialog");
                // The dialog is read when the thread runs, not when show2 returns.
                getDialog(ProgressDialog.this).show();
                getLog().debug("back from isInPorts");
                inShow = false;
            }
        }.start();
    }

    /**
     * Closes the dialog shown with {@link #show2()}.
     * <p>
     * Throws if the dialog is currently not shown.
     * </p>
     */
    public void close() {
        if (dialog == null) {
            throw new IllegalComponentStateException("cannot close dialog if it is not shown");
        }

        // Polls every 10 ms until the dialog is showing, so a close right after show2 cannot run
        // before the show. Interrupts are swallowed and the wait continues.
        while (!(dialog.isShowing())) {
            // ensure dialog is already shown
            LOG.debug("waiting");

            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                // nothing for I can do now ...
            }
        }

        dialog.setVisible(false);
        // The dialog shows before its show() waits for it to close, and a hide in between does
        // not end that wait: hide it until the showing thread is back.
        while (inShow) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
                // go on waiting
            }
            dialog.setVisible(false);
        }
        // Clearing the reference makes a second close throw and lets show2 build a fresh dialog.
        dialog = null;
    }

    /**
     * Sets the parents frame to new parent. The parent-frame is only considered for
     * new shown frames. Does not move an already currently shown dialog.
     */
    public void setParent(Frame newParent) {
        // Read only by show2.
        parent = newParent;
    }

    public static CindyLogger getLog() {
        return LOG;
    }

    public static Dialog getDialog(ProgressDialog o) {
        return o.dialog;
    }
}
