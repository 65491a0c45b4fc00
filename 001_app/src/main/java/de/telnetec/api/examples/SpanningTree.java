/*
 * Grows a spanning tree by depth-first search and keeps all of its state in element colors. run
 * colors a random vertex green and visits its neighbours. Each still-gray edge is examined once:
 * it turns black if it reaches a gray vertex, which then turns green, and white otherwise.
 * visitEdge recurses into the far vertex either way, so the recursion depth grows with the number
 * of edges.
 */
package de.telnetec.api.examples;

import app.ui.CindyLogger;
import app.ui.Edge;
import app.ui.ElementList4;
import app.ui.Frame2;
import app.ui.Graph;
import app.ui.GraphBuilder;

import java.awt.Color;

public class SpanningTree extends GraphBuilder {

  private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.api.examples.SpanningTree");

  private Graph graph4;

  // tree-algorithm specific colors
  private Color unvisitedColor = Color.gray;
  private Color visitedColor = Color.green;
  private Color candidateColor = Color.blue;
  private Color treeEdgeColor = Color.black;
  private Color skippedEdgeColor = Color.white;


  public void reset() {
    logger.warn("init");
    graph4 = buildGraph();
    // alle knoten und kanten auf default-farben setzen
    colorizeGraph(graph4);
  }


  public void run(){
    Frame2 v0 = graph4.randomVertex();
    logger.warn("startvertex: "+v0);
    v0.setColor(visitedColor);
    visitNeighbors(v0);
  }

    private void visitNeighbors(Frame2 v0) {
    logger.warn("visitNeighbors of "+v0);
    ElementList4 edges = graph4.getEdgesOf(v0);
    for (int i = 0; i < edges.size(); i++) {
      Edge e = edges.get(i);
      logger.warn("nextStep: "+e);
      // Only gray edges are followed. An edge already black or white was handled from its other
      // end, so each edge is visited at most once.
      if (e.getColor().equals(unvisitedColor)) {
        visitEdge(v0, e);
      }
    }
  }

  private void visitEdge(Frame2 v0, Edge e) {
    logger.warn("visit "+e+"from "+v0);
    flashColor(e, candidateColor, 500L);
    Frame2 w;
    // The far endpoint is whichever end is not v0. A self-loop yields v0 itself, which is already
    // green, so the loop turns white.
    if (e.getStart().equals(v0)) {
      w = e.getEnd();
    } else {
      w = e.getStart();
    }
    if (w.getColor().equals(unvisitedColor)) {
      e.setColor(treeEdgeColor);
      w.setColor(visitedColor);
    } else {
      e.setColor(skippedEdgeColor);
    }
    start();
    // The recursion continues from w even after a skipped edge, so w's remaining gray edges are
    // still examined.
    visitNeighbors(w);
  }


  public boolean isStepwise() {
    return true;
  }

  public boolean hasDirectedEdges() {
    return false;
  }

  public int getMode() {
    return 0;
  }

  public Color getVertexColor(){
    return unvisitedColor;
  }

  public Color getEdgeColor(){
    return unvisitedColor;
  }

  public String getAlgorithmName(){
    return "SpanningTree";
  }


}
