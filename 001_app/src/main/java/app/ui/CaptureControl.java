/*
 * Base of a labelled button laid over a port while a capture is replayed: a subclass gives the
 * label key, the slot index and, through createAction, what a press does. createProvider wraps one
 * new ImageButton as the provider's panel and its mouse and motion listener, and answers attribute
 * lists and children with Entity's EMPTY constants. getOffset and getLayer place the button, and
 * the construction events it receives as a PortListener are ignored.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;

import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * A button laid over the ports while a capture file is replayed (CaptureLoader.attachListeners):
 * RetryTimer plays, ActionHost steps, ReaderHandler pauses and PortHandler takes the buttons
 * away. They stand side by side at the lower left of each port.
 */
public abstract class CaptureControl implements Overlay, PortListener {

    private final String label;
    private final int index;

    protected CaptureControl(String label, int index) {
        this.label = label;
        this.index = index;
    }

    /** What the button does. */
    protected abstract ActionListener createAction();

    /**
     * Each call makes a fresh button, sized to its preferred size, whose text is the label looked
     * up through Messages.get.
     */
    public MouseListenerProvider createProvider() {
        final ImageButton button = new ImageButton(Messages.get(label), null);
        button.setSize(button.getPreferredSize());
        button.addActionListener(createAction());
        return new MouseListenerProvider() {
            public Displayable getPanel() {
                return button;
            }

            public MouseListener getMouseListener() {
                return button;
            }

            public MouseMotionListener getMouseMotionListener() {
                return button;
            }

            public Vector getAttributeList() {
                return Entity.EMPTY_LIST;
            }

            public void setAttribute(StringPGPair attr, StringPGPair v) {
                AttributeSupport.setAttribute(this, attr, v);
            }

            public void setProperty(String name, String value) {
                AttributeSupport.setProperty(this, name, value);
            }

            // Every write or read of an attribute throws ConstraintException, so the button offers
            // nothing to set or inspect.
            public void render(Attribute attr, ValueSource v) throws ConstraintException {
                throw new ConstraintException(this, attr, v);
            }

            public Object evaluate(Attribute attr, Formatter f) throws ConstraintException {
                throw new ConstraintException(this, attr, null);
            }

            public Entity[] getChildren() {
                return Entity.EMPTY_ARRAY;
            }

            public void addListener(StateListener sl) {
            }

            public void removeListener(StateListener sl) {
            }
        };
    }

    /**
     * Slots stand 70 pixels apart after a 5-pixel margin: index 0 sits at (5,5), index 2 at
     * (145,5).
     */
    public Point getOffset() {
        return new Point(5 + 70 * index, 5);
    }

    public int getLayer() {
        return 1;
    }

    public void onEvent(Construction c) {
    }

    public void onEvent(Construction c, PGElement p) {
    }

    public void onEvent(Construction c, PGElement p, String s) {
    }
}
