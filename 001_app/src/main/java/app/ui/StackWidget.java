/*
 * Abstract overlay that shows a stack of values as a column of 15-pixel cells below a header with
 * two arrows. createView builds a provider whose panel paints through paint2 while enabled. The
 * provider's one attribute, ALPHA_ATTRIBUTE, switches that flag, and any other attribute makes
 * render and evaluate throw ConstraintException. Its mouse listeners are empty adapters and its
 * listener registration does nothing. Subclasses supply drawItem to render each value.
 */
package app.ui;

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
import java.util.Stack;
import java.util.Vector;

public abstract class StackWidget implements StackDisplay
{
	/**
	 * render and evaluate recognize this attribute by its getBottom value, 170.
	 */
	public static final Attribute ALPHA_ATTRIBUTE = new BooleanParameter(7, 0, 11, 170);
	public Stack stack = new Stack();

	public MouseListenerProvider createView()
	{
		return new MouseListenerProvider()
		{
			private boolean enabled;
			private Vector attributeList;
			private MouseListener mouseListener;
			private MouseMotionListener mouseMotionListener;
			private PlainComponent panel;

			{
				enabled = true;
				attributeList = new Vector(1);
				mouseListener = new MouseAdapter()
				{
				};
				mouseMotionListener = new MouseMotionAdapter()
				{
				};

				panel = new PlainComponent()
				{
					public void paint(Graphics graphics)
					{
						if (enabled)
						{
							StackWidget.this.paint2((Graphics2D)graphics);
						}
					}

					public Dimension getPreferredSize()
					{
						return new Dimension(StackWidget.this.getWidth(), StackWidget.this.getHeight());
					}
				};

				// ALPHA_ATTRIBUTE is the only entry of the attribute list.
				attributeList.add(StackWidget.ALPHA_ATTRIBUTE);
			}

			public Vector getAttributeList()
			{
				return attributeList;
			}

			public void setAttribute(StringPGPair pair, StringPGPair pair1)
			{
				AttributeSupport.setAttribute(this, pair, pair1);
			}

			public void setProperty(String s, String s1)
			{
				AttributeSupport.setProperty(this, s, s1);
			}

			public void render(Attribute attribute, ValueSource value)
				throws IllegalValueException, ConstraintException
			{
				switch (attribute.getBottom())
				{
				case 170:
					enabled = value.asBoolean();
					return;

				default:
					throw new ConstraintException(this, attribute, value);
				}
			}

			public Object evaluate(Attribute attribute, Formatter formatter)
				throws ConstraintException
			{
				switch (attribute.getBottom())
				{
				case 170:
					return enabled ? Boolean.TRUE : Boolean.FALSE;

				default:
					throw new ConstraintException(this, attribute, null);
				}
			}

			public Entity[] getChildren()
			{
				return Entity.EMPTY_ARRAY;
			}

			public void addListener(StateListener listener)
			{
			}

			public void removeListener(StateListener listener)
			{
			}

			public Displayable getPanel()
			{
				return panel;
			}

			public MouseListener getMouseListener()
			{
				return mouseListener;
			}

			public MouseMotionListener getMouseMotionListener()
			{
				return mouseMotionListener;
			}
		};
	}

	/* the Overlay names of createView, getOrigin and getMarginX */
	public MouseListenerProvider createProvider()
	{
		return createView();
	}

	public Point getOffset()
	{
		return getOrigin();
	}

	public int getLayer()
	{
		return getMarginX();
	}

	public Point getOrigin()
	{
		return new Point(5, 5);
	}

	public int getMarginX()
	{
		return 0;
	}

	public int getHeight()
	{
		// One cell per element plus the header row: three elements give 60 pixels.
		return (stack.size() + 1) * 15;
	}

	public int getWidth()
	{
		return 30;
	}

	public boolean isEmpty()
	{
		return stack.isEmpty();
	}

	public void clear()
	{
		stack.clear();
	}

	public void push(Object value)
	{
		stack.push(value);
	}

	public Object pop()
	{
		return stack.pop();
	}

	public Object peek()
	{
		return stack.peek();
	}

	public void paint2(Graphics2D g)
	{
		int left = 0;
		int right = left + getWidth();
		int top = 0;
		int bottom = top + getHeight();

		g.setColor(Color.lightGray);
		// The gray body starts below the 15-pixel header, which holds only the arrows.
		g.fillRect(left, top + 15, right - left + 1, bottom - top - 15 + 1);

		g.setColor(Color.black);
		g.drawLine(left, top + 15, left, bottom);
		g.drawLine(right, top + 15, right, bottom);

		// Draws size + 1 horizontal lines, which close the top of the first cell and the bottom of
		// every cell.
		for (int row = 1; row <= stack.size() + 1; row++)
		{
			int y = top + row * 15;
			g.drawLine(left, y, right, y);
		}

		// Element 0, the bottom of the stack, goes into the lowest cell and the top element into
		// the first cell; with three elements they land at y 45, 30 and 15. Each cell is drawn
		// with width 11 and height 15.
		for (int row = 0; row < stack.size(); row++)
		{
			drawItem(g, stack.get(row), left, top + (stack.size() - row) * 15, Math.min(15, 15) - 4, 15);
		}

		drawArrows(g, left, top);
	}

	public void drawArrows(Graphics2D g, int x, int y)
	{
		// The down arrow sits at 40% of the width (x 12 for width 30) with its head at y 13; the
		// up arrow sits at 60% with its head at the top edge.
		int leftX = (int)(x + getWidth() * 0.4);
		int bottomY = y + 15 - 2;
		g.drawLine(leftX, y, leftX, bottomY);
		g.drawLine(leftX, bottomY, leftX - 4, bottomY - 4);
		g.drawLine(leftX, bottomY, leftX + 4, bottomY - 4);

		int rightX = (int)(x + getWidth() * 0.6);
		g.drawLine(rightX, y, rightX, bottomY);
		g.drawLine(rightX, y, rightX - 4, y + 4);
		g.drawLine(rightX, y, rightX + 4, y + 4);
	}

	public abstract void drawItem(Graphics2D g, Object value, int x, int y, int width, int height);
}
