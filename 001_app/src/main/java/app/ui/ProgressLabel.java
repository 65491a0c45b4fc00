/*
 * A text label that shows progress as total, then "of", then done, then "complete", and relays out
 * its parent after each change.
 */
package app.ui;

import java.awt.Container;

public class ProgressLabel extends TextLabel {

    public double done = 0;
    public double total = 0;

    public ProgressLabel() {
        super(Strings.lookup("Please wait"));
    }

    public void setDone(double i) {
        done = i;
	// Both setters build the same order, total before done: total 10 and done 4 give 10.0, "of",
	// 4.0.
	setText(total + " " + Strings.lookup("of") + " " + i + " " + Strings.lookup("complete"));
        Container p = getParent();
        // Without a parent there is no layout to revalidate, so only repaint runs.
        if (p != null) {
            invalidate();
            p.validate();
        }
        repaint();
    }

    public void setTotal(double i) {
        total = i;
	setText(i + " " + Strings.lookup("of") + " " + done + " " + Strings.lookup("complete"));
        Container p = getParent();
        if (p != null) {
            invalidate();
            p.validate();
        }
        repaint();
    }
}
