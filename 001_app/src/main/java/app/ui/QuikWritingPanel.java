/*
 * Lays out a pointer-driven writing keyboard that edits the text and caret of a TextInput. A
 * KeyboardModel holds nine top-level keys: a centre label, Shift, a cursor and backspace group,
 * and six letter groups, each a nested set of nine slots. Mouse moves and drags go to the model
 * and then repaint the panel. Shift is a flag shared by the actions and renderers: the next letter
 * is inserted in upper case and clears it. Every editing action lays the model out again at 120,
 * 120.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

public class QuikWritingPanel extends Component implements Paintable {

    private KeyboardModel model;
    private static final Dimension preferredSize = new Dimension(240, 240);
    private TextInput kernel;
    private boolean shifted = false;

    public QuikWritingPanel(TextInput k) {
        kernel = k;
        model = new KeyboardModel();
        Key shift = new Key("Shift", new Action() {
            public void perform(Target key) {
                shifted = true;
            }
        });
        Key ctrls = buildControlGroup();
        Action letter = new Action() {
            public void perform(Target key) {
                String s = kernel.getText();
                int c = kernel.getCaretPosition();
                String add = key.getLabel();
                if (shifted) {
                    add = add.toUpperCase();
                    shifted = false;
                }
                // Inserts at the caret: text "ac" with caret 1 and label b becomes "abc" with
                // caret 2.
                String news = s.substring(0, c) + add + s.substring(c);
                kernel.setText(news);
                // The caret moves one place, which matches the one-character labels the letter
                // groups create.
                kernel.setCaretPosition(c + 1);
                model.layout(120, 120);
            }
        };
        // Slot 0 is the centre and 1 to 8 are the outer slots. Slot 1 is Shift, 5 is the control
        // group, and the rest hold letters centred on their own slot number.
        Key keys[] = new Key[9];
        keys[0] = new Key("QuikWriting");
        keys[1] = shift;
        keys[2] = buildLetterGroup(2, letter);
        keys[3] = buildLetterGroup(3, letter);
        keys[4] = buildLetterGroup(4, letter);
        keys[5] = ctrls;
        keys[6] = buildLetterGroup(6, letter);
        keys[7] = buildLetterGroup(7, letter);
        keys[8] = buildLetterGroup(8, letter);

        model.setKeys(keys);
        model.layout(120, 120);

        addMouseMotionListener(new MouseMotionListener() {
            public void mouseMoved(MouseEvent e) {
                model.handleMouse(e);
                repaint();
            }

            public void mouseDragged(MouseEvent e) {
                model.handleMouse(e);
                repaint();
            }
        });
    }

    private Key buildControlGroup() {
        Key ctrls[] = new Key[9];
        ctrls[0] = new Key("");
        // One blank key object fills slots 1, 2, 3, 7 and 8, and slot 0 has an empty key.
        ctrls[1] = ctrls[2] = ctrls[3] = new Key("", model.blankKey);
        ctrls[4] = new Key("left", new Action() {
            public void perform(Target key) {
                int c = kernel.getCaretPosition();
                // At the start of the text the caret stays where it is.
                if (c > 0)
                    kernel.setCaretPosition(c - 1);
                model.layout(120, 120);
            }
        });
        ctrls[5] = new Key("backspace", new Action() {
            public void perform(Target key) {
                String s = kernel.getText();
                int c = kernel.getCaretPosition();
                // Backspace at caret 0 changes nothing; at caret 2 in "abc" it gives "ac" with
                // caret 1.
                if (c > 0) {
                    String news = s.substring(0, c - 1) + s.substring(c);
                    kernel.setText(news);
                    kernel.setCaretPosition(c - 1);
                }
                model.layout(120, 120);
            }
        });
        ctrls[6] = new Key("right", new Action() {
            public void perform(Target key) {
                int c = kernel.getCaretPosition();
                kernel.setCaretPosition(c + 1);
                model.layout(120, 120);
            }
        });
        ctrls[7] = ctrls[1];
        ctrls[8] = ctrls[1];
        return new Key("< bs >", ctrls);
    }

    private Key buildLetterGroup(int bearing, Action action) {
        final String vname = Messages.get("quikwriting." + bearing);
        Key keys[] = new Key[9];
        keys[0] = new Key("");
        keys[1] = keys[2] = keys[3] = keys[4] =
                keys[5] = keys[6] = keys[7] = keys[8] = new Key("", model.blankKey);
        // Letters are centred on the bearing slot: with bearing 2 and a five-letter name, start is
        // 0 and end is 5.
        int start = bearing - vname.length() / 2;
        int end = start + vname.length();
        for (int i = start; i < end; i++) {
            final Key k = new Key("" + vname.charAt(i - start), action) {
                public String getLabel() {
                    // Letter labels read in upper case while Shift is pending.
                    if (shifted)
                        return super.getLabel().toUpperCase();
                    return super.getLabel();
                }
            };
            // wrap around the eight outer slots
            int slot = i;
            // Slots wrap into 1 to 8: with start 0 and end 5, i = 0 lands in slot 8 and i = 1 to 4
            // land in slots 1 to 4.
            if (slot <= 0)
                slot += 8;
            if (slot > 8)
                slot -= 8;
            keys[slot] = k;
        }
        final Key group = new Key(vname, keys);
        group.setRenderer(new KeyRenderer() {
            public boolean isSpecial() {
                return false;
            }

            public Dimension getPreferredSize() {
                return null;
            }

            public void prepare(Canvas context, Graphics gr, int wid, int height) {
            }

            public void paint(Graphics gr, double x, int y, double width, int handlerWid, int height) {
                // The group name is spread over 90 percent of the width. With five letters and
                // width 100, csp is 18 and the first letter starts at x - 2 * 18 = x - 36, because
                // length / 2 is integer division.
                double csp = 0.9 * width / group.getLabel().length();
                double sp = x - group.getLabel().length() / 2 * csp;
                for (int i = 0; i < group.getLabel().length(); i++) {
                    String l = "" + group.getLabel().charAt(i);
                    if (shifted)
                        l = l.toUpperCase();
                    Point p = PointMath.textOrigin(gr.getFontMetrics().stringWidth(l),
                            gr.getFontMetrics().getAscent(), sp);
                    Point q = PointMath.pointAt(sp, y);
                    // The y position is height minus (q.y - p.y), and handlerWid is added to every
                    // x.
                    gr.drawString(l, q.x - p.x + handlerWid, height - (q.y - p.y));
                    sp += csp;
                }
            }
        });
        return group;
    }

    public Dimension getPreferredSize() {
        return preferredSize;
    }

    public void paint(Graphics gr) {
        // The null canvas and the same 120, 120 given to layout are passed to draw.
        model.draw(null, gr, 120, 120);
    }
}
