package de.telnetec.modes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Canvas;
import app.ui.ConicElement;
import app.ui.FileOps;
import app.ui.Formatter;
import app.ui.Layer2;
import app.ui.LineElement;
import app.ui.MainView;
import app.ui.PGFlatElement;
import app.ui.PointReceiver;
import app.ui.PolygonElement;
import app.ui.TextElement2;
import app.ui.TextInputElement;
import app.ui.TextTool;
import de.telnetec.Cindy;
import de.telnetec.algorithms.EditableText;
import de.telnetec.algorithms.FreePoint;
import de.telnetec.algorithms.PolygonMPForPP;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The construction modes as the program joins them: chosen by their entry in the profile, driven
 * by mouse events on the Euclidean view of the started program. Each test starts from an empty
 * construction.
 */
class ConstructionModesTest {

    private static Dispatcher d;
    private static Canvas port;

    @BeforeAll
    static void start() throws Exception {
        MainView view = Cindy.start();
        d = view.getDispatcher();
        port = view.getCanvas();
        // room for the constructions below: the view is 1000 by about 700 pixels
        EventQueue.invokeAndWait(() -> {
            ((java.awt.Window) view.getWindow()).setSize(1000, 800);
            ((java.awt.Window) view.getWindow()).validate();
        });
        Thread.sleep(500);
    }

    @BeforeEach
    void empty() throws Exception {
        idle();
        EventQueue.invokeAndWait(() -> d.clear());
        idle();
    }

    /** Waits until the job queue has run what is queued, the job it is running included. */
    private static void idle() throws Exception {
        for (int i = 0; i < 300 && Dispatcher.jobQueue.pendingCount() > 0; i++)
            Thread.sleep(10);
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        Dispatcher.jobQueue.enqueue(new app.ui.Task() {
            public void run() {
                done.countDown();
            }

            public void release() {
            }
        });
        done.await(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    private static void mouse(int id, int x, int y) throws Exception {
        EventQueue.invokeAndWait(() -> port.dispatchEvent(new MouseEvent(port, id,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1)));
        idle();
    }

    private static void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    private static void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        for (int i = 1; i <= 4; i++)
            mouse(MouseEvent.MOUSE_DRAGGED, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    private static void mode(String entry) throws Exception {
        d.toolHolder.setValue(d.modeFactory.getMode(entry, null));
        idle();
    }

    /** Adds free points, then clicks empty space in Move, which empties the selection. */
    private static void points(int... xy) throws Exception {
        mode("modes.SingleAdd()");
        for (int i = 0; i < xy.length; i += 2)
            click(xy[i], xy[i + 1]);
        mode("modes.Move()");
        click(40, 40);
    }

    /** The elements whose algorithm has the given simple class name. */
    private static Vector made(String algorithm) {
        Vector v = new Vector();
        for (Enumeration e = d.construction.elements.elements(); e.hasMoreElements();) {
            PGElement p = (PGElement) e.nextElement();
            if (p.algorithm != null && p.algorithm.getClass().getSimpleName().equals(algorithm))
                v.addElement(p);
        }
        return v;
    }

    private static PGElement one(String algorithm) {
        Vector v = made(algorithm);
        assertEquals(1, v.size(), algorithm);
        return (PGElement) v.elementAt(0);
    }

    private static PGElement el(String label) {
        return d.construction.getElement(label);
    }

    /** The screen point of a point element. */
    private static PointReceiver screen(PGElement p) {
        PointReceiver r = new PointReceiver();
        port.persistence.projectPoint(((PGFlatElement) p).coord, r);
        return r;
    }

    private static boolean incident(PGElement point, PGElement line) {
        Vec p = new Vec(((PGFlatElement) point).coord).normalize();
        Vec l = new Vec(((PGFlatElement) line).coord).normalize();
        return Math.abs(p.xr * l.xr + p.yr * l.yr + p.zr * l.zr) < 1e-9;
    }

    /** The direction of a line as an angle in [0, pi). */
    private static double direction(PGElement line) {
        Vec l = ((PGFlatElement) line).coord;
        double a = Math.atan2(l.xr, -l.yr);
        return a < 0 ? a + Math.PI : a >= Math.PI ? a - Math.PI : a;
    }

    private static double x(PGElement p) {
        Vec v = ((PGFlatElement) p).coord;
        return v.xr / v.zr;
    }

    private static double y(PGElement p) {
        Vec v = ((PGFlatElement) p).coord;
        return v.yr / v.zr;
    }

    @Test
    void theDraggingModesBuildLinesCirclesAndMidpointsOnThePointsThePointerMeets() throws Exception {
        points(200, 300, 400, 260, 480, 600);
        PGElement a = el("A"), b = el("B"), c = el("C");
        mode("modes.MultiAdd(algorithms.Join)");
        drag(200, 300, 400, 260);
        PGElement join = one("Join");
        assertTrue(incident(a, join) && incident(b, join));
        mode("modes.MultiAdd(algorithms.Parallel)");
        drag(300, 280, 480, 600);
        PGElement parallel = one("Parallel");
        assertTrue(incident(c, parallel));
        assertEquals(direction(join), direction(parallel), 1e-9);
        mode("modes.MultiAdd(algorithms.Orthogonal)");
        drag(350, 270, 480, 600);
        PGElement orthogonal = one("Orthogonal");
        assertTrue(incident(c, orthogonal));
        assertEquals(Math.PI / 2, Math.abs(direction(join) - direction(orthogonal)), 1e-9);
        mode("modes.MultiAdd(algorithms.Mid)");
        drag(200, 300, 480, 600);
        PGElement mid = one("Mid");
        assertEquals((x(a) + x(c)) / 2, x(mid), 1e-9);
        mode("modes.MultiAdd(algorithms.CircleMP)");
        drag(400, 260, 480, 600);
        ConicElement circle = (ConicElement) one("CircleMP");
        assertTrue(circle.isCircle);
        mode("modes.SemiMultiAdd(algorithms.Through)");
        drag(480, 600, 700, 700);
        assertTrue(incident(c, one("Through")));
        mode("modes.SemiMultiAdd(algorithms.CircleByRadius)");
        drag(700, 300, 750, 300);
        assertTrue(((ConicElement) one("CircleByRadius")).isCircle);
        // a drag that ends where it started builds nothing
        mode("modes.MultiAdd(algorithms.Segment)");
        drag(200, 300, 200, 300);
        assertEquals(0, made("Segment").size());
        assertEquals(4, made("FreePoint").size());
        // the circle's new centre is drawn still, though the segment mode dropped its previews
        PGElement center = one("CircleByRadius").algorithm.getInput()[0];
        assertTrue(port.getElementView2(center).hitTest(700, 300));
        // the modes restyle their previews, never the style that new elements copy
        assertEquals(9, app.ui.ElementStyle.DEFAULT_STYLE.levelH);
        assertEquals(3, app.ui.ElementStyle.DEFAULT_STYLE.colorIndex);
        // released on AB, a line ends on AB there, not at a meet of AB with itself
        mode("modes.MultiAdd(algorithms.Join)");
        drag(480, 600, 300, 280);
        PGElement end = ((PGElement) made("Join").lastElement()).algorithm.getInput()[1];
        assertEquals("PointOnLine", end.algorithm.getClass().getSimpleName());
        assertTrue(incident(end, join));
    }

    @Test
    void aDraggedPointCarriesWhatDependsOnItAndDeleteTakesItAway() throws Exception {
        points(200, 300, 400, 260);
        mode("modes.MultiAdd(algorithms.Join)");
        drag(200, 300, 400, 260);
        PGElement join = one("Join"), a = el("A");
        mode("modes.Move()");
        drag(200, 300, 220, 400);
        assertEquals(220, screen(a).getX(), 1);
        assertTrue(incident(a, join));
        mode("modes.SingleAdd()");
        click(650, 650);
        d.construction.selectOnly(a);
        d.editActions[0].getClass().getMethod("perform", Canvas.class, boolean.class)
                .invoke(d.editActions[0], port, false);
        idle();
        assertNull(el("A"));
        assertEquals(0, made("Join").size());
        assertNotNull(el("B"));
    }

    @Test
    void selectedPointsMoveTogetherByThePointersOffset() throws Exception {
        points(200, 300, 400, 260);
        PGElement a = el("A"), b = el("B");
        d.construction.selectElement(a, true);
        d.construction.selectElement(b, true);
        drag(200, 300, 220, 400);
        assertEquals(220, screen(a).getX(), 1);
        assertEquals(400, screen(a).getY(), 1);
        assertEquals(420, screen(b).getX(), 1);
        assertEquals(360, screen(b).getY(), 1);
    }

    /** The spread of the distances of A and the polygon's vertices from their centroid. */
    private static double irregularity(Vector vertices) {
        double cx = screen(el("A")).getX(), cy = screen(el("A")).getY();
        for (int i = 0; i < vertices.size(); i++) {
            cx += screen((PGElement) vertices.elementAt(i)).getX();
            cy += screen((PGElement) vertices.elementAt(i)).getY();
        }
        cx /= vertices.size() + 1;
        cy /= vertices.size() + 1;
        double min = Double.MAX_VALUE, max = 0;
        for (int i = -1; i < vertices.size(); i++) {
            PointReceiver p = screen(i < 0 ? el("A") : (PGElement) vertices.elementAt(i));
            double r = Math.hypot(p.getX() - cx, p.getY() - cy);
            min = Math.min(min, r);
            max = Math.max(max, r);
        }
        return max - min;
    }

    /** A regular polygon on the points at (x1, y1) and (x2, y2), its side count from (x3, y3). */
    private static void regularPolygon(int x1, int y1, int x2, int y2, int x3, int y3) throws Exception {
        points(x1, y1, x2, y2);
        mode("modes.DefinePolygonPP()");
        click(x1, y1);
        click(x2, y2);
        mouse(MouseEvent.MOUSE_MOVED, x3, y3);
        click(x3, y3);
    }

    @Test
    void aRegularPolygonTakesItsSidesFromThePointerAndStaysRegularWhenAPointMoves() throws Exception {
        // up and to the right of B, where a pentagon's next side turns by 72 degrees
        regularPolygon(400, 400, 500, 400, 520, 340);
        Vector vertices = new Vector();
        for (Enumeration e = made("PolygonMPForPP").elements(); e.hasMoreElements();) {
            Object p = e.nextElement();
            if (p instanceof app.ui.PointValue)
                vertices.addElement(p);
        }
        // three new vertices: the one at B is B itself, not a copy on top of it
        assertEquals(3, vertices.size());
        for (int i = 0; i < 3; i++)
            assertTrue(screen((PGElement) vertices.elementAt(i)).getY() < 401, "on the pointer's side");
        vertices.addElement(el("B"));
        assertTrue(irregularity(vertices) < 0.5);
        mode("modes.Move()");
        click(40, 40);
        drag(400, 400, 380, 460);
        assertTrue(irregularity(vertices) < 0.5);
    }

    /** Each of the given points of the view as the screen pixel it is drawn at. */
    private static int[] pixels(double... xy) {
        int[] p = new int[xy.length];
        PointReceiver r = new PointReceiver();
        for (int i = 0; i < xy.length; i += 2) {
            port.persistence.projectPoint(new Vec(xy[i], xy[i + 1], 1), r);
            p[i] = (int) Math.round(r.getX());
            p[i + 1] = (int) Math.round(r.getY());
        }
        return p;
    }

    @Test
    void aRegularHexagonFarFromTheOriginShowsTheEquationsOfAllItsSides() throws Exception {
        int[] p = pixels(14, 9.04, 16, 9.04, 17, 10.77);
        regularPolygon(p[0], p[1], p[2], p[3], p[4], p[5]);
        Formatter f = new Formatter();
        int sides = 0;
        for (Enumeration e = made("PolygonMPForPP").elements(); e.hasMoreElements();) {
            PGElement side = (PGElement) e.nextElement();
            if (side instanceof LineElement) {
                sides++;
                assertTrue(side.toText(f).startsWith("y = "), side.label + ": " + side.toText(f));
            }
        }
        assertEquals(6, sides);
    }

    @Test
    void theProversJumpsThroughComplexPositionsKeepARegularPolygonOnItsEdge() throws Exception {
        regularPolygon(400, 400, 500, 400, 520, 340);
        PGElement a = el("A"), b = el("B");
        PolygonMPForPP polygon = (PolygonMPForPP) ((PGElement) made("PolygonMPForPP").elementAt(0)).algorithm;
        // a jump of B, then one of A, as the prover makes them: along the second the two
        // intersections that the polygon's centre is chosen from come close and pass each other
        double[][] jumps = { { 0.014144, -0.008188, -0.018981, -0.016597, 0.013098, -0.006403 },
                { 0.007585, -0.017780, -0.019102, -0.017053, -0.010642, -0.016330 } };
        Dispatcher.jobQueue.enqueue(new app.ui.Task() {
            public void run() {
                for (int i = 0; i < 2; i++) {
                    PGElement p = i == 0 ? b : a;
                    Vec jump = new Vec(jumps[i][0], jumps[i][1], jumps[i][2], jumps[i][3], jumps[i][4],
                            jumps[i][5]);
                    ((FreePoint) p.algorithm).moveTo(p, jump.add(((PGFlatElement) p).coord));
                    d.construction.changeNotifier.fire((FreePoint) p.algorithm);
                }
            }

            public void release() {
            }
        });
        idle();
        // the polygon's last vertex is still B
        assertTrue(polygon.vertices[polygon.vertices.length - 1].sameAs(((PGFlatElement) b).coord));
    }

    @Test
    void theDefineModesBuildWhenTheirPicksAreComplete() throws Exception {
        points(200, 300, 400, 340, 300, 200, 320, 500, 700, 500, 600, 631, 800, 631, 700, 531);
        mode("modes.Define(algorithms.CircleBy3)");
        click(200, 300);
        click(400, 340);
        assertEquals(0, made("CircleBy3").size());
        click(700, 500);
        assertTrue(((ConicElement) one("CircleBy3")).isCircle);
        mode("modes.Define(algorithms.ConicBy5)");
        click(200, 300);
        click(400, 340);
        click(300, 200);
        click(320, 500);
        click(700, 500);
        assertNotNull(one("ConicBy5"));
        // a conic from its centre, a vertex and a point on it
        mode("modes.Move()");
        click(40, 40);
        mode("modes.Define(algorithms.ConicPrincipleDirs)");
        click(600, 631);
        click(800, 631);
        click(700, 531);
        ConicElement byAxes = (ConicElement) one("ConicPrincipleDirs");
        app.ui.ConicData q = byAxes.coords;
        // an ellipse, not the pair of lines through the vertex that a missed reflection gives
        assertTrue(q.m00r * q.m11r - q.m01r * q.m10r > 0);
        mode("modes.MultiAdd(algorithms.Join)");
        drag(200, 300, 400, 340);
        drag(300, 200, 320, 500);
        Vector lines = made("Join");
        // the new line is selected; the intersection mode would take it as its first pick
        mode("modes.Move()");
        click(40, 40);
        mode("modes.DefineIntersection()");
        click(250, 310);
        click(318, 470);
        PGElement meet = one("Meet");
        assertEquals(2, lines.size());
        assertTrue(incident(meet, (PGElement) lines.elementAt(0)));
        assertTrue(incident(meet, (PGElement) lines.elementAt(1)));
    }

    @Test
    void theCompassTakesItsRadiusFromTwoPointsAndItsCenterFromAThird() throws Exception {
        points(200, 300, 260, 380, 600, 400);
        mode("modes.DefineCompass()");
        click(200, 300);
        click(260, 380);
        click(600, 400);
        ConicElement c = (ConicElement) one("Compass");
        assertTrue(c.isCircle);
        PointReceiver center = screen(el("C"));
        // a point 100 px right of the centre lies on the circle (radius |AB| = 100 px)
        assertTrue(port.getElementView2(c).hitTest((int) center.getX() + 100, (int) center.getY()));
    }

    @Test
    void theMeasuringModesLabelWhatTheyMeasure() throws Exception {
        points(200, 300, 400, 300, 200, 500, 400, 500);
        mode("modes.DefineMeasure()");
        drag(200, 300, 400, 300);
        assertEquals(8, ((app.ui.Measurement) one("Dist")).value.re, 1e-9);
        // the measured points stay selected; a line mode would build its line from them at once
        mode("modes.Move()");
        click(40, 40);
        mode("modes.MultiAdd(algorithms.Join)");
        drag(200, 300, 400, 300);
        mode("modes.MultiAdd(algorithms.Join)");
        drag(200, 300, 200, 500);
        mode("modes.DefineAngle()");
        click(360, 300);
        click(200, 420);
        assertEquals(Math.PI / 2, Math.abs(((app.ui.Measurement) one("Angle")).value.re), 1e-9);
        mode("modes.DefineSequence(algorithms.Poly)");
        click(400, 300);
        click(200, 500);
        click(400, 500);
        assertEquals(0, made("Poly").size());
        // the polygon closes when its first point is clicked again
        click(400, 300);
        PolygonElement triangle = (PolygonElement) one("Poly");
        assertEquals(3, triangle.algorithm.getInput().length);
        mode("modes.DefineArea(algorithms.Area)");
        click(333, 433);
        assertEquals(32, Math.abs(((app.ui.Measurement) one("Area")).value.re), 1e-6);
        assertTrue(made("Text").size() >= 3);
        assertNotNull(triangle);
        // the angle mark stands at the vertex, which is picked first
        points(600, 300, 800, 300, 600, 150);
        mode("modes.DefineAngleMark()");
        click(600, 300);
        click(800, 300);
        click(600, 150);
        PointReceiver vertex = new PointReceiver();
        port.persistence.projectPoint(((app.ui.ViewSettings) one("AngleMark")).secondPoint, vertex);
        assertEquals(600, vertex.getX(), 1);
        assertEquals(300, vertex.getY(), 1);
    }

    @Test
    void aLocusIsTracedAndAnAnimationMadeFromAPointOnALine() throws Exception {
        points(200, 300, 600, 300, 400, 500);
        mode("modes.MultiAdd(algorithms.Segment)");
        drag(200, 300, 600, 300);
        mode("modes.SingleAdd()");
        click(300, 300);
        PGElement mover = one("PointOnLine");
        mode("modes.MultiAdd(algorithms.Mid)");
        drag(300, 300, 400, 500);
        PointReceiver m = screen(one("Mid"));
        mode("modes.DefineLocus()");
        click(300, 300);
        click((int) m.getX(), (int) m.getY());
        assertEquals(1, made("LocusInterval").size() + made("Locus").size());
        // drawn in its own colour once it is no longer selected
        mode("modes.Move()");
        click(40, 40);
        PGElement locus = (PGElement) (made("Locus").isEmpty() ? made("LocusInterval") : made("Locus")).elementAt(0);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(port.getWidth(), port.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_ARGB);
        port.getElementView2(locus).paint(image.createGraphics());
        int drawn = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) >>> 24) > 128)
                    drawn++;
        assertTrue(drawn > 100);
        // one click on the locus makes one evolute, not also the evolute of the new one
        mode("modes.Define(algorithms.Evolute)");
        click(450, 400);
        assertEquals(1, made("Evolute").size());
        mode("modes.Move()");
        click(40, 40);
        // where the mover stands before the animation can move it
        double x0 = screen(mover).getX();
        mode("modes.AnimationModeNew()");
        click(300, 300);
        assertNotNull(one("AnimationAlg"));
        // the play control at the view's lower left runs it; the stop control puts the mover back
        click(20, port.getHeight() - 16);
        Thread.sleep(500);
        assertTrue(Math.abs(screen(mover).getX() - x0) > 1);
        click(85, port.getHeight() - 16);
        idle();
        assertEquals(x0, screen(mover).getX(), 0.5);
        // and so does it after a pause
        click(20, port.getHeight() - 16);
        Thread.sleep(300);
        click(53, port.getHeight() - 16);
        idle();
        assertTrue(Math.abs(screen(mover).getX() - x0) > 1);
        click(85, port.getHeight() - 16);
        idle();
        assertEquals(x0, screen(mover).getX(), 0.5);
    }

    @Test
    void theMapsAreMadeFromPointsAndTheirImages() throws Exception {
        points(200, 300, 400, 260, 300, 460, 480, 600, 700, 500, 650, 200);
        mode("modes.DefineSimilarityTrans()");
        click(200, 300);
        click(400, 260);
        click(300, 460);
        click(480, 600);
        assertEquals(1, made("TrProjection").size());
        mode("modes.DefineAffineTrans()");
        click(200, 300);
        click(400, 260);
        click(300, 460);
        click(480, 600);
        click(700, 500);
        click(650, 200);
        assertEquals(2, made("TrProjection").size());
        // each map sends a point where its picks say: C to D and E to F, which the prover finds
        // (the image is that point, no copy of it), and B about A onto AC
        assertNull(apply((PGElement) made("TrProjection").elementAt(0), 300, 460));
        assertNull(apply((PGElement) made("TrProjection").elementAt(1), 700, 500));
        mode("modes.MultiAdd(algorithms.Join)");
        drag(200, 300, 400, 260);
        drag(200, 300, 300, 460);
        Vector lines = made("Join");
        mode("modes.Move()");
        click(900, 600);
        // the rotation turns the side of AB where it was picked onto the side of AC under the pointer
        mode("modes.DefineRotationLL()");
        click(300, 280);
        mouse(MouseEvent.MOUSE_MOVED, 250, 380);
        click(250, 380);
        PGElement b1 = apply(one("TrRotationLL"), 400, 260);
        assertTrue(incident(b1, (PGElement) lines.elementAt(1)));
        assertEquals(Math.hypot(x(el("B")) - x(el("A")), y(el("B")) - y(el("A"))),
                Math.hypot(x(b1) - x(el("A")), y(b1) - y(el("A"))), 1e-6);
        assertTrue((x(b1) - x(el("A"))) * (x(el("C")) - x(el("A"))) > 0);
        // in the hyperbolic geometry the affine map takes the Euclidean line at infinity
        d.restoreState(Layer2.hyperbolic);
        try {
            mode("modes.DefineAffineTrans()");
            for (int[] p : new int[][] { { 200, 300 }, { 400, 260 }, { 300, 460 }, { 480, 600 }, { 700, 500 }, { 650, 200 } })
                click(p[0], p[1]);
            assertEquals(3, made("TrProjection").size());
        } finally {
            d.restoreState(Layer2.euclidean);
        }
    }

    /**
     * Applies the map to what lies at (x, y): its box in the view's right column, then there.
     * Gives the new image, or null when the image is an element that was there.
     */
    private static PGElement apply(PGElement map, int x, int y) throws Exception {
        mode("modes.Move()");
        click(900, 600);
        mode("modes.Define(algorithms.Transform)");
        int before = made("Transform").size();
        click(port.getWidth() - 33, box(map));
        click(x, y);
        Vector images = made("Transform");
        return images.size() > before ? (PGElement) images.lastElement() : null;
    }

    /** The height of the map's box in the view's right column. */
    private static int box(PGElement map) {
        int row = 0;
        while (row < 800 && !(port.findHitAt(port.getWidth() - 33, row) instanceof app.ui.PortButton
                && port.findHitAt(port.getWidth() - 33, row).element == map))
            row++;
        return row + 15;
    }

    @Test
    void theMeasureMapAndIntersectionModesBuildFromTheirOwnPicksOnly() throws Exception {
        // the sides of a 3-4-5 triangle, the measured points staying selected between the drags
        points(200, 500, 300, 500, 300, 425);
        mode("modes.DefineMeasure()");
        drag(200, 500, 300, 500);
        drag(300, 500, 300, 425);
        drag(300, 425, 200, 500);
        Vector dists = made("Dist"), mids = made("EuclideanMid");
        for (int i = 0; i < 3; i++)
            assertEquals(new double[] { 4, 3, 5 }[i], ((app.ui.Measurement) dists.elementAt(i)).value.re, 1e-9);
        assertEquals((y(el("B")) + y(el("C"))) / 2, y((PGElement) mids.elementAt(1)), 1e-9);
        // a translation by 4 to the right, applied to one point and then to another in the mode
        points(200, 300, 300, 300, 200, 200, 300, 200, 500, 300, 500, 200);
        mode("modes.DefineSimilarityTrans()");
        click(200, 300);
        click(300, 300);
        click(200, 200);
        click(300, 200);
        PGElement map = one("TrProjection");
        mode("modes.Define(algorithms.Transform)");
        for (int i = 0; i < 2; i++) {
            click(port.getWidth() - 33, box(map));
            click(500, 300 - 100 * i);
        }
        PGElement e = (PGElement) made("FreePoint").lastElement(), image = (PGElement) made("Transform").lastElement();
        assertEquals(2, made("Transform").size());
        assertEquals(x(e) + 4, x(image), 1e-9);
        assertEquals(y(e), y(image), 1e-9);
        // two horizontal and two vertical lines, the last one selected before the mode starts:
        // the picks pair as clicked, each pair afresh
        mode("modes.SingleAddHorizontalLine()");
        click(150, 550);
        click(150, 400);
        mode("modes.SingleAddVerticalLine()");
        click(250, 620);
        click(450, 620);
        d.construction.selectElement((PGElement) made("VerticalLine").lastElement(), true);
        mode("modes.DefineIntersection()");
        click(350, 550);
        click(250, 480);
        click(350, 400);
        click(450, 480);
        Vector meets = made("Meet");
        assertEquals(2, meets.size());
        assertEquals(250, screen((PGElement) meets.elementAt(0)).getX(), 0.5);
        assertEquals(550, screen((PGElement) meets.elementAt(0)).getY(), 0.5);
        assertEquals(450, screen((PGElement) meets.elementAt(1)).getX(), 0.5);
        assertEquals(400, screen((PGElement) meets.elementAt(1)).getY(), 0.5);
    }

    @Test
    void aMeasuresTextStaysBesideItsMidpointWhenAPointMoves() throws Exception {
        points(200, 500, 300, 500);
        mode("modes.DefineMeasure()");
        drag(200, 500, 300, 500);
        mode("modes.Move()");
        click(40, 40);
        drag(300, 500, 400, 300);
        PGElement mid = one("EuclideanMid");
        PointReceiver at = screen(mid), text = ((app.ui.DockableElement) port.getElementView2(one("Text"))).position;
        // docked corners + 3 px right of and above the point, as DefineMeasure placed it
        int offset = mid.getStyle().getCorners() + 3;
        assertEquals(at.getX() + offset, text.getX(), 0.5);
        assertEquals(at.getY() - offset, text.getY(), 0.5);
    }

    private static void key(int id, int code, char c) throws Exception {
        EventQueue.invokeAndWait(() -> port.dispatchEvent(new KeyEvent(port, id,
                System.currentTimeMillis(), 0, code, c)));
        idle();
    }

    /** Move edits an input text: each typed key goes in (a held key repeats), Enter ends the edit. */
    @Test
    void moveEditsAnInputTextWithTheKeysTyped() throws Exception {
        File f = new File("target/input.cdy");
        Files.write(f.toPath(), ("//Cindy-2.0\n{\"E\",[0.0,0.0,1.0]}:=EditableText();\n"
                + "\"E\".setFloating([8.0,-8.0,1.0]);\n").getBytes());
        FileOps.loadDocument(d, f);
        idle();
        PGElement t = el("E");
        Dispatcher.updater.queue(d);
        Thread.sleep(500);
        TextInputElement field = (TextInputElement) port.getElementView2(t);
        mode("modes.Move()");
        click(field.originX + 5, field.baseY - 3);
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_X, 'x');
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'x');
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_X, 'x');
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, 'x');
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_X, 'x');
        key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
        key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '\n');
        key(KeyEvent.KEY_RELEASED, KeyEvent.VK_ENTER, '\n');
        assertEquals("xx", ((EditableText) t.algorithm).getText());
        assertNull(((Move) d.toolHolder.getValue()).activeHandle);
    }

    @Test
    void theTextModeMakesATextFromWhatIsTyped() throws Exception {
        mode("modes.AddText()");
        click(300, 300);
        TextTool tool = (TextTool) d.toolHolder.getValue();
        Dispatcher.jobQueue.enqueue(new app.ui.Task() {
            public void run() {
                app.ui.ActiveTextDialog editor = tool.editor;
                tool.onTextEntered("hello");
                editor.w.setVisible(false);
            }

            public void release() {
            }
        });
        idle();
        Vector texts = made("Text");
        assertEquals(1, texts.size());
        assertTrue(((TextElement2) texts.elementAt(0)).emptyText.contains("hello"));
    }
}
