/*
 * Keeps vertices in first-in, first-out order and draws them as a vertical tube of boxes, with an
 * arrow in at the top and out at the bottom. push adds at the head of items and pop takes from the
 * tail. draw lists items from head to tail, so the newest vertex is drawn at the top and the next
 * to be popped at the bottom. createProvider wraps the overlay in a component that paints through
 * draw while its own visible flag, set through attribute code 168, is true, and sizes itself from
 * getWidth and getHeight.
 */
package de.telnetec.api;

import app.ui.AttributeSupport;
import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.ConstraintException;
import app.ui.Displayable;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.Frame2;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;

public class VertexQueue implements Overlay {

    public static final Attribute PROPERTY = new BooleanParameter(
            7, 0, 11, 168);
    
    /**
     * Holds Frame2 objects; the head is the newest and the tail the oldest.
     */
    private LinkedList items = new LinkedList();

    public MouseListenerProvider createProvider() {

        final MouseListenerProvider ml = new MouseListenerProvider() {
            // Only this flag hides the queue: draw does not check visibility itself, and the size
            // methods ignore it.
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
                // Only attribute code 168 is accepted; any other code throws ConstraintException,
                // and evaluate does the same for reads.
                switch (key.getCode()) {
                case 168:
                    visible = value.asBoolean();
                    break;
                default:
                    throw new ConstraintException(this, key, value);
                }
            }

            public Object evaluate(Attribute key, Formatter f)
                    throws ConstraintException {
                switch (key.getCode()) {
                case 168:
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
                    return new Dimension(VertexQueue.this.getWidth(), VertexQueue.this.getHeight());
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

    public  void draw(Graphics2D g2)
	{
		// w and h repeat WIDTH and ITEM_HEIGHT, which getWidth and getHeight report; change them
		// together so the painted size matches the preferred size.
		int x=0,y=0,w=30,h=15;
	   	int x0=x;
	   	int y0=y;
	   	int x1=x0+w;
	   	// One empty row above and one below the items hold the arrows; with 3 items, y1 is 5*15 =
	   	// 75.
	   	int y1=y0+(1+items.size()+1)*h;
	   	g2.setColor(Color.black);
	   	// left and right border
	   	g2.drawLine(x0,y0+h,x0,y1-h);
	   	g2.drawLine(x1,y0+h,x1,y1-h);
	   	// separators
	   	for (int i=1;i<=1+items.size()+1;i++)
		{
			int sy=y0+i*h;
			g2.drawLine(x0,sy,x1,sy);
		}
		// items
		int i=1;
		// Dot diameter: min(15, 15) - 4 = 11 pixels.
		int d=Math.min(w/2,h)-4;
		for (Iterator it=items.iterator();it.hasNext();)
		{
			// Row i, counted from 1, shows list item i-1, so the head lands just under the top
			// arrow.
			Frame2 q=(Frame2)it.next();
			g2.setColor(q.getColor());
			int dy=y0+i*h;
			g2.fillOval(x0+2,dy+2,d,d);
			g2.setColor(Color.black);
			// Only the first character of the label is shown, so every label must be non-empty.
			g2.drawString(q.getLabel().substring(0,1), x0+d+6,dy+h-3);
			i++;
		}
		// arrows
		int dx=(int)(x0+(double)w/2.);
		int dy0=y0+h-2;
		g2.drawLine(dx,y0,    dx,dy0);
		g2.drawLine(dx,dy0,   dx-4,dy0-4);
		g2.drawLine(dx,dy0,   dx+4,dy0-4);
		int dy1=y1-h+2;
		g2.drawLine(dx,dy1,   dx,y1);
		g2.drawLine(dx,y1,   dx-4,y1-4);
		g2.drawLine(dx,y1,   dx+4,y1-4);
	}

    private final static int WIDTH = 30;

    private final static int ITEM_HEIGHT = 15;

    public int getHeight() {
        // Uses the same layout as draw: an empty queue is 30 pixels high, which is the two blank
        // rows.
        return (1 + items.size() + 1) * ITEM_HEIGHT;
    }

    public int getWidth() {
        return WIDTH;
    }

    public void push(Frame2 q) {
        // Inserting at the head here and removing from the tail in pop gives FIFO order: push A,
        // then push B, and pop returns A.
        items.addFirst(q);
    }

	public Frame2 pop() {
	  // On an empty queue LinkedList.removeLast throws NoSuchElementException, so check isEmpty
	  // first.
	  return (Frame2)items.removeLast();	
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}
	
	public int getLayer() {
		return 0;
	}
	
    public Point getOffset() {
        return new Point(5, 5);
    }
    
    public void clear() {
		items.clear();    
    }
}
