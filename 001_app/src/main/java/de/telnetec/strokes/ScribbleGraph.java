/*
 * Supplies a drawing mode with its tools, one point-marker overlay and the flag arrays that go
 * with them, all built against the graph algorithm held by the owner. Tools and overlays are built
 * on first request and then cached, and both requests throw unless the owner already holds an
 * algorithm.
 */
package de.telnetec.strokes;

import app.ui.AbstractScribbleMode;
import app.ui.GraphBuilder;
import app.ui.GraphicsVisitor;
import app.ui.InfoMenuTool;
import app.ui.PointMarkerRenderer;
import app.ui.PointTool;
import app.ui.Renderable;
import app.ui.ScribbleTool;
import app.ui.SelectTool;
import app.ui.TwoPointLineTool;

public class ScribbleGraph extends AbstractScribbleMode {
    private Renderable[] algorithms;
    /**
     * Five entries, the same count as the tools built in createItems.
     */
    private boolean[] enabledParameters = new boolean[]{true, true, true,
            true, true};
    private GraphicsVisitor[] viewers;
    /**
     * One entry, the same count as the overlays built in createOverlays.
     */
    private boolean[] defaultParameters = new boolean[]{true};

    public static String[] legalParameters() {
        return null;
    }

    @Override
    public Renderable[] createItems() {
        requireAlgorithm();
        // Built once: later calls return the cached array, so the line tool was built with the
        // algorithm current at the first call.
        if (algorithms == null) {
            algorithms = new Renderable[]{new SelectTool(), new PointTool(
                    new int[]{5}),
                    new TwoPointLineTool(getAlgorithm()), new ScribbleTool(),
                    new InfoMenuTool()};
        }
        return algorithms;
    }

    private void requireAlgorithm() {
        if (getAlgorithm() == null) {
            throw new IllegalStateException("need to call setAlg() first");
        }
    }

    @Override
    public boolean[] getEnabledFlags() {
        return enabledParameters;
    }

    @Override
    public GraphicsVisitor[] createOverlays() {
        requireAlgorithm();
        if (viewers == null) {
            PointMarkerRenderer pointMarker = new PointMarkerRenderer();
            // The marker takes the algorithm's edge colour only once, when the overlay is first
            // built.
            pointMarker.setDotColor(getAlgorithm().getEdgeColor());
            viewers = new GraphicsVisitor[]{pointMarker};
        }
        return viewers;
    }

    @Override
    public boolean[] getVisibilityFlags() {
        return defaultParameters;
    }

    /**
     * Choosing the mode installs the graph algorithm it draws into, when the document has none.
     */
    public void clearSelection() {
        if (owner.getGraphBuilder() == null)
            owner.setGraphAlgorithm(getAlgorithm());
        super.clearSelection();
    }

    public GraphBuilder getAlgorithm() {
        return owner.getAlgorithm();
    }
}
