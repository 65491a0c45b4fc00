/*
 * Narrows a generic stack widget to Frame2 vertices and draws each entry as a colored dot followed
 * by the first character of its label.
 */
package de.telnetec.api;

import app.ui.Frame2;
import app.ui.StackWidget;

import java.awt.Color;
import java.awt.Graphics2D;

public class VertexStack extends StackWidget {

    public void push(Frame2 q) {
        // The cast makes this call the inherited push(Object); without it, overload resolution
        // would pick this method again and recurse.
        push((Object) q);
    }

    public Frame2 pop2() {
        return (Frame2) pop();
    }

    /** the stack's pop and peek as the algorithms call them, giving the vertex */
    public Frame2 pop() {
        return (Frame2) super.pop();
    }

    public Frame2 peek() {
        return (Frame2) super.peek();
    }

    public Frame2 peek2() {
        return (Frame2) peek();
    }

    public void drawItem(Graphics2D g2, Object o, 
			int x,int y,int w,int h) 
    {
        Frame2 q = (Frame2) o;
        g2.setColor(q.getColor());
        // The dot is 4 pixels smaller than the row height, while the text baseline stays fixed at
        // 12 below y whatever h is.
        int d=h-4;
        g2.fillOval(x+2, y+2, d, d);
        g2.setColor(Color.black);
        g2.drawString(labelOf(q), x+d+6, y+12);
    }

	public String labelOf(Frame2 q) {
		return q.getLabel().substring(0, 1);
	}
}
