/*
 * Keeps vertices in ascending comparator order and draws each one as its label initial with a
 * distance in parentheses.
 */
package de.telnetec.api;

import app.ui.DistanceAttribute;
import app.ui.Frame2;

import java.awt.Graphics2D;
import java.util.Collections;
import java.util.Comparator;

public class MinVertexStack extends VertexStack {
	
	private Comparator comparator;

	public MinVertexStack(Comparator comparator) {
		super();
		this.comparator = comparator;
	}
	
	/**
	 * Inserts after all elements that compare less, and before the first one that does not. For
	 * example, pushing 5 into [2,5,9] gives [2,5,5,9], with the new 5 placed in front of the
	 * existing one.
	 */
	public void push(Frame2 frame) {
		int i = 0;
		while(i < stack.size() && comparator.compare(stack.get(i), frame) < 0) i++;
		stack.insertElementAt(frame, i);
	}
	
	public void sortVertices() {
		Collections.sort(stack, comparator);
	}

	public String labelOf(Frame2 f) {
		int distance = DistanceAttribute.getDistance(f);
		// A distance equal to (1<<30)-1 is shown as the infinity sign.
		String st_distance = (distance == (1<<30)-1) ? "\u221e" : ""+distance;
		StringBuffer res =
			new StringBuffer()
				.append(f.getLabel().substring(0, 1))
				.append(" (")
				.append(st_distance)
				.append(")");
		return res.toString();
	}

	public int getWidth() {
		return 65;
	}

	/**
	 * Draws an up-pointing arrow 13 px tall at the horizontal centre, with its head at y.
	 */
	public void drawArrows(Graphics2D g, int x, int y) {
		int xDOWN = (int) (x + getWidth() * 0.5);
		int yDOWN = y;
		g.drawLine(xDOWN, yDOWN, xDOWN, yDOWN + 13);
		g.drawLine(xDOWN, yDOWN, xDOWN - 4, yDOWN + 4);
		g.drawLine(xDOWN, yDOWN, xDOWN + 4, yDOWN + 4);
	}

	public boolean containsVertex(Frame2 f) {
		return stack.contains(f);
	}

}
