/*
 * Recognises a two-segment stroke gesture and, when it matches, switches to the flow menu
 * inspector tool by replaying a click at the stroke's end point. getStrokeCount scores the current
 * stroke, 105 for a match and 0 otherwise, and execute performs the switch. onAttach must have
 * stored the dispatcher before scoring, since getStrokeCount reads its document.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Tool for bringing up the flow menu inspector
 */
public class InfoMenuTool extends AbstractAnalyzer {
    private Dispatcher dispatcher;

    private Labeled[] handles = {
        new StrokeSegmentsFactory()
    };

    public int getMode() {
        return 143;
    }

    public void onAttach(Dispatcher d) {
        this.dispatcher = d;
    }

    /**
     * inspector gesture
     */
    public int getStrokeCount() {
        // No gesture is recognised while the document's background file string is empty.
        if (dispatcher.document.getBackgroundFile().isEmpty()) {
            return 0;
        }

        PointInfo ps = owner.getPoints();
        StrokeSegments s = StrokeSegmentsFactory.toSegments(ps);

        if (s.getSegmentCount() != 2) {
            return 0;
        }

        // The checks below need a maximum distance of at most 0.3 and both segment measures within
        // 0.15 of 1; e.g. a value of 0.9 passes, 0.8 does not.
        if (s.getMaxDistance() > 0.3) {
            return 0;
        }
        double v = 1.;
        if (Math.abs(s.getNegatedDistance(0) - v) > 0.15) {
            return 0;
        }
        if (Math.abs(s.getDistance(1) - v) > 0.15) {
            return 0;
        }

        // Start and end must lie within 15 units; comparing the squared distance with 225 avoids a
        // square root.
        final int radius = 15;
        if (ps.getFirst().distanceSquared(ps.getLast()) > radius * radius) {
            return 0;
        }
        return 105;
    }

    public void draw(Graphics2D v, int x, int y, int len1, int len2) {
        v.setColor(Color.black);
        v.drawString("Info", x + 2, y + 22);
    }

    /**
     * Reused output buffer for projectAt, overwritten on each execute.
     */
    private Vec tmpPoint = new Vec();

    public void execute(Dispatcher p, Canvas v) {
        Tool t = p.modeFactory.getMode("toolkit.flowmenu.FlowMenuInspector()", null);

        StrokePtCache ps = owner.getPoints().getLast();

        v.persistence.projectAt(ps.getX(), ps.getY(), tmpPoint);

        // A synthetic event at the stroke's last point with click count 1; it is sent as press
        // then release after the pending tool is set, so the new tool receives the click.
        MouseEvent eg = new MouseEvent(v, 0, System.currentTimeMillis(), SystemInfo.baseUnit, ps.getX(), ps.getY(), 1, false);
        MouseKeyboardListener m = MouseKeyboardListener.getInstance(p);
        m.setPendingTool(t);
        m.mousePressed(eg);
        m.mouseReleased(eg);
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public Labeled[] getHandles() {
        return handles;
    }
} // InfoMenuTool
