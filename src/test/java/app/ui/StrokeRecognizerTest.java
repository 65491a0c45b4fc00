/*
 * Checks stroke recognition at two levels. Directly, synthetic point lists are fed through a
 * StrokeRecorder, and analyzers are rated on them through setContext then getDepth. End to end,
 * the program is started, switched to the "strokes.ScribbleGraph()" mode, and mouse events are
 * dispatched on its canvas so the resulting construction elements can be inspected. line and
 * circle build the point lists, recorded turns them into one stroke with timestamps 20 ms apart,
 * and stroke replays them in the view as press, drags and release, spread out in time.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.telnetec.Cindy;
import de.telnetec.algorithms.CircleByFixedRadius;
import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/**
 * The pen's recognisers on a line and a circle, and the scribble mode turning strokes drawn in
 * the view into points and a circle.
 */
class StrokeRecognizerTest {

    /**
     * Returns 16 points evenly spaced from (x1, y1) to (x2, y2), both ends included, with integer
     * division truncating each step; for line(10, 10, 200, 60) the point at i = 4 is (10 + 760 /
     * 15, 10 + 200 / 15) = (60, 23).
     */
    private static int[][] line(int x1, int y1, int x2, int y2) {
        int[][] p = new int[16][];
        for (int i = 0; i <= 15; i++)
            p[i] = new int[] { x1 + (x2 - x1) * i / 15, y1 + (y2 - y1) * i / 15 };
        return p;
    }

    /**
     * Returns 37 points at 10-degree steps (PI * i / 18), rounded to pixels; the point at i = 36
     * repeats the one at i = 0, so the stroke closes, while its first 19 points (i = 0 to 18) only
     * span angle 0 to PI.
     */
    private static int[][] circle(int cx, int cy, int r) {
        int[][] p = new int[37][];
        for (int i = 0; i <= 36; i++)
            p[i] = new int[] { (int) Math.round(cx + r * Math.cos(Math.PI * i / 18)),
                    (int) Math.round(cy + r * Math.sin(Math.PI * i / 18)) };
        return p;
    }

    /**
     * startNewStroke comes before the points so that lastStroke returns exactly these points,
     * timed 0, 20, 40 ... ms.
     */
    private static StrokeRecorder recorded(int[][] points) {
        StrokeRecorder r = new StrokeRecorder(null);
        r.startNewStroke();
        for (int i = 0; i < points.length; i++)
            r.addPoint(StrokePtCache.obtain(points[i][0], points[i][1], 20L * i));
        return r;
    }

    /**
     * The analyzer is given the recorded stroke first and then asked for its rating; the tests
     * expect 100 for a clear match and 0 for a rejection.
     */
    private static int rating(AbstractAnalyzer a, StrokeRecorder r) {
        a.setContext(r);
        return a.getDepth();
    }

    @Test
    void aStraightStrokeIsOneSegmentAndRatesAsALine() {
        StrokeRecorder r = recorded(line(10, 10, 200, 60));
        StrokeSegments s = StrokeSegmenter.segment(r.lastStroke());
        assertEquals(1, s.getSegmentCount());
        assertTrue(s.getMaxDistance() < 0.05);
        assertEquals(100, rating(new TwoPointLineTool(null), r));
        assertEquals(0, rating(new ScribbleTool(), r));
    }

    @Test
    void aRoundClosedStrokeRatesAsACircleAndNotAsALine() {
        StrokeRecorder r = recorded(circle(100, 100, 40));
        assertTrue(StrokeSegmenter.segment(r.lastStroke()).getSegmentCount() > 2);
        assertEquals(0, rating(new TwoPointLineTool(null), r));
        // Only the order of the two ratings is checked, so no fixed value is required of the
        // scribble tool, just more than the select tool gives the loop.
        assertTrue(rating(new ScribbleTool(), r) > rating(new SelectTool(), r));
        // half a circle does not close
        int[][] half = new int[19][];
        System.arraycopy(circle(100, 100, 40), 0, half, 0, 19);
        assertEquals(0, rating(new ScribbleTool(), recorded(half)));
    }

    /**
     * Each event is dispatched on the AWT event thread with invokeAndWait, so the canvas has
     * handled it before the next one is sent; the 100 ms pauses space the points out in time, and
     * the release repeats the last point's position.
     */
    private static void stroke(final Canvas port, int[][] points) throws Exception {
        for (int i = 0; i < points.length; i++) {
            final int id = i == 0 ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_DRAGGED;
            final int x = points[i][0], y = points[i][1];
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                }
            });
            Thread.sleep(100);
        }
        final int[] last = points[points.length - 1];
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                port.dispatchEvent(new MouseEvent(port, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                        0, last[0], last[1], 1, false, MouseEvent.BUTTON1));
            }
        });
        // the mode carries out a stroke's meaning when it redraws the view after 1.5 s
        Thread.sleep(2500);
    }

    @Test
    void thePenMakesPointsOfDotsALineOfAStrokeBetweenThemAndACircleOfALoop() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        Canvas port = view.getCanvas();
        // After switching to the pen mode, the test pauses half a second before drawing the first
        // stroke.
        d.toolHolder.setValue(d.modeFactory.getMode("strokes.ScribbleGraph()", null));
        Thread.sleep(500);
        // Two tiny square scribbles, 2 pixels across, must each be taken as a dot, leaving exactly
        // two elements in the construction.
        stroke(port, new int[][] { { 100, 100 }, { 102, 100 }, { 102, 102 }, { 100, 102 } });
        stroke(port, new int[][] { { 250, 120 }, { 252, 120 }, { 252, 122 }, { 250, 122 } });
        assertEquals(2, d.construction.elements.size());
        PGElement a = (PGElement) d.construction.elements.elementAt(0);
        PGElement b = (PGElement) d.construction.elements.elementAt(1);
        // An 11-point stroke from (101, 101) to (251, 121), starting and ending beside the dots at
        // (100, 100) and (250, 120).
        int[][] line = new int[11][];
        for (int i = 0; i <= 10; i++)
            line[i] = new int[] { 101 + 15 * i, 101 + 2 * i };
        stroke(port, line);
        // the pen draws into the graph: the line is an edge between the two points, which
        // keeps its weight label
        PGElement join = null;
        int points = 0;
        // Every element is scanned, keeping the last Join and counting FreePoints, so the check
        // also catches extra points made at the line's ends.
        for (int i = 0; i < d.construction.elements.size(); i++) {
            PGElement e = (PGElement) d.construction.elements.elementAt(i);
            if (e.algorithm instanceof de.telnetec.algorithms.Join)
                join = e;
            if (e.algorithm instanceof de.telnetec.algorithms.FreePoint)
                points++;
        }
        assertTrue(join != null, describe(d));
        assertEquals(2, points, describe(d));
        // The join's inputs must be the two dot points in creation order, a then b.
        assertEquals(java.util.Arrays.asList(a, b), java.util.Arrays.asList(join.algorithm.getInputs()));
        stroke(port, circle(180, 250, 50));
        PGElement circle = (PGElement) d.construction.elements.lastElement();
        assertTrue(circle.algorithm instanceof CircleByFixedRadius);
        assertTrue(circle.inView, "the circle is shown");
        // The circle's first input is its centre; projecting its coordinates through the canvas's
        // persistence gives screen pixels that must lie within 2 of the drawn centre (180, 250).
        PGFlatElement center = (PGFlatElement) circle.algorithm.getInputs()[0];
        PointReceiver screen = new PointReceiver();
        port.persistence.projectPoint(center.coord, screen);
        assertEquals(180, screen.x, 2);
        assertEquals(250, screen.y, 2);
    }

    @Test
    void penStrokesAlongAChainOfPointsMakeATriangle() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        Canvas port = view.getCanvas();
        d.toolHolder.setValue(d.modeFactory.getMode("strokes.ScribbleGraph()", null));
        Thread.sleep(500);
        int[][] at = { { 100, 100 }, { 260, 100 }, { 180, 220 } };
        for (int i = 0; i < 3; i++)
            stroke(port, new int[][] { at[i], { at[i][0] + 2, at[i][1] }, { at[i][0] + 2, at[i][1] + 2 }, at[i] });
        // Snapshot taken after the three dots and before any side, so its first three entries are
        // the corner points in the order of at.
        java.util.List points = new java.util.ArrayList(d.construction.elements);
        for (int k = 0; k < 3; k++) {
            // Side k runs from corner k to corner (k + 1) % 3, so k = 2 closes the triangle from
            // (180, 220) back to (100, 100).
            int[] p = at[k], q = at[(k + 1) % 3];
            int[][] line = new int[11][];
            for (int i = 0; i <= 10; i++)
                line[i] = new int[] { p[0] + (q[0] - p[0]) * i / 10, p[1] + (q[1] - p[1]) * i / 10 };
            stroke(port, line);
        }
        // Each Join's inputs are kept as an unordered set inside a set, so a side matches
        // whichever end it starts from and a repeated side counts once.
        java.util.Set sides = new java.util.HashSet();
        int others = 0;
        for (int i = 0; i < d.construction.elements.size(); i++) {
            PGElement e = (PGElement) d.construction.elements.elementAt(i);
            if (e.algorithm instanceof de.telnetec.algorithms.Join)
                sides.add(new java.util.HashSet(java.util.Arrays.asList(e.algorithm.getInputs())));
            else if (e.algorithm instanceof de.telnetec.algorithms.Segment || e.algorithm instanceof de.telnetec.algorithms.FreePoint)
                others++;
        }
        assertEquals(3, sides.size(), describe(d));
        for (int k = 0; k < 3; k++)
            assertTrue(sides.contains(new java.util.HashSet(java.util.Arrays.asList(points.get(k), points.get((k + 1) % 3)))), describe(d));
        // others counts Segments and FreePoints together, so 3 means the three corners and no
        // segment.
        assertEquals(3, others, "the three points and no segment: " + describe(d));
    }

    /**
     * Builds a one-line listing of each element with its algorithm's class and inputs, plus
     * coordinates for flat elements, used as the failure message of the assertions.
     */
    private static String describe(Dispatcher d) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < d.construction.elements.size(); i++) {
            PGElement e = (PGElement) d.construction.elements.elementAt(i);
            b.append(e).append('=').append(e.algorithm.getClass().getSimpleName()).append(java.util.Arrays.asList(e.algorithm.getInputs()));
            if (e instanceof PGFlatElement) b.append(((PGFlatElement) e).coord);
            b.append("; ");
        }
        return b.toString();
    }
}
