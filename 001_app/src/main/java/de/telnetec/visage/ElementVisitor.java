package de.telnetec.visage;

/**
 * The name the bipartite matching gives the overlays it shows, its stack
 * (GraphBuilder.getElementVisitors).
 */
public interface ElementVisitor {
}
