/*
 * Shows the current graph as an adjacency matrix and runs no algorithm steps. getPjs creates the
 * AdjacencyMatrix once for the graph and layer. reset rebinds it to the graph, restores its
 * visibility and directed flag, and recolors the graph, while run does nothing. evaluate and
 * render read and write the matrix visibility and the directed flag by the parameter codes 64 and
 * 99. Because evaluate, render and reset all use the matrix, getPjs must have been called first.
 */
package de.telnetec.api.examples;

import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.ConstraintException;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.GraphBuilder;
import app.ui.IllegalValueException;
import app.ui.Interactor;
import app.ui.ValueSource;

import de.telnetec.api.AdjacencyMatrix;

import java.awt.Color;
import java.util.Vector;

public class ExploreAdjacencyMatrix extends GraphBuilder {

    private AdjacencyMatrix matrix;
    
    /** Bestimmt, ob eine AdjazenzMatrix sichtbar ist. */
    public static final Attribute matrixProperty = new BooleanParameter(7, 0, 12, 64);            

    /** Bestimmt, ob ein Graph gerichtet ist. */
    public static final Attribute directedProperty = new BooleanParameter(7, 0, 12, 99);            

    /**
     * baseProperties holds the registered attributes plus the matrix parameter, and
     * extendedProperties adds the directed parameter on top. getAttributeList returns
     * baseProperties.
     */
    public static Vector baseProperties = new Vector();
    public static Vector extendedProperties = new Vector();
    static {
        baseProperties.addAll(registeredAttributes);
        baseProperties.add(matrixProperty);
        
        extendedProperties.addAll(baseProperties);
        extendedProperties.add(directedProperty);
        
    }    
    
    public Vector getAttributeList() {
        return baseProperties;
    }

    public Object evaluate(Attribute property, Formatter formatter) throws ConstraintException{
        Object result;
        switch(property.getBottom()){
            case 64:
                // The value is read from the matrix itself rather than from a field, so it always
                // matches what is shown.
                result = matrix.isVisible() ? Boolean.TRUE : Boolean.FALSE;
                break;
            case 99:
                result = directed?Boolean.TRUE:Boolean.FALSE;
                break;
            default:
                result = super.evaluate(property, formatter);

        }
        return result;
    }
    
    public void render(Attribute property, ValueSource value) throws IllegalValueException, ConstraintException {
        switch(property.getBottom()){
            case 64:
                matrix.setVisible(value.asBoolean());
                break;
            case 99:
                directed = value.asBoolean();
                // The new flag is forwarded at once, so the matrix agrees with hasDirectedEdges
                // and getAlgorithmName.
                matrix.setDirected(directed);
                break;
            default:
                super.render(property, value);
        }
    }    
    
    private static final Entity[] noFunctions = new Entity[0];
    public Entity[] getChildren() {
        return noFunctions;
    }

    /**
     * Set at construction and changeable through render. It drives hasDirectedEdges, the algorithm
     * name and, inverted, isStepwise.
     */
    private boolean directed;
    
    public ExploreAdjacencyMatrix() {
        this(false);
    }
    
    public ExploreAdjacencyMatrix(boolean directed) {
        this.directed = directed;
    }

    public boolean isStepwise() {
        // Stepwise only when undirected: directed=true gives false.
        return !directed;
    }

    public boolean hasDirectedEdges() {
        return directed;
    }

    public int getMode() {
        return 0;
    }

    public boolean supportsStep() {
        return false;
    }
        
    public Color getVertexColor() {
        return Color.green;
    }
        
    public Color getEdgeColor() {
        return Color.blue;
    }

    public String getAlgorithmName() {
        // The name carries the flag, for example "ExploreAdjMatrix(true)".
        return "ExploreAdjMatrix(" + directed +  ")";
    }

    public void run(){
        // nothing to run, the matrix is set up on reset
    }

    public void reset() {
        // The current visibility is read before rebinding so that a reset keeps it. It defaults to
        // true only when no matrix exists yet.
        boolean visible = true;
        if (matrix != null) {
            visible = matrix.isVisible();
        }
        matrix.setGraph(graph);
        matrix.setVisible(visible);
        matrix.setDirected(directed);
        colorizeGraph(graph);
    }

    /** Erzeugt bei Bedarf die Adjazenzmatrix und gibt sie zurück. */
    public Interactor[] getPjs() {
        if (matrix == null) {
            matrix = new AdjacencyMatrix(graph, layer);
        }
        return new Interactor[] { matrix };
    }
}
