/*
 * Shows a non-modal text-entry dialog near a mouse position on a canvas and reports the outcome to
 * a TextTool through scheduled tasks. The static show method builds and places the dialog, then
 * registers one instance as the window listener and as the action listener of both the text field
 * and the OK button. Enter or OK schedules a SubmitTask, and closing the window schedules a
 * CancelTask. Either way the dialog then hides and stops listening to its window. insertText
 * splices text in at the caret and returns focus to the field.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ActiveTextDialog implements ActionListener, WindowListener {

    public IntegerField f;
    public Dialog w;
    public TextTool p;

    public ActiveTextDialog(IntegerField f, Dialog w, TextTool p) {
        this.f = f;
        this.w = w;
        this.p = p;
    }

    public void actionPerformed(ActionEvent e) {
        // The task reads the field's text only when the scheduler runs it, not at this point.
        SubmitTask t = new SubmitTask(this);
        Dispatcher.scheduler.schedule(t);
        hideDialog();
    }

    public void insertText(String insertion) {
        final String s = f.getText();
        final int originalPosition = f.getCaretPosition();

        // Splices the insertion at the caret: for text "abc", caret 1 and insertion "X" the result
        // is "aXbc", and the caret moves to 2, just past the inserted text.
        String newContent = s.substring(0, originalPosition);
        newContent += insertion;
        newContent += s.substring(originalPosition);

        f.setText(newContent);
        f.setCaretPosition(originalPosition + insertion.length());
        // Raises the dialog and refocuses the field so that typing continues there after the
        // insertion.
        w.toFront();
        f.requestFocus();
    }

    public void cancel() {
        CancelTask t = new CancelTask(this);
        Dispatcher.scheduler.schedule(t);
        hideDialog();
    }


    private void hideDialog() {
        // Detaching before hiding means later window events no longer reach this instance, so a
        // closing event cannot schedule a second task.
        w.removeWindowListener(this);
        w.setVisible(false);
    }


    public static ActiveTextDialog show(String msg, String textValue,
                                        Canvas pg, MouseEvent m, TextTool p,
                                        boolean showKeypad) {
        Dialog w = ComponentFactory2.createDialog
                ((Frame) SwingUtil.windowOf(pg), "ActiveText");
        w.setModal(false);
        w.setTitle(Strings.lookup(msg + "Title"));
        w.add("c", ComponentFactory2.createLabel(Strings.lookup(msg + "Text")));
        IntegerField f = ComponentFactory2.createTextField(textValue, 25);
        f.addKeyListener(new GreekKeyListener());
        w.add("c", f);
        Field b = ComponentFactory2.createButton(Strings.lookup("textdialog.ok"));
        w.add("+cn", b);
        if (showKeypad) {
            w.add("*c*n", new QuikWritingPanel(f));
        }
        w.pack();

        Point pt = pg.getLocationOnScreen();


        // Converts the canvas-relative mouse position to screen coordinates by adding the canvas's
        // screen origin.
        pt.translate(m.getX(), m.getY());
        Rectangle r = w.getBounds();
        // A dialog that would overrun the right edge flips to the left of the pointer, or aligns
        // with the screen edge if that goes negative. For example, with screen width 1000, pointer
        // x 900 and dialog width 300, x becomes 600. The vertical check below works the same way.
        if (pt.x + r.width > SystemInfo.screenSize.width) {
            pt.translate(-r.width, 0);
            if (pt.x < 0)
                pt.x = SystemInfo.screenSize.width - r.width;
        }
        if (pt.y + r.height > SystemInfo.screenSize.height) {
            pt.translate(0, -r.height);
            if (pt.y < 0)
                pt.y = SystemInfo.screenSize.height - r.height;
        }
        w.setLocation(pt);
        ActiveTextDialog d = new ActiveTextDialog(f, w, p);
        // One instance serves the window, the field and the button, so Enter in the field and a
        // click on OK both submit.
        w.addWindowListener(d);
        f.addActionListener(d);
        b.addActionListener(d);
        w.show();

        return d;
    }



    public void windowClosing(WindowEvent e) {
        // Closing the window by its frame counts as a cancel.
        cancel();
    }

    public void windowOpened(WindowEvent e) {
        // Puts the caret after the initial text, so typing appends to it.
        f.requestFocus();
        f.setCaretPosition(f.getText().length());
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

}
