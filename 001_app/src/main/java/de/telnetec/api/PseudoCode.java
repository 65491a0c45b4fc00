/*
 * Shows a list of text rows as an overlay and highlights at most one of them as the current row.
 * The constructor takes each row's label and an optional name. next, skip and select move the
 * highlight, and a change of row calls owner.stop(). createProvider wraps the overlay in a
 * component whose paint calls draw and whose preferred size comes from getWidth and getHeight.
 * Painting needs two flags to be true: the provider's own visible flag, set through attribute code
 * 169, and this object's visible flag, set through setVisible.
 */
package de.telnetec.api;

import app.ui.AttributeSupport;
import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.ConstraintException;
import app.ui.Displayable;
import app.ui.Entity;
import app.ui.Fonts;
import app.ui.Formatter;
import app.ui.GraphBuilder;
import app.ui.IllegalValueException;
import app.ui.MouseListenerProvider;
import app.ui.Overlay;
import app.ui.PlainComponent;
import app.ui.StateListener;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Vector;

public class PseudoCode implements Overlay {
    /**
     * One label per row, in constructor order; selectedIndex and the values in indexByName are
     * indexes into this array.
     */
    private String[] labels;

    private GraphBuilder owner;

    /**
     * Width in pixels of the widest label, measured on the first getWidth call; -1 means not
     * measured yet. labels is only assigned in the constructor, so the cached value does not go
     * stale.
     */
    private int cachedWidth = -1;

    public static final Attribute PROPERTY = new BooleanParameter(
            7, 0, 12, 169);

    public MouseListenerProvider createProvider() {

        MouseListenerProvider ml = new MouseListenerProvider() {
            // Separate from the outer visible field: this one gates paint, while the outer one
            // gates draw and the size methods.
            private boolean visible = true;
			private Vector attributeList = new Vector(1);

            {
                attributeList.add(PROPERTY);
            }

            public Vector getAttributeList() {
                return attributeList;
            }

            public void setAttribute(StringPGPair index, StringPGPair expr) {
                AttributeSupport.setAttribute(this, index, expr);
            }

            public void setProperty(String key, String value) {
                AttributeSupport.setProperty(this, key, value);
            }

            public void render(Attribute key, ValueSource value)
                    throws IllegalValueException, ConstraintException {
                // Only attribute code 169 is accepted; any other code throws ConstraintException,
                // and evaluate does the same for reads.
                switch (key.getCode()) {
                case 169:
                    visible = value.asBoolean();
                    break;
                default:
                    throw new ConstraintException(this, key, value);
                }
            }

            public Object evaluate(Attribute key, Formatter f)
                    throws ConstraintException {
                switch (key.getCode()) {
                case 169:
                    return visible ? Boolean.TRUE : Boolean.FALSE;
                }
                throw new ConstraintException(this, key, null);
            }

            public app.ui.Entity[] getChildren() {
                return Entity.EMPTY_ARRAY;
            }

            public void addListener(StateListener sl) {
            }

            public void removeListener(StateListener sl) {
            }

            private MouseListener mouseListener = new MouseAdapter() {
            };

            private MouseMotionListener mouseMotionListener = new MouseMotionAdapter() {
            };

            private Displayable panel = new PlainComponent() {
                public void paint(Graphics g) {
                    if (visible) {
                        draw((Graphics2D) g);
                    }
                }

                public Dimension getPreferredSize() {
                    // When the outer flag is false, both size methods return 0, so a hidden
                    // overlay asks for a 0 by 0 area.
                    return new Dimension(PseudoCode.this.getWidth(), PseudoCode.this.getHeight());
                }
            };

            public Displayable getPanel() {
                return panel;
            }

            public MouseListener getMouseListener() {
                return mouseListener;
            }

            public MouseMotionListener getMouseMotionListener() {
                return mouseMotionListener;
            }
        };
        return ml;
    }

    public Point getOffset() {
        return new Point(5, 5);
    }

    public int getLayer() {
        return 2;
    }

    /**
     * Each row of code needs at least one element: element 0 is the label, and element 1, if
     * present, is the name that select looks up. With rows {"init","a"} and {"loop"}, labels is
     * [init, loop] and only "a" maps to 0. A repeated name keeps the later row's index.
     * indexByName already exists here, because field initializers run before the constructor body.
     */
    public PseudoCode(String[][] code, GraphBuilder owner) {
        this.owner = owner;
        labels = new String[code.length];

        for (int i = 0; i < code.length; i++) {
            String[] old = code[i];
            labels[i] = old[0];
            if (old.length > 1) {
                indexByName.put(old[1], new Integer(i));
            }
        }
    }

    /**
     * -1 highlights no row; next can also move the index past the last row, and then no row is
     * highlighted.
     */
    private int selectedIndex = -1;

    private HashMap indexByName = new HashMap();

    public int getHeight() {
        // ELEMENT_HEIGHT pixels per row, so 5 rows give 70.
        return visible ? (ELEMENT_HEIGHT * labels.length) : 0;
    }

    public int getWidth() {
        // The bold font is used for measuring, so the selection box drawn at this width also fits
        // the bold text of the highlighted row.
        if (cachedWidth == -1) {
            for (int i = 0; i < labels.length; i++) {
                String s = labels[i];
                int w = Fonts.inspectorBoldMetrics.stringWidth(s);
                cachedWidth = Math.max(cachedWidth, w);
            }
        }
        return visible ? cachedWidth : 0;
    }

    public void next() {
        // There is no upper bound, and owner.stop() runs on every call, even once the index has
        // left the list.
        selectedIndex++;
        owner.stop();
    }

    public void skip(int steps) {
        // Calls next once per step, so owner.stop() runs steps times; zero or a negative count
        // does nothing.
        for (int i = 0; i < steps; i++) {
            next();
        }
    }

    public void select(String name) {
        // The name must be one registered in the constructor; otherwise get returns null and
        // intValue throws NullPointerException.
        int i = ((Integer) indexByName.get(name)).intValue();
        // Selecting the row that is already current does not call owner.stop().
        if (i != selectedIndex) {
            selectedIndex = i;
            owner.stop();
        }
    }

    private static final int ELEMENT_HEIGHT = 14;

    public void draw(Graphics2D g) {
        if (!visible) {
            return;
        }
        // Row i spans y from 14*i to 14*(i+1), and its text baseline sits 2 pixels above the row's
        // bottom edge; row 2 has its baseline at 40.
        int x = 0, y = 0;
        g.setColor(Color.black);
        for (int i = 0; i < labels.length; i++) {
            String s = labels[i];
            if (i == selectedIndex) {
                g.setFont(Fonts.inspectorBoldFont);
                g.setColor(Color.darkGray);
                // Outline around the selected row only; row 2 gets a box at y 28 that is 14 high.
                // The color then goes back to black so the label text stays black.
                g.drawRoundRect(x, y + ELEMENT_HEIGHT * i, getWidth(),
                        ELEMENT_HEIGHT, 3, 3);
                g.setColor(Color.black);
            } else {
                g.setFont(Fonts.inspectorFont);
            }
            g.drawString(s, x, y + ELEMENT_HEIGHT * (i + 1) - 2);
        }
    }

    /**
     * Outer flag read by draw, getWidth and getHeight; setVisible is the only method here that
     * writes it.
     */
    private boolean visible = true;

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean isVisible() {
        return visible;
    }

}
