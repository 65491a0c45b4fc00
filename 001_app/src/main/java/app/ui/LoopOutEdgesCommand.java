package app.ui;

import java.util.Iterator;
import java.util.Vector;

/**
 * The turtle's doLoopOutEdges: runs the lines up to the matching endloop once for each edge going
 * out of the current vertex, with that edge as the current edge and its other end as the loop
 * vertex. The edges left are kept on the visible stack, the vertex on the position stack and the
 * index of this line on the angle stack, to which endloop jumps back.
 */
public class LoopOutEdgesCommand extends Stepper {

    public static final ShapeFactory FACTORY = new ShapeFactory() {
        public Stepper create(Context2 context, Graph graph, String[] args) {
            return new LoopOutEdgesCommand(context, graph);
        }
    };

    public LoopOutEdgesCommand(Context2 host, Graph graph) {
        super(host, graph);
    }

    public void step() {
        Integer line = new Integer(host.index);
        // Coming back from endloop the loop is open already; otherwise it begins here.
        if (host.angleStack.isEmpty() || !line.equals(host.angleStack.peek())) {
            // The edges are copied so that removing them as the loop proceeds leaves the graph's
            // own edge collection untouched.
            Vector edges = new Vector();
            for (Iterator i = context.getEdgesOf(host.currentPoint).iterator(); i.hasNext();) {
                edges.add(i.next());
            }
            host.visibleStack.push(edges);
            host.positionStack.push(host.currentPoint);
            host.angleStack.push(line);
        }
        Vector edges = (Vector) host.visibleStack.peek();
        // Once no edges remain, the body is skipped and the run goes on after endloop.
        if (edges.isEmpty()) {
            host.skipToLoopEnd();
            return;
        }
        host.currentEdge = (Edge) edges.remove(0);
        // The other end is taken from the vertex saved when the loop opened, not from
        // currentPoint, which the body may have moved.
        host.lastPoint = host.currentEdge.otherVertex((Frame2) host.positionStack.peek());
        // Goes on to the first line of the loop body.
        host.index++;
    }
}
