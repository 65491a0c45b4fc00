/*
 * Opens the circuit editor once for the class through the "actions.OpenHardware()" plugin and
 * drives it with mouse events. place drags a part from its palette tab onto the canvas and returns
 * the selection, wire drags from one pin's position to another's, and click presses and releases
 * at a part's centre. Results are read from part state and pin colours through waitFor, which
 * polls until they appear. Each test begins with newCircuit, which resets the canvas on the AWT
 * event thread.
 */
package de.telnetec.hardware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.CircuitCanvas;
import app.ui.ComponentGroup;
import app.ui.FileOps;
import app.ui.Marker;
import app.ui.Part;
import de.telnetec.Cindy;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.PrintWriter;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The circuit editor, driven with the mouse in the window OpenHardware opens. */
class CircuitEditorTest {

    private static Dispatcher d;
    private static CircuitCanvas canvas;

    @BeforeAll
    static void openTheEditor() throws Exception {
        d = Cindy.start().getDispatcher();
        d.modeFactory.getPlugin("actions.OpenHardware()").perform(null, false);
        // The test waits until the dispatcher holds a circuit canvas that is showing before using
        // it.
        waitFor(() -> d.circuit != null && d.circuit.isShowing());
        canvas = d.circuit;
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 10 ms for at most 300 rounds, about 3 s, then asserts the condition, so a
        // timeout fails the test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
            Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    private static void mouse(final int id, final int x, final int y) throws Exception {
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1)));
    }

    private static void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /** Drags the named part from its palette tab to x, y. */
    private static Part place(String name, int x, int y) throws Exception {
        // Searches every palette group for a part whose class has the given simple name, and the
        // first match is used.
        for (int i = 0; i < canvas.groups.size(); i++) {
            ComponentGroup g = (ComponentGroup) canvas.groups.elementAt(i);
            for (int k = 0; k < g.parts.size(); k++) {
                Part p = (Part) g.parts.elementAt(k);
                if (p.getClass().getSimpleName().equals(name)) {
                    // A press 5 pixels into the group's tab, at g.index * TAB_WIDTH + 5, comes
                    // first; the drag then starts from the palette part's centre.
                    mouse(MouseEvent.MOUSE_PRESSED, g.index * ComponentGroup.TAB_WIDTH + 5, 5);
                    drag(p.getXPos() + p.getWidth() / 2, p.getYPos() + p.getHeight() / 2, x, y);
                    // The placed part is read from the canvas selection after the drag.
                    return canvas.selection;
                }
            }
        }
        // Reached when no palette part has that name.
        throw new IllegalArgumentException(name);
    }

    private static Marker in(Part p, int i) {
        return (Marker) p.inputPins.elementAt(i);
    }

    private static Marker out(Part p, int i) {
        return (Marker) p.outputPins.elementAt(i);
    }

    private static void wire(Marker from, Marker to) throws Exception {
        drag(from.getXValue(), from.getYValue(), to.getXValue(), to.getYValue());
    }

    private static void click(Part p) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, p.getXPos() + p.getWidth() / 2, p.getYPos() + p.getHeight() / 2);
        mouse(MouseEvent.MOUSE_RELEASED, p.getXPos() + p.getWidth() / 2, p.getYPos() + p.getHeight() / 2);
    }

    private static boolean high(Marker pin) {
        return pin.getColor().isHigh();
    }

    private static void newCircuit() throws Exception {
        EventQueue.invokeAndWait(() -> canvas.reset());
    }

    @Test
    void aSwitchThroughANotGateLightsTheLampWhileOffAndTheCircuitComesBackOnLoad() throws Exception {
        newCircuit();
        Switch s = (Switch) place("Switch", 120, 200);
        Part not = place("Not", 270, 215);
        Lamp lamp = (Lamp) place("Lamp", 420, 215);
        wire(out(s, 0), in(not, 0));
        wire(out(not, 0), in(lamp, 0));
        // With the switch off, the Not gate turns the lamp on, and clicking the switch must turn
        // it off.
        waitFor(() -> lamp.lampOn);
        click(s);
        waitFor(() -> !lamp.lampOn);

        // The circuit is written after a header line into a temporary file, which is then loaded
        // back through FileOps.loadDocument.
        File file = File.createTempFile("circuit", ".cdy");
        file.deleteOnExit();
        PrintWriter pw = new PrintWriter(file);
        pw.println("//Cindy-2.0");
        canvas.save(pw);
        pw.close();
        FileOps.loadDocument(d, file);

        assertEquals(2, canvas.links.size());
        Switch s2 = null;
        Lamp lamp2 = null;
        // Keeps the last enabled Switch and the last enabled Lamp found among the canvas parts.
        for (int i = 0; i < canvas.parts.size(); i++) {
            Part p = (Part) canvas.parts.elementAt(i);
            if (p instanceof Switch && !p.isDisabled())
                s2 = (Switch) p;
            if (p instanceof Lamp && !p.isDisabled())
                lamp2 = (Lamp) p;
        }
        // The reloaded switch must sit at the same x as the original one.
        assertEquals(s.getXPos(), s2.getXPos());
        final Lamp l = lamp2;
        waitFor(() -> l.lampOn);
        click(s2);
        waitFor(() -> !l.lampOn);
    }

    @Test
    void aClockDrivesACounter() throws Exception {
        newCircuit();
        Part clock = place("Clock", 140, 320);
        Counter counter = (Counter) place("Counter", 330, 320);
        wire(out(clock, 0), in(counter, 0));
        // With the clock wired to the counter's input, the count must reach at least 2 within the
        // wait.
        waitFor(() -> counter.count >= 2);
    }

    @Test
    void gatesGiveTheirTruthTables() throws Exception {
        newCircuit();
        Switch a = (Switch) place("Switch", 60, 120);
        Switch b = (Switch) place("Switch", 60, 300);
        String[] names = { "And", "Or", "Xor", "Nand", "Nor" };
        // expected outputs for the inputs 00, 10, 01, 11
        boolean[][] table = { { false, false, false, true }, { false, true, true, true },
                { false, true, true, false }, { true, true, true, false }, { true, false, false, false } };
        Part[] gates = new Part[names.length];
        for (int i = 0; i < names.length; i++) {
            // Gates are spaced 75 pixels apart and alternate between y 120 and 160; switch a feeds
            // input 0 of each gate and switch b feeds input 1.
            gates[i] = place(names[i], 200 + 75 * i, 120 + 40 * (i % 2));
            wire(out(a, 0), in(gates[i], 0));
            wire(out(b, 0), in(gates[i], 1));
        }
        // The clicks step the inputs through 00, 10, 01, 11 (a first): row 1 turns a on, row 2
        // turns b on and a off again, and row 3 turns a back on.
        for (int row = 0; row < 4; row++) {
            if (row == 1 || row == 3)
                click(a);
            if (row == 2)
                click(b);
            if (row == 2)
                click(a);
            final int r = row;
            // Before any gate is read, waits until a is high on odd rows and b is high on rows 2
            // and 3.
            waitFor(() -> high(out(a, 0)) == (r % 2 == 1) && high(out(b, 0)) == (r >= 2));
            for (int i = 0; i < names.length; i++) {
                final Part g = gates[i];
                final boolean want = table[i][row];
                waitFor(() -> high(out(g, 0)) == want);
            }
        }
    }
}
