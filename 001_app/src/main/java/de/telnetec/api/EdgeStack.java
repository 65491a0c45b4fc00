/*
 * Typed stack of graph edges: push and popEdge add casts over StackWidget, and drawItem draws each
 * edge as a short diagonal stroke followed by its label in black.
 */
package de.telnetec.api;

import app.ui.Edge;
import app.ui.StackWidget;

import java.awt.Color;
import java.awt.Graphics2D;

public class EdgeStack extends StackWidget {
    
    public EdgeStack() {
        super();
    }
    
    public void push(Edge edge) {
        push( (Object) edge );
    }
    
    public Edge popEdge() {
        return (Edge) pop();
    }
    
    public void drawItem(Graphics2D g,
                         Object item,
                         int x, int y,
                         int width, int height) {
        Edge edge = (Edge) item;
        
        g.drawLine(x + 2, y + 2 + 1, x + 2 + width, y + 2 + width - 1);
        
        g.setColor(Color.black);
        g.drawString(edge.getLabel(), x + width + 6 - 2, y + 12);
    }
    
}
