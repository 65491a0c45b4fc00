/*
 * Computes an Euler tour of an undirected graph with an edge stack. run marks every edge "nv", and
 * explore then walks from the start vertex along unvisited edges, pushing each onto the stack and
 * marking it "v" until it reaches a vertex with none left. run then pops the edges one at a time,
 * moves the current vertex across each popped edge, numbers that edge in the position attribute,
 * and explores again from any vertex that still has unvisited edges. The edge stack is created
 * lazily by getPjs and is shared by reset, run and explore, so getPjs must have run before either
 * of them.
 */
package de.telnetec.api.examples;

import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.CindyLogger;
import app.ui.ConstraintException;
import app.ui.Edge;
import app.ui.ElementList4;
import app.ui.Entity;
import app.ui.Formatter;
import app.ui.Frame2;
import app.ui.Graph;
import app.ui.GraphBuilder;
import app.ui.IllegalValueException;
import app.ui.Interactor;
import app.ui.ValueSource;
import app.ui.VertexIterator;

import de.telnetec.api.EdgeStack;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

public class EulerTour extends GraphBuilder {
    
    public void styleElement(PGElement listener) {
        super.styleElement(listener);
        listener.style.setFlag(5);
    }    
    
    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.api.examples.EulerTour");
    
    private static final Color activeColor = Color.blue;
    private static final Color greenColor = Color.green;
    private static final Color darkGreen = greenColor.darker();    
    public static final Color redColor = Color.red;        
    final private static Color finishedColor = Color.white;
    final private static Color errorColor = Color.red;
    
    final private static Color edgeColor = darkGreen;
    
    //bookkeeping
    private Graph graph3;    
    /**
     * When true, explore also calls start() after every edge it pushes; otherwise start() is only
     * called while the stack is being unwound.
     */
    private boolean animated = false;
    /** attribute 58 (directedProperty) */
    private boolean visible = false;
    private boolean labelsVisible = true;    
    private EdgeStack edgeStack;
    /**
     * Counts explore calls since reset. Each call colors its edges with the palette color for that
     * count, so the first trail uses count 1 and a later detour uses count 2.
     */
    private int componentCount;
    /**
     * Numbers popped edges 1, 2, 3 and so on. reset sets it back to 0 so the next run starts its
     * labels at 1.
     */
    private int stepCount;    

    private static final String position = "position";
    private static final String[] attributeNames2 = { position };

    /** Ein Parameter, der angibt, ob der Graph gerichtet ist oder nicht. */
    public static final Attribute directedProperty = new BooleanParameter(7, 0, 10, 58);            
    /** Bestimmt, ob das Erkunden der Kanten schrittweise angezeigt wird. */
    public static final Attribute animatedProperty = new BooleanParameter(7, 0, 11, 236);    
    /** Bestimmt, ob ein zusätzliches Label gezeichnet wird, das die Reihenfolge der Kanten anzeigt */
    public static final Attribute labelsProperty = new BooleanParameter(7, 0, 12, 239);          
    
    /**
     * Filled once by the static initializer, with the inherited registered attributes first and
     * then the three parameters. Every instance returns this same vector from getAttributeList.
     */
    public static Vector properties = new Vector();
    static {
        properties.addAll(registeredAttributes);
        properties.add(directedProperty);
        properties.add(animatedProperty);        
        properties.add(labelsProperty);
    }    
    
    public Vector getAttributeList(){
        return properties;
    }
    
    /**
     * Overridden method.
     */
    public Object evaluate(Attribute property, Formatter formatter)throws ConstraintException{
        Object result;        
        // The codes 58, 236 and 239 are the last constructor arguments of the three parameters.
        // Any other attribute is answered by the superclass.
        switch(property.getBottom()){            
            case 58:
                result = visible?Boolean.TRUE:Boolean.FALSE;
                break;
            case 236:
                result = animated?Boolean.TRUE:Boolean.FALSE;
                break;
            case 239:
                result = labelsVisible?Boolean.TRUE:Boolean.FALSE;
                break;
            default:
                result = super.evaluate(property, formatter);
        }
        return result;
        
    }    
    
    /**
     * @return the attributes this algorithm adds to the inherited ones
     */
    public String [] getExtraAttributes(){
        return attributeNames2;
    }
    
    public String getDefaultValue(String key){
        String result;
        // "0" means "not numbered yet". reset writes it on every edge, and the label expression
        // shows nothing while an edge still has it.
        if(key.equals(position)) result = "0";
        else result = super.getDefaultValue(key);    
        return result;
    }
    
    public int getAttributeCode(String key){
        int result;
        if(key.equals(position)) result = -1;
        else result = super.getAttributeCode(key); 
        return result;
    }    
    
    /**
     * The position label is shown only if it differs from the default and
     * the algorithm's sequence label option is set.
     */
    public String buildAttributeExpr(PGElement l, String key){
        String result = null;
        if(key.equals(position)){
            // For an element named e1 this yields
            // if(attribute(e1,"position")=="0","",if(inspect(curgraphalgorithm(),"eulertour.sequencelabel"),attribute(e1,"position"),"")).
            // Keys other than position get null.
            String posAttr = "attribute(" + l.getName() + ",\""
                           + position + "\")";
            result = 
            "if("+posAttr+"==\""+getDefaultValue(position)+"\",\"\","
            +"if (inspect(curgraphalgorithm(),\"eulertour.sequencelabel\"),"
            +posAttr +",\"\"))";                       
        }
        return result;
    }        
    
    /**
     * Overridden method.
     */
    public void render(Attribute property, ValueSource value) throws IllegalValueException, ConstraintException {
        switch (property.getBottom()) {
            case 58:
                visible = value.asBoolean();
                break;
            case 236:
                animated = value.asBoolean();
                break;
            case 239:
                labelsVisible = value.asBoolean();
                break;                
            default:
                super.render(property, value);
        }
    }
    
    private static final Entity[] noFunctions = new Entity[0];
    public Entity[] getChildren(){
        return noFunctions;
    }    
    
    public void reset() {
        // Rebuilds the graph and clears the stack, dispatcher and both counters before recoloring,
        // so a new run begins with an empty stack and numbering at 1. This step needs edgeStack to
        // have been created by getPjs.
        graph3 = buildGraph();        
        edgeStack.clear();
        clearDispatcher();
        componentCount = 0;
        stepCount = 0;
        
        Iterator edges = graph3.getAllEdges().iterator();
        while (edges.hasNext()) {
            Edge e = (Edge) edges.next();
            e.setColor(getEdgeColor());
            e.setAttribute(position, "" + getDefaultValue(position));
        }
        // The start vertex gets style 7 and every other vertex gets style 5.
        VertexIterator vertices = graph3.getShuffledVertices();
        while (vertices.hasNext()) {
            Frame2 v = vertices.nextVertex();
            if (v.isStart()) {
                v.setStyle(7);
            } else {
                v.setStyle(5);
            }
        }
        
        
    }
    
    public Interactor[] getPjs() {
        // The stack is created on the first call and the same instance is returned afterwards, so
        // reset and run see the stack that was handed out.
        if (edgeStack == null) {
            edgeStack = new EdgeStack();
        }
        return new Interactor[]{ edgeStack };
    }       
    

    /** The core method: Start the algorithm */
    public void run() {
        // Every edge gets the "nv" mark here because findUnvisitedEdge compares that attribute and
        // relies on it being present.
        graph3 = buildGraph();
        
        Iterator edges = graph3.getAllEdges().iterator();
        while (edges.hasNext()) {
            Edge e = (Edge) edges.next();
            e.setAttribute("visited", "nv");
            e.setColor(darkGreen);
        }
        
        // An empty graph stops after the edge loop, before a start vertex is chosen.
        if (graph3.isEmpty()) {
            return;
        }
        
        // If no start vertex is set, a random one is chosen, so that explore and the unwinding
        // loop both begin at a real vertex.
        if (findStartNode(graph3) == null) {
            setStartVertex(graph3.randomVertex());
        }
        
        explore(findStartNode(graph3));
        Frame2 v = findStartNode(graph3);
        // Triangle a-b-c from a: explore pushes ab, bc, ca. Popping ca moves v to c and labels it
        // 1, bc moves v to b and labels it 2, and ab returns to a and labels it 3, which numbers
        // the walk a→c→b→a.
        while (!edgeStack.isEmpty()) {
            Edge e = edgeStack.popEdge();
            Frame2 w;
            
            //Abort if the stack is corrupted
            try {
                // If the popped edge does not touch v, otherVertex throws. The edge and v are then
                // colored with errorColor and run ends after one start().
                w = e.otherVertex(v);
            } catch (IllegalArgumentException ex) {
                flashColor(e, errorColor, 600L);
                e.setColor(errorColor);
                v.setColor(errorColor);
                start();
                return;
            }
            
            e.setColor(finishedColor);
            ++stepCount;            
            e.setAttribute(position, stepCount + "");
            v = w;
            start();
            // If v still has unvisited edges, the new sub-trail is pushed on top of the stack, so
            // it is unwound and numbered before the older edges below it.
            if (findUnvisitedEdge(v) != null) {
                flash(v, activeColor, 300L);
                explore(v);
            }
        }
        start();
    }
    
    
    private void explore(Frame2 v) {
        // v is a local cursor that moves along the trail. The loop ends when the current vertex
        // has no "nv" edge left.
        ++componentCount;
        Edge e = findUnvisitedEdge(v);
        while (e != null) {
            edgeStack.push(e);
            v = e.otherVertex(v);
            e.setAttribute("visited", "v");
            e.setColor(DFS.paletteColor(componentCount));
            if (animated) start();
            e = findUnvisitedEdge(v);
        }
    }
    
    
    private Edge findUnvisitedEdge(Frame2 v) {
        // Returns the first incident edge in getEdgesOf order that still carries "nv", or null if
        // there is none.
        ElementList4 incEdgesV = graph3.getEdgesOf(v);
        
        Edge e = null;
        Iterator edges = incEdgesV.iterator();
        while (edges.hasNext()) {
            Edge current = (Edge) edges.next();
            if (current.getAttribute("visited").equals("nv")) {
                e = current;
                break;
            }
        }
        return e;
    }
    
    
    //these methods return constants for various forms of information that
    //the algorithm methods asks us about:
    
    public boolean isStepwise() {
        return true;
    }
    
    public boolean hasDirectedEdges() {
        return false;
    }
    
    public int getMode() {
        return 1;
    }
    
    public Color getVertexColor() {
        return darkGreen;
    }
    
    public Color getEdgeColor() {
        return edgeColor;
    }
    
    public Color getStartColor() {
        return redColor;
    }
    
    public String getAlgorithmName() {
        return "EulerTour";
    }
    
    public void colorVertex(PGElement l) {
        super.colorVertex(l);
        // Clears flag 5, which styleElement sets on every element it styles.
        l.style.clearFlag(5);
    }
    
    
    
    
}
