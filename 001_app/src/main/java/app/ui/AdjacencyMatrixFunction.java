/*
 * Builds the adjacency matrix of the graph held by the dispatcher's graph builder, as a list of
 * row lists of complex numbers. Entry (i, j) is the edge weight, or 1 without weights, when an
 * edge runs from vertex i to vertex j. It is the negated weight, or -1, when only an edge from j
 * to i exists, and 0 otherwise. Without a graph builder the null value is returned.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.util.ArrayList;

public class AdjacencyMatrixFunction extends AbstractFormulaCommand {
    
    public AdjacencyMatrixFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }
    
    public Value evaluate() {
        GraphBuilder dlg = compiler.getDispatcher().getGraphBuilder();
        if (dlg != null) {
            ListValue m = new ListValue();
            
            Graph g = dlg.getGraph();
            
            int l = g.vertexCount();
            
            for (int i = 0; i < l; i++) {
                Frame2 v1 = g.vertexAt(i);
                ArrayList row = new ListValue();
                for (int j = 0; j < l; j++) {
                    Frame2 v2 = g.vertexAt(j);
                    if (g.hasEdge(v1, v2)) {
                        if (dlg.hasWeights()) {
                            row.add(new Complex(g.findEdge(v1, v2).getWeight()));
                        } else {
                            row.add(new Complex(1.0));
                        }
                    } else {
                        // The forward edge is checked first, so when edges run both ways entry (i,
                        // j) gets the i-to-j weight. Example with a single edge 0→1 of weight 2:
                        // m[0][1] = 2 and m[1][0] = -2.
                        if (g.hasEdge(v2, v1)) {
                            if (dlg.hasWeights()) {
                                row.add(new Complex(-g.findEdge(v2, v1).getWeight()));
                            } else {
                                row.add(new Complex(-1.0));
                            }
                            
                        } else {
                            row.add(new Complex(0.0));
                        }
                    }
                }
                m.add(row);
            }
            return m;
        }
        return NullValue.INSTANCE;
    }
}
