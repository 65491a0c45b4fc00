/*
 * Stores Frame2 vertices and their edges in three Vectors: vertices, undirected edges (Edge) and
 * directed edges (ElementPair). Callers get vertices through getVertex, which deduplicates by
 * Frame2.equals, and then link them with addUndirectedEdge or addDirectedEdge. Every query is a
 * linear scan; undirected edges match at either endpoint, while directed edges match only from
 * their start. Removal by PGElement drops edges before vertices, and the builder's auto-hide flag
 * makes the stored vertex order shuffle in place.
 */
package app.ui;

import de.telnetec.api.CindyObject;
import de.telnetec.geometry.PGElement;

import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class Graph {

    private static final CindyLogger LOG =
            CindyLogger.forKey("de.telnetec.api.Graph");

    private Vector vertices;
    private Vector undirectedEdges;
    private Vector directedEdges;

    /**
     * Builder whose isAutoHide flag decides whether the vertex order is shuffled and whether
     * getEdgesOf calls dispose on its result.
     */
    public GraphBuilder graph;

    public Graph(GraphBuilder graph) {
        this.graph = graph;
        vertices = new Vector();
        undirectedEdges = new Vector();
        directedEdges = new Vector();
    }

    public VertexList getShuffledVertices() {
        // Shuffles the stored vector itself, so the new order persists for iterator,
        // getFirstVertex and vertexAt.
        if (graph.isAutoHide())
            shuffle(vertices);
        return new VertexList(vertices);
    }

    /**
     * Fisher–Yates shuffle: each position i swaps with a random j from i to n-1. For n=3, position
     * 0 draws from three slots, position 1 from two, and the last swaps with itself.
     */
    public static void shuffle(Vector v) {
        int n = v.size();
        for (int i = 0; i < n; i++) {
            int j = i + RANDOM.nextInt(n - i);
            Object tmp = v.get(j);
            v.set(j, v.get(i));
            v.set(i, tmp);
        }
    }

    public Frame2 getVertex(CindyObject o) {
        // Wraps the object in a fresh Frame2 and looks for an equal one with indexOf. Repeated
        // calls for the same object therefore return the first stored instance and discard the new
        // wrapper; only unmatched wrappers are appended.
        Frame2 t1 = new Frame2(o);
        int index = vertices.indexOf(t1);
        if (index != -1)
            return (Frame2) vertices.get(index);
        vertices.add(t1);
        return t1;
    }

    public void addUndirectedEdge(Frame2 first, Frame2 second, CindyObject o) {
        undirectedEdges.add(new Edge(first, second, o));
    }

    public void addDirectedEdge(Frame2 first, Frame2 second, CindyObject o) {
        directedEdges.add(new ElementPair(first, second, o));
    }

    public ElementList4 getAllEdges() {
        ElementList4 edges = new ElementList4();
        for (Iterator i = directedEdges.iterator(); i.hasNext();)
            edges.add((Edge) i.next());
        for (Iterator i = undirectedEdges.iterator(); i.hasNext();)
            edges.add((Edge) i.next());
        return edges;
    }
    
    private static Random RANDOM = new Random();

    public Frame2 randomVertex() {
        // Guards the empty case, since Random.nextInt(0) throws IllegalArgumentException.
        if (vertices.size() == 0)
            return null;
        int startIndex = RANDOM.nextInt(vertices.size());
        return (Frame2) vertices.get(startIndex);
    }

    public ElementList4 getEdgesOf(Frame2 v) {
        ElementList4 edges = new ElementList4();
        // Undirected edges count when v is at either end; the directed ones below count only when
        // v is their start, so incoming directed edges are not reported.
        for (Edge e : (Vector<Edge>) undirectedEdges)
            if (e.getStart().equals(v) || e.getEnd().equals(v)) {
                edges.add(e);
            }
        for (Edge e : (Vector<Edge>) directedEdges)
            if (e.getStart().equals(v)) {
                edges.add(e);
            }
        if (graph.isAutoHide())
            edges.dispose();
        return edges;
    }
    /** over the vertices */
    public Iterator iterator() {
        return vertices.iterator();
    }

    /* the names the bipartite matching and the turtle give the vertex and edge queries */
    public VertexIterator vertexIterator() {
        return new VertexIterator(vertices);
    }

    public ElementList4 edges() {
        return getAllEdges();
    }

    public ElementList4 edgesOf(Frame2 v) {
        return getEdgesOf(v);
    }

    /** An edge joining a and b in either direction, or null. */
    public Edge edgeBetween(Frame2 a, Frame2 b) {
        // findEdge only sees the edges that getEdgesOf(a) reports, and these omit directed edges
        // pointing into a. Retrying with the roles swapped picks up a directed edge from b to a.
        Edge e = findEdge(a, b);
        return e != null ? e : findEdge(b, a);
    }

    public Frame2 findVertex(String name) {
        return findVertexByName(name);
    }

    /** The first vertex added, or null when there is none. */
    public Frame2 getFirstVertex() {
        return vertices.isEmpty() ? null : (Frame2) vertices.get(0);
    }

    public boolean isEmpty() {
        return vertices.isEmpty() && undirectedEdges.isEmpty() && directedEdges.isEmpty();
    }
    public int vertexCount() {
        return vertices.size();
    }

    public Frame2 vertexAt(int index) {
        return (Frame2) vertices.get(index);
    }

    public void removeEdgesOf(PGElement element) {
        // Iterator.remove drops matching entries during the scan without a
        // ConcurrentModificationException; every matching edge is removed, not just the first.
        Iterator i = directedEdges.iterator();
        while (i.hasNext()) {
            Edge e = (Edge)i.next();
            if (e.matches(element)) {
                LOG.warn("removing dir edge "+e);
                i.remove();
            }
        }            
        i = undirectedEdges.iterator();
        while (i.hasNext()) {
            Edge e = (Edge)i.next();
            if (e.matches(element)) {
                LOG.warn("removing undir edge "+e);
                i.remove();
            }
        }            
    }
    public void removeVertex(PGElement element) {
        // Edges touching the element at either end are dropped before the vertex itself, so no
        // remaining edge refers to a removed vertex.
        Iterator i = directedEdges.iterator();
        while (i.hasNext()) {
            Edge e = (Edge)i.next();
            if ( e.getStart().isElement(element) || e.getEnd().isElement(element)) {
                LOG.warn("remove v, removing dir edge "+e);
                i.remove();
            }
        }            
        i = undirectedEdges.iterator();
        while (i.hasNext()) {
            Edge e = (Edge)i.next();
            if ( e.getStart().isElement(element) || e.getEnd().isElement(element)) {
                LOG.warn("remove v, removing undir edge  "+e);
                i.remove();
            }
        }            
    
        i = vertices.iterator();
        while (i.hasNext()) {
            Frame2 f = (Frame2)i.next();
            if (f.isElement(element)) {
                LOG.warn("remove v, removing "+f);
                i.remove();
            }
        }            
    }
    public Frame2 findVertex(PGElement element) {
        for (Iterator i = vertices.iterator(); i.hasNext();) {
            Frame2 f = (Frame2) i.next();
            if (f.isElement(element))
                return f;
        }
        return null;
    }

    public boolean hasEdge(Frame2 v1, Frame2 v2) {

        // A directed edge matches only in the given order, v1 to v2; the undirected edges below
        // match in either order.
        for (Iterator i = directedEdges.iterator(); i.hasNext();) {
            ElementPair e = (ElementPair) i.next();
            if (e.getFirst().equals(v1) && e.getSecond().equals(v2)) {
                LOG.warn("found directedEdge = "+e);
                return true;
            }
        }
        for (Iterator i = undirectedEdges.iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            if (e.getStart().equals(v1) && e.getEnd().equals(v2) 
                || 
                e.getEnd().equals(v1) && e.getStart().equals(v2)) {
                LOG.warn("found edge = "+e);
                return true;
                
            }
        }
        return false;
    }

    public Edge findEdge(Frame2 a, Frame2 b) {
        ElementList4 edges = getEdgesOf(a);
        for (Iterator i = edges.iterator(); i.hasNext();) {
            Edge e = (Edge) i.next();
            // otherVertex(a) gives the end opposite a, so the edge joins a and b when that end
            // equals b.
            if (e.otherVertex(a).equals(b))
                return e;
        }
        return null;
    }

    public Frame2 findVertexByName(String name) {
        for (Iterator i = vertices.iterator(); i.hasNext();) {
            Frame2 f = (Frame2) i.next();
            if (f.getLabel().equals(name))
                return f;
        }
        return null;
    }
}
