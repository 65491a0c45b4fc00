package de.telnetec.animations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Settings;
import app.ui.SodaLoader;
import de.telnetec.ports.Dispatcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

class SimulationTest {

    /** a mass-spring file: gravity 50, one motor, one mass at (0, 1), no springs */
    private static byte[] oneMass() throws Exception {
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
        Settings.mainThread = Thread.currentThread();
        Dispatcher d = new Dispatcher();
        SodaLoader loader = new SodaLoader();
        loader.dispatcher = d;
        loader.parseDocument(new ByteArrayInputStream(oneMass()));
        assertEquals(1, d.animation.masses.size());
        Mass m = (Mass) d.animation.masses.elementAt(0);

        d.animation.start();
        for (int i = 0; i < 10; i++)
            d.animation.advance(0.1, d, 10);
        // y = 1 - g t^2 / 2 with g = 0.5 and t = 1
        assertEquals(0.75, y(m), 1e-6);

        for (int i = 0; i < 200; i++)
            d.animation.advance(0.1, d, 10);
        assertTrue(y(m) > -0.1);
    }
}
