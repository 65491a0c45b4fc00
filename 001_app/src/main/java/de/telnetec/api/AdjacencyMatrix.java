/*
 * Draws a graph's adjacency matrix as an overlay and lets a click on a cell act on the edge
 * between two vertices. The grid uses 12-pixel cells, with row 0 and column 0 holding vertex
 * labels, so n vertices give a square of 12 * (n + 1) pixels. drawMatrix writes "1" or "0" in each
 * cell depending on whether an edge joins the two vertices. handleClick maps a pixel back to two
 * vertex indices and then either selects the existing edge or creates a line or segment. The inner
 * PressState class provides the panel that paints the matrix, one visibility attribute and a mouse
 * listener that turns short, near-still presses into calls to handleClick.
 */
package de.telnetec.api;

import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.CindyLogger;
import app.ui.ConstraintException;
import app.ui.Displayable;
import app.ui.Edge;
import app.ui.ElementList4;
import app.ui.Entity;
import app.ui.Fonts;
import app.ui.Formatter;
import app.ui.Frame2;
import app.ui.Graph;
import app.ui.IllegalValueException;
import app.ui.MouseListenerProvider;
import app.ui.Overlay;
import app.ui.PlainComponent;
import app.ui.StateListener;
import app.ui.ValueSource;
import app.ui.VertexIterator;
import app.ui.AttributeSupport;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.Vector;

public class AdjacencyMatrix implements Overlay {
    
  private static final CindyLogger LOG = CindyLogger.forKey( "de.telnetec.api.AdjacencyMatrix" );
    
    private Graph graph;
    
    private Dispatcher dispatcher;
    
    private boolean visible = true;
    
    /**
     * Decides whether a new edge goes to the construction's pending list or is constrained at
     * once.
     */
    private boolean directed = false;
    
    /**
     * Both stay at -1 unless set, and drawMatrix draws the cell highlight and cross marker only
     * when both are non-negative.
     */
    private int mouseX = -1;
    private int mouseY = -1;
    
    private int cellRow = -1;
    private int cellCol = -1;
    
    public static final Attribute visibleAttribute =
        new BooleanParameter(7, 0, 10, 167);
    
    public AdjacencyMatrix(Graph graph, Dispatcher dispatcher) {
        this.graph = graph;
        this.dispatcher = dispatcher;
    }
    
    /**
     * A hidden matrix takes no space; for example, 4 vertices give 12 * 5 = 60 pixels.
     */
    public int getWidth() {
        if (!visible) {
            return 0;
        }
        return 12 * (graph.vertexCount() + 1);
    }
    
    public int getHeight() {
        return getWidth();
    }
    
    /**
     * Draws the header grid and labels first, then one digit per vertex pair, each pass walking
     * getShuffledVertices from the start.
     */
    public void drawMatrix(Graphics2D g) {
        if (!visible)
            return;
        
        g.setFont(Fonts.textFont);
        
        if (mouseX > -1 && mouseY > -1) {
            g.setColor(Color.yellow);
            g.fillRect(cellRow * 12 + 12, cellCol * 12 + 12, 12, 12);
            
            g.setColor(Color.red);
            g.drawLine(mouseX - 2, mouseY - 2, mouseX + 2, mouseY + 2);
            g.drawLine(mouseX + 2, mouseY - 2, mouseX - 2, mouseY + 2);
        }
        
        int count = graph.vertexCount();
        
        int height = getHeight();
        
        g.setColor(Color.black);
        
        VertexIterator vertices = graph.getShuffledVertices();
        
        // Line p separates header cell p from the next one. Labels of movable vertices are drawn
        // in white and the others in black, and the colour is reset to black for the grid lines.
        for (int p = 1; p <= count; p++) {
            g.drawLine(0, p * 12, height, p * 12);
            
            g.drawLine(p * 12, 0, p * 12, height);
            
            Frame2 v = vertices.nextVertex();
            
            String label = v.getLabel();
            
            g.setColor(v.isMovable() ? Color.white : Color.black);
            g.drawString(label, p * 12 + 2, 10);
            
            g.drawString(label, 2, p * 12 + 12 - 2);
            
            g.setColor(Color.black);
        }
        
        // The row vertex sets the x position (i from 1) and the column vertex sets the y baseline
        // (j from 2). For example, the first pair is drawn at (14, 22), inside the first data
        // cell, which spans 12 to 24.
        int i = 1;
        for (VertexIterator rows = graph.getShuffledVertices(); rows.hasNext(); i++) {
            int j = 2;
            Frame2 row = rows.nextVertex();
            
            for (VertexIterator cols = graph.getShuffledVertices(); cols.hasNext(); j++) {
                Frame2 col = cols.nextVertex();
                int found = 0;
                ElementList4 edges = graph.getEdgesOf(col);
                Color fillColor = Color.black;
                // A pair counts as adjacent if any edge of the column vertex ends at the row
                // vertex; the digit turns white if such an edge is visible.
                for (Iterator ie = edges.edgeIterator(); ie.hasNext(); ) {
                	Edge edge = (Edge) ie.next();
                	if (edge.otherVertex(col).equals(row)) {
                		found = 1;
                		if (edge.isVisible()) fillColor = Color.white;
                	}
                }
                g.setColor(fillColor);
                g.drawString(found != 0 ? "1" : "0", i * 12 + 2, j * 12 - 2);
            }
        }
    }
    
    /**
     * Turns pixels into vertex indices by dropping the header cell. For example, a click at x =
     * 40, y = 30 gives cx = 1 and cy = 2. Clicks on a header or on the diagonal do nothing. Every
     * path returns true, including when the vertex lookup fails and is only logged.
     */
    public boolean handleClick(Dispatcher dispatcher, int x, int y) {
        int cx = y / 12 - 1;
        int cy = x / 12 - 1;
        
        Frame2 b, d;
        Edge found = null;
        
        if (cx == -1 || cy == -1 || cx == cy)
            return true;
        
        try {
            b = graph.vertexAt(cx);
            d = graph.vertexAt(cy);
        } catch (Exception e) {
            LOG.warn( e );
            return true;
        }
        
        ElementList4 possible = graph.getEdgesOf(b);
        
        // Only the first edge from b that ends at d is used.
        for (Iterator it = possible.edgeIterator(); it.hasNext();) {
            Edge e = (Edge) it.next();
            
            if (e.otherVertex(b).equals(d)) {
                found = e;
                break;
            }
        }
        
        if (found != null) {
            LOG.warn("trying to delete " + found);
            found.selectIn(dispatcher);
            dispatcher.getConstruction().updateElements();
        } else {
            LOG.warn("trying to create " + b.getLabel() + " - "
                                     + d.getLabel());
            
            PGElement el;
            
            // checkOverlap decides between creating a full line and a segment between the two
            // vertices.
            if (dispatcher.getConstruction().checkOverlap(d, b)) {
                el = b.createLine(dispatcher, d);
            } else {
                el = b.createSegment(dispatcher, d);
            }
               
            if (directed)
            	dispatcher.getConstruction().addToPending(el);
            else
            	dispatcher.getConstruction().applyConstraints(el);
            
            dispatcher.getConstruction().updateElements();
        }
        
        return true;
    }
    
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public boolean isVisible() {
        return visible;
    }
    
    public void setDirected(boolean directed) {
        this.directed = directed;
    }
    
    public MouseListenerProvider createProvider() {
        return new PressState();
    }
    
    /**
     * Gives the UI a panel, an attribute list and listeners for the matrix. Its own visible flag
     * only controls painting of the panel and is separate from the outer visible, which governs
     * size and drawMatrix.
     */
    private class PressState
    implements MouseListenerProvider {
        
        private long lastPressTime;
        private int pressX, pressY;
        
        private Vector items = new Vector(1);
        
        private boolean visible = true;
        
        private Displayable painter = new PlainComponent() {
            public void paint(Graphics g) {
                if (PressState.this.visible)
                    AdjacencyMatrix.this.drawMatrix((Graphics2D) g);
            }
            
            public Dimension getPreferredSize() {
                // Width and height are equal, so swapping them does not change the size.
                return new Dimension(AdjacencyMatrix.this.getHeight(),
                                     AdjacencyMatrix.this.getWidth());
            }
        };
        
        {
            items.add(visibleAttribute);
        }
        
        public Vector getAttributeList() {
            return items;
        }
        
        public void setAttribute(StringPGPair value, StringPGPair color) {
            AttributeSupport.setAttribute(this, value, color);
        }
        
        public void setProperty(String key, String value) {
            AttributeSupport.setProperty(this, key, value);
        }
        
        /**
         * Only bottom code 167, the visibility attribute, is accepted; any other attribute throws
         * ConstraintException, and getAttribute does the same.
         */
        public void render(Attribute attribute,
                                 ValueSource valueSource)
        throws IllegalValueException,
        ConstraintException {
            switch ( attribute.getBottom() ) {
            case 167:
                visible = valueSource.asBoolean();
                break;
            default:
                throw new ConstraintException(this, attribute, valueSource);
            }
        }
        
        public Object getAttribute(Attribute attribute,
                                   Formatter formatter)
        throws ConstraintException {
            switch ( attribute.getBottom() ) {
            case 167:
                return visible ? Boolean.TRUE : Boolean.FALSE;
            default:
                throw new ConstraintException(this, attribute, null);
            }
        }
        
        /** the Entity name of getAttribute */
        public Object evaluate(Attribute attribute, Formatter formatter)
        throws ConstraintException {
            return getAttribute(attribute, formatter);
        }

        public Entity[] getChildren() {
            return emptyAttributes;
        }
        
        public void addListener(StateListener listener) { }
        
        public void removeListener(StateListener listener) { }
        
        public Displayable getPanel() {
            return painter;
        }
        
        private MouseListener pressListener = new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                lastPressTime = System.currentTimeMillis();
                pressX = me.getX();
                pressY = me.getY();
            }
            
            // Counts as a click only if the release comes within 500 ms of the press and the
            // squared movement is under 100. For example, a move of (6, 7) gives 36 + 49 = 85,
            // which counts, while (8, 7) gives 113 and is ignored.
            public void mouseReleased(MouseEvent me) {
                int dx = me.getX() - pressX;
                int dd = dx * dx;
                
                dx = me.getY() - pressY;
                dd += dx * dx;
                
                if ((System.currentTimeMillis() - lastPressTime < 500)
                    && (dd < 100)) {
                    AdjacencyMatrix.this.handleClick(AdjacencyMatrix.this.dispatcher,
                                                     me.getX(),
                                                     me.getY());
                }
            }
        };
        
        /**
         * An empty adapter, so motion events have no effect.
         */
        private MouseMotionListener motionListener = new MouseMotionAdapter() {
            
        };
        
        public MouseListener getMouseListener() {
            return pressListener;
        }
        
        public MouseMotionListener getMouseMotionListener() {
            return motionListener;
        }
        
    }
    
    public Point getOffset() {
        return new Point(5, 5);
    }
    
    public int getLayer() {
        return 0;
    }
    
    /**
     * Later draws and clicks use the new graph; nothing else is reset.
     */
    public void setGraph(Graph newGraph) {
        graph = newGraph;
    }
    
    private static final Entity[] emptyAttributes = new Entity[] { };
}
