package de.telnetec.api.examples;

import app.ui.ElementRenamer;
import app.ui.Edge;
import app.ui.ElementList4;
import app.ui.Frame2;
import app.ui.GraphBuilder;

import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Max flow by repeated depth-first search for augmenting paths. Capacity and flow are stored as
 * string attributes and read with Integer.parseInt, so a non-numeric value throws
 * NumberFormatException.
 */
public class FordFulkerson extends GraphBuilder {

  private static final String capacity = "cap";
  private static final String flow = "flow";
  private static final String[] attributeNames3 = { capacity, flow };
  private static final Color pathColor = Color.red;
  private static final Color saturatedColor = new Color(50,50,200);

  private ElementRenamer messageLog;

  public static int getCapacity(Edge e){
    return Integer.parseInt(e.getAttribute(capacity));
  }

  public static void setFlow(Edge e,int cap){
    e.setAttribute(flow,cap+"");
  }

  public static int getFlow(Edge e){
    return Integer.parseInt(e.getAttribute(flow));
  }

  public String[] getExtraAttributes(){
    return attributeNames3;
  }

  public String getDefaultValue(String key){
    String result;
    // New edges start at capacity 3 and flow 0.
    if(key.equals(capacity))result = "3";
    else if(key.equals(flow))result = "0";
    else result = super.getDefaultValue(key);
    return result;
  }

  public int getAttributeCode(String key){
    int result;
    if(key.equals(capacity)) result = 244;
    else if (key.equals(flow)) result = -1;
    else result = super.getAttributeCode(key);
    return result;
  }

  public String buildAttributeExpr(PGElement l, String key){
    String result = null;
    if(key.equals(capacity)){
      String begin = "attribute(" + l.getName() + ",\""
	+ flow + "\")";
      String tmp = begin+"+\"/\"+";
      // The edge label reads "flow/cap", e.g. "2/3".
      result = tmp
	+ "attribute(" + l.getName() + ",\""
	+ capacity + "\")";
    }
    return result;
  }

  public boolean isStepwise() {
    return false;
  }

  /** Auch gerichtete Graphen sind hier erlaubt. */
  public boolean hasDirectedEdges() {
    return true;
  }

  public int getMode() {
    return 2;
  }

  public Color getVertexColor(){
    return Color.gray;
  }

  public Color getEdgeColor(){
    return Color.gray;
  }

  public String getAlgorithmName(){
    return "FordFulkerson";
  }

  private LinkedList augmentingPath = new LinkedList();
  private HashSet visitedVertices = new HashSet();
  private HashSet augmentedEdges = new HashSet();
  /**
  * Ford-Fulkerson Algorithmus, mit Tiefensuche als Methode
  * einen f-zunehmenden Weg zu finden.
  */
  public void run(){
    if (findStartNode(graph) == null) {
      setStartVertex(graph.randomVertex());
    }
    if (findFinishNode(graph)==null && graph.vertexCount() > 1) {
      Frame2 v0 = findStartNode(graph);
      Frame2 w = graph.randomVertex();
      // The finish vertex must differ from the start, so random picks are repeated until one
      // differs. A lone vertex gets no finish: no path is found and the flow is 0.
      while (w.equals(v0)) {
        w = graph.randomVertex();
      }
      setFinishVertex(w);
    }
    // hasAugmentingPath fills both collections, so they are emptied before every search.
    augmentingPath.clear();
    visitedVertices.clear();
    // solange es f-zunehmende Wege gibt...
    while (hasAugmentingPath(findStartNode(graph), findFinishNode(graph))) {
      Iterator it = augmentingPath.iterator();
      while (it.hasNext()){
        ((Edge)it.next()).setColor(pathColor);
      }
      // The added flow is the smallest residual on the path. For residuals 3, 1 and 2 this adds 1,
      // and at least one edge then has residual 0.
      int addedFlow = bottleneck();
      messageLog.rename("F-zunehmender Weg mit Fluss "+addedFlow);
      start();
      // den gesamten Weg entlang Fluss addieren (gegen die Kantenrichtung abziehen)
      Frame2 v = findStartNode(graph);
      for (Edge e : (LinkedList<Edge>) augmentingPath) {
        setFlow(e, getFlow(e)+(v.equals(e.getStart()) ? addedFlow : -addedFlow));
        v = e.otherVertex(v);
        augmentedEdges.add(e);
      }
      // Zurücksetzen  und neu Suchen
      messageLog.rename("F-zunehmenden Weg hinzugefügt");
      start();
      it = augmentingPath.iterator();
      while (it.hasNext()){
        ((Edge)it.next()).setColor(getEdgeColor());
      }
      messageLog.rename("Suche f-zunehmenden Weg");
      start();
      augmentingPath.clear();
      visitedVertices.clear();
    }
    for (Edge e : (HashSet<Edge>) augmentedEdges) {
      //animation
      e.setColor(saturatedColor);
    }
    // The reported flow is the sum of flows on all edges incident to the start vertex.
    int flow = 0;
    Iterator edges = graph.getEdgesOf(findStartNode(graph)).iterator();
    while (edges.hasNext()) {
      flow = flow+getFlow((Edge) edges.next());
    }
    messageLog.rename("Maximaler Fluss gefunden: "+flow);
  }

  /**
   * Für einen gegebenen Weg im Graph den Flaschenhals finden.
   */
  private int bottleneck() {
    int bn = Integer.MAX_VALUE;
    Frame2 v = findStartNode(graph);
    Iterator it = augmentingPath.iterator();
    while (it.hasNext()) {
      Edge e = (Edge) it.next();
      bn = Math.min(bn, residualCapacity(e, v));
      v = e.otherVertex(v);
    }
    return bn;
  }

  /***
  * Rekursive Methode eine f-zunehmenden Weg zu finden.
  */
  private boolean hasAugmentingPath(Frame2 v, Frame2 w) {
    // Reaching w ends the search. Edges are added with addFirst while the recursion unwinds, so
    // the path runs from start to finish.
    if (v.equals(w)) return true;
    ElementList4 edges = graph.getAllEdges();
    // in random order when the setting asks for it, as getEdgesOf gives them
    if (isAutoHide()) edges.dispose();
    Iterator it = edges.iterator();
    while (it.hasNext()) {
      Edge e = (Edge) it.next();
      // An edge is followed from its start, and back from its end to take flow back; edges with
      // nothing left to send that way are skipped.
      if (!v.equals(e.getStart()) && !v.equals(e.getEnd())) continue;
      if (residualCapacity(e, v)==0) continue;
      Frame2 u = e.otherVertex(v);
      if (visitedVertices.contains(u)) continue;
      // v stays marked while its subtree is searched and is unmarked on backtracking.
      visitedVertices.add(v);
      if (hasAugmentingPath(u,w)) {
        augmentingPath.addFirst(e);
        return true;
      }
      visitedVertices.remove(v);
    }
    return false;
  }

  /**
  * Berechnet wieviel Fluss noch von from aus durch die Kante passen würde; von ihrem Ende aus
  * kann der Fluss, der auf ihr liegt, zurückgenommen werden.
  */
  private int residualCapacity(Edge e, Frame2 from) {
    return from.equals(e.getStart()) ? getCapacity(e)-getFlow(e) : getFlow(e);
  }

  /**
  * Implementierungsabhängig: Fluss der Kanten wird genullt.
  */
  public void reset(){
    Iterator edges = graph.getAllEdges().iterator();
    while (edges.hasNext()) setFlow((Edge) edges.next(), 0);
    colorizeGraph(graph);
    augmentedEdges.clear();
    messageLog = createMessageLog();
    messageLog.rename("Suche f-zunehmenden Weg");
    colorizeGraph(graph);
  }

  public Color getStartColor() {
    return Color.green;
  }

  public Color getFinishColor() {
    return Color.red;
  }

  public String getExtraScript() {
    return ";api.actions.IncreaseCapacity(1);api.actions.IncreaseCapacity(-1)";
  }

}
