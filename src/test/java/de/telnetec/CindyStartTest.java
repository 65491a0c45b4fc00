/*
 * Starts the program and drives its canvas with synthetic mouse events: it checks that the window
 * shows with a menu bar, adds one point in "modes.SingleAdd()", then drags it to the right in
 * "modes.Move()" and checks that its x coordinate grew. Each event goes through mouse, which
 * dispatches it on the AWT event thread and then waits for the dispatcher's job queue to drain.
 */
package de.telnetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Canvas;
import app.ui.MainView;
import app.ui.PGFlatElement;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class CindyStartTest {

    private static void mouse(final Canvas port, final int id, final int x, final int y) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        // Polls every 10 ms for at most 200 rounds, about 2 s, until the shared job queue has
        // nothing pending; after that it returns whether or not the queue is empty.
        for (int i = 0; i < 200 && Dispatcher.jobQueue.pendingCount() > 0; i++)
            Thread.sleep(10);
    }

    private static double x(PGFlatElement p) {
        // The point's x as a plane coordinate: the homogeneous x divided by z.
        return p.coord.xr / p.coord.zr;
    }

    @Test
    void opensTheEuclideanViewThenAddsAndDragsAPoint() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        Canvas port = view.getCanvas();
        assertTrue(view.getWindow().isShowing());
        assertNotNull(((Frame) view.getWindow()).getMenuBar());

        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        mouse(port, MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(port, MouseEvent.MOUSE_RELEASED, 100, 100);
        Hashtable elements = d.construction.getElementsByLabel();
        // The label table must hold only the new point, which is why its single element can be
        // taken as that point.
        assertEquals(1, elements.size());
        PGFlatElement point = (PGFlatElement) elements.elements().nextElement();
        double before = x(point);

        d.toolHolder.setValue(d.modeFactory.getMode("modes.Move()", null));
        mouse(port, MouseEvent.MOUSE_PRESSED, 100, 100);
        mouse(port, MouseEvent.MOUSE_DRAGGED, 150, 100);
        mouse(port, MouseEvent.MOUSE_RELEASED, 150, 100);
        assertTrue(x(point) > before);
    }
}
