/*
 * Runs the mass-spring simulation without a window. A dispatcher is created on the test thread,
 * which is first recorded as Settings.mainThread, and scenes are either parsed from a byte stream
 * by SodaLoader or assembled from free points, masses, springs and suns added to the animation
 * rows. The tests step the animation a fixed number of times and compare positions and velocities
 * with closed-form values.
 */
package de.telnetec.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.LineElement;
import app.ui.PointElement;
import app.ui.Settings;
import app.ui.SodaLoader;
import de.telnetec.algorithms.PointOnLine;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class SimulationTest {

    /** a mass-spring file: gravity 50, one motor, one mass at (0, 1), no springs */
    private static byte[] oneMass() throws Exception {
        // DataOutputStream writes each int and float as four big-endian bytes and each boolean as
        // one byte, in the order of the calls below.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1356468511);
        out.writeFloat(50);
        out.writeFloat(0);
        out.writeFloat(1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeBoolean(true);
        out.writeFloat(0);
        out.writeFloat(0);
        out.writeFloat(0);
        out.writeInt(1);
        out.writeBoolean(true);
        out.writeFloat(0);
        out.writeFloat(100);
        out.writeFloat(0);
        out.writeFloat(0);
        out.writeInt(0);
        return bytes.toByteArray();
    }

    private static double y(Mass m) {
        return m.point.coord.yr / m.point.coord.zr;
    }

    @Test
    void aLoadedMassFallsUnderGravityAndStopsAtTheFloor() throws Exception {
        // The test thread is recorded as the main thread before the Dispatcher is created.
        Settings.mainThread = Thread.currentThread();
        Dispatcher d = new Dispatcher();
        SodaLoader loader = new SodaLoader();
        loader.dispatcher = d;
        loader.parseDocument(new ByteArrayInputStream(oneMass()));
        assertEquals(1, d.animation.masses.size());
        Mass m = (Mass) d.animation.masses.elementAt(0);

        d.animation.start();
        // Ten calls of advance with 0.1 add up to the t = 1 used below.
        for (int i = 0; i < 10; i++)
            d.animation.advance(0.1, d, 10);
        // y = 1 - g t^2 / 2 with g = 0.5 and t = 1
        assertEquals(0.75, y(m), 1e-6);

        // 200 more steps bring t to 21, when free fall would give 1 - 0.25 * 441, far below -0.1,
        // so a y still above -0.1 shows the floor holding the mass.
        for (int i = 0; i < 200; i++)
            d.animation.advance(0.1, d, 10);
        assertTrue(y(m) > -0.1);
    }

    private static SodaLoader scene() {
        Settings.mainThread = Thread.currentThread();
        SodaLoader loader = new SodaLoader();
        loader.dispatcher = new Dispatcher();
        return loader;
    }

    /**
     * Links the point and its Mass in both directions and adds the mass to row 3 of the animation,
     * while springs and suns go into row 2.
     */
    private static Mass mass(Dispatcher d, PointElement p) {
        Mass m = new Mass();
        m.setDispatcher(d);
        m.point = p;
        p.setBehavior(m);
        d.animation.add(m, 3);
        return m;
    }

    private static double x(Mass m) {
        return m.point.coord.xr / m.point.coord.zr;
    }

    /**
     * Starts the animation, then steps it with step(0.1) rather than advance, so 10 steps make t =
     * 1.
     */
    private static void run(Dispatcher d, int steps) {
        d.animation.start();
        for (int i = 0; i < steps; i++)
            d.animation.step(0.1);
    }

    @Test
    void twoMassesOnASpringOscillateAsTheFormulaSays() {
        SodaLoader l = scene();
        Dispatcher d = l.dispatcher;
        // Masses at x = 0 and x = 2, both at rest, joined by one spring.
        Mass a = mass(d, l.createFreePoint(new Vec(0, 0, 1)));
        Mass b = mass(d, l.createFreePoint(new Vec(2, 0, 1)));
        Spring s = new Spring();
        s.setDispatcher(d);
        s.pointA = a.point;
        s.pointB = b.point;
        d.animation.add(s, 2);
        run(d, 10);
        // rest length 0, stiffness 1, masses 1: the distance is 2 cos(sqrt(2) t), at t = 1
        assertEquals(2 * Math.cos(Math.sqrt(2)), x(b) - x(a), 1e-4);
        // With no outside force, the midpoint of the two masses stays at x = 1.
        assertEquals(1, (x(a) + x(b)) / 2, 1e-9);
    }

    @Test
    void aMassCirclesTheSunAtTheOrbitalSpeed() {
        SodaLoader l = scene();
        Dispatcher d = l.dispatcher;
        Sun sun = new Sun();
        sun.setDispatcher(d);
        sun.center = l.createFreePoint(new Vec(0, 0, 1));
        d.animation.add(sun, 2);
        Mass m = mass(d, l.createFreePoint(new Vec(4, 0, 1)));
        // sun mass 10 at distance 4: v^2 / r = M / r^2
        m.vy = Math.sqrt(10 / 4.0);
        run(d, 20);
        double y = m.point.coord.yr / m.point.coord.zr;
        // 20 steps make t = 2; the radius must stay 4 and the angle must be (v / r) t = sqrt(2.5)
        // / 4 * 2, about 0.79 rad.
        assertEquals(4, Math.sqrt(x(m) * x(m) + y * y), 1e-3);
        assertEquals(2 * Math.sqrt(10 / 4.0) / 4, Math.atan2(y, x(m)), 1e-3);
    }

    @Test
    void aMassOnALineMovesOnlyAlongIt() {
        SodaLoader l = scene();
        Dispatcher d = l.dispatcher;
        // The line is the x-axis through (0, 0) and (1, 0); the point is put on it at (3, 0) and
        // added to the dispatcher before it becomes a mass.
        LineElement line = l.createJoin(l.createFreePoint(new Vec(0, 0, 1)), l.createFreePoint(new Vec(1, 0, 1)));
        PointOnLine on = new PointOnLine();
        on.setOutput(new PGElement[] { line });
        PointElement p = (PointElement) on.getDependents()[0];
        on.moveTo(p, new Vec(3, 0, 1));
        on.endDrag2();
        on.setComplexValue(new Complex(1, 0));
        on.prepareRender();
        d.addElement(p);
        Mass m = mass(d, p);
        Sun sun = new Sun();
        sun.setDispatcher(d);
        // A sun at (0, 2) pulls the mass up and to the left; the line lets only the leftward part
        // act, so y and vy stay 0 while x shrinks and vx turns negative.
        sun.center = l.createFreePoint(new Vec(0, 2, 1));
        d.animation.add(sun, 2);
        run(d, 5);
        assertEquals(0, p.coord.yr / p.coord.zr, 1e-9);
        assertEquals(0, m.vy, 1e-9);
        assertTrue(x(m) < 3 && m.vx < 0);
    }
}
