/*
 * Drives the physics modes through the canvas as a user would. Each test starts the program and
 * places suns, masses, springs, polygons or velocity arrows by switching modes and clicking. It
 * then plays the simulation through the controls at the bottom left and checks how the masses
 * moved. mouse, click and mode all end in settle, so each step waits for the job queue and the AWT
 * event queue before the next one begins; start replaces the static dispatcher and canvas for each
 * test.
 */
package de.telnetec.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Canvas;
import app.ui.MainView;
import app.ui.PGFlatElement;
import de.telnetec.Cindy;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

/** The physics modes and the simulation's controls, driven as a user drives them. */
class PhysicsModesTest {

    private static Dispatcher d;
    private static Canvas port;

    private static void mouse(final int id, final int x, final int y) throws Exception {
        EventQueue.invokeAndWait(() -> port.dispatchEvent(new MouseEvent(port, id,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1)));
        settle();
    }

    /**
     * Waits up to 200 times 10 ms for the job queue to empty, then posts an empty task with
     * invokeAndWait, which returns only after the AWT events queued before it have been handled.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 200 && Dispatcher.jobQueue.pendingCount() > 0; i++)
            Thread.sleep(10);
        EventQueue.invokeAndWait(() -> { });
    }

    private static void click(int x, int y) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y);
        mouse(MouseEvent.MOUSE_RELEASED, x, y);
    }

    private static void mode(String entry) throws Exception {
        d.toolHolder.setValue(d.modeFactory.getMode(entry, null));
        settle();
    }

    private static double x(PGFlatElement p) {
        return p.coord.xr / p.coord.zr;
    }

    private static double distance(PGFlatElement p, PGFlatElement q) {
        double dx = x(p) - x(q), dy = p.coord.yr / p.coord.zr - q.coord.yr / q.coord.zr;
        return Math.sqrt(dx * dx + dy * dy);
    }

    private static void start() {
        MainView view = Cindy.start();
        d = view.getDispatcher();
        port = view.getCanvas();
    }

    /** Plays for a while, then pauses. */
    private static void play(int millis) throws Exception {
        // The controls sit relative to the canvas height, so their y is taken from the current
        // height, 15 pixels up from the bottom.
        int h = port.getHeight();
        click(15, h - 15); // play, the first of the controls at the bottom left
        Thread.sleep(millis);
        click(50, h - 15); // pause
        settle();
    }

    @Test
    void aMassPulledByASunMovesWhilePlayingAndStopsWhenPaused() throws Exception {
        start();
        mode("modes.AddSun()");
        click(300, 150);
        mode("modes.AddMass()");
        click(150, 150);
        assertEquals(1, d.animation.masses.size());
        Mass mass = (Mass) d.animation.masses.elementAt(0);
        // The sun is the first entry of the animation's row 2, and the mass is the only entry of
        // the masses list.
        PGFlatElement sun = (PGFlatElement) ((Sun) d.animation.rows[2].elementAt(0)).center;
        double start = distance(mass.point, sun);

        mode("modes.SimulationMode()");
        int h = port.getHeight();
        click(15, h - 15); // play, the first of the controls at the bottom left
        Thread.sleep(200);
        settle();
        // After 200 ms of play, the distance must have changed by more than 1e-3.
        assertTrue(Math.abs(distance(mass.point, sun) - start) > 1e-3);

        click(50, h - 15); // pause
        Thread.sleep(100);
        settle();
        double paused = distance(mass.point, sun);
        Thread.sleep(300);
        settle();
        // While paused nothing may move: 300 ms later the distance must match to within 1e-12.
        assertEquals(paused, distance(mass.point, sun), 1e-12);
    }

    @Test
    void aPhysicsPolygonDeflectsAMovingMass() throws Exception {
        start();
        mode("modes.SingleAdd()");
        // The fifth corner repeats the first, so clicking all five in DefinePhysicsPolygon closes
        // the square; only the first four are added as points.
        int[][] corners = { { 200, 100 }, { 300, 100 }, { 300, 200 }, { 200, 200 }, { 200, 100 } };
        for (int i = 0; i < 4; i++)
            click(corners[i][0], corners[i][1]);
        mode("modes.AddMass()");
        click(150, 150);
        Mass mass = (Mass) d.animation.masses.elementAt(0);
        // The mass is given charge 1 and set moving right toward the square; after play, its
        // vertical velocity must have turned negative.
        mass.charge = 1;
        mass.vx = 2;
        mode("modes.DefinePhysicsPolygon(algorithms.Poly)");
        for (int i = 0; i < 5; i++)
            click(corners[i][0], corners[i][1]);
        assertEquals(1, d.animation.rows[2].size());

        mode("modes.SimulationMode()");
        play(400);
        assertTrue(mass.vy < -0.1, "vy " + mass.vy);
    }

    @Test
    void twoMassesJoinedByASpringMoveWhilePlaying() throws Exception {
        start();
        mode("modes.AddMass()");
        click(100, 150);
        click(300, 150);
        mode("modes.AddSpring()");
        // The spring is dragged from the first mass, through (200, 150), to the second, and must
        // appear as one entry of row 2.
        mouse(MouseEvent.MOUSE_PRESSED, 100, 150);
        mouse(MouseEvent.MOUSE_DRAGGED, 200, 150);
        mouse(MouseEvent.MOUSE_DRAGGED, 300, 150);
        mouse(MouseEvent.MOUSE_RELEASED, 300, 150);
        assertEquals(1, d.animation.rows[2].size());
        Mass a = (Mass) d.animation.masses.elementAt(0);
        Mass b = (Mass) d.animation.masses.elementAt(1);
        double start = distance(a.point, b.point);
        mode("modes.SimulationMode()");
        play(200);
        assertTrue(distance(a.point, b.point) < start - 1e-3);
    }

    @Test
    void aVelocityArrowSetsOffItsMassTheWayItPoints() throws Exception {
        start();
        mode("modes.AddMass()");
        click(100, 150);
        mode("modes.AddVelocity()");
        mouse(MouseEvent.MOUSE_PRESSED, 100, 150);
        mouse(MouseEvent.MOUSE_DRAGGED, 125, 150);
        mouse(MouseEvent.MOUSE_RELEASED, 125, 150);
        Mass mass = (Mass) d.animation.masses.elementAt(0);
        // Position before play, compared with the position after it.
        double y = mass.point.coord.yr / mass.point.coord.zr, x = x(mass.point);
        mode("modes.SimulationMode()");
        play(200);
        // the arrow is one unit (25 pixels) long and points along x
        assertEquals(1, mass.vx, 1e-9);
        assertEquals(0, mass.vy, 1e-9);
        assertEquals(y, mass.point.coord.yr / mass.point.coord.zr, 1e-9);
        assertTrue(x(mass.point) > x);
    }
}
