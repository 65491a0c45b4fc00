/*
 * Drives the running program through its dispatcher, menus and canvases, much as a user would.
 * Each test starts a fresh main view and builds a construction, either with simulated mouse clicks
 * or by adding algorithms directly. It then checks what a view paints, hit-tests or lists. The
 * expected pixels come from mapping world coordinates the way each view does: the Klein to
 * Poincaré disk, projection onto the sphere, the Euclidean viewport and the polar line. Views and
 * menus react on the AWT event thread and on the dispatcher's job queue, so clicks, plugins and
 * menu actions are followed by idle() before anything is asserted.
 */
package de.telnetec.ports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Algorithm;
import app.ui.Algorithm2;
import app.ui.Canvas;
import app.ui.CoordinateSystem;
import app.ui.Expression;
import app.ui.LabeledElement;
import app.ui.Layer2;
import app.ui.MainView;
import app.ui.Messages;
import app.ui.ObservingCheckboxMenuItem;
import app.ui.PGFlatElement;
import app.ui.Preferences;
import app.ui.SphericalArc;
import app.ui.SphericalPoint;
import app.ui.Toolbar;
import de.telnetec.Cindy;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.image.BufferedImage;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * The views of the Windows menu, the geometry switch, the element popup, the inspector, the
 * language switch and the toolbar editing, driven from the start as a user does.
 */
class ViewsTest {

    /** Waits until the event thread and the job queue have done what is queued, three times over. */
    private static void idle() throws Exception {
        // An empty Runnable passed to invokeAndWait returns only after every event queued before
        // it has run, and the latch task does the same for the job queue. Repeating the pair three
        // times also drains work that one queue hands to the other in response.
        for (int i = 0; i < 3; i++) {
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            Dispatcher.jobQueue.enqueue(new app.ui.Task() {
                public void run() {
                    done.countDown();
                }

                // Nothing to free; the Task type asks for this method.
                public void release() {
                }
            });
            // The result of await is ignored, so a stuck job queue makes idle return after five
            // seconds rather than fail.
            done.await(5, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /**
     * Sends a left-button press and then a release at the pixel, idling after each, so the active
     * mode has finished the press before the release arrives.
     */
    private static void click(final Canvas port, final int x, final int y) throws Exception {
        final int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
        for (int i = 0; i < ids.length; i++) {
            final int id = ids[i];
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    // The event goes straight to the component rather than through the system
                    // event queue, with one click and no popup trigger.
                    port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                            InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
                }
            });
            idle();
        }
    }

    /** A new document with one point added at the pixel (110, 300), world (0.4, 0). */
    private static MainView documentWithPoint() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        // In the single-add mode the click creates a free point under the cursor.
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        click(view.getCanvas(), 110, 300);
        // Switching to the move mode makes later clicks at that pixel select the point instead of
        // adding a second one.
        d.toolHolder.setValue(d.modeFactory.getMode("modes.Move()", null));
        return view;
    }

    private static PGFlatElement thePoint(Dispatcher d) {
        // Gives whichever element the enumeration yields first, so it is meant for constructions
        // holding a single element.
        Enumeration e = d.construction.getElementsByLabel().elements();
        return (PGFlatElement) e.nextElement();
    }

    /** Opens a view as its Windows menu entry does and gives the new port. */
    private static Canvas open(Dispatcher d, String entry) throws Exception {
        // The new port is expected at the index equal to the old count, that is, appended to the
        // end of the list.
        int before = d.portList.getCount();
        d.modeFactory.getPlugin(entry).perform(d.canvas, false);
        idle();
        Canvas port = d.portList.getPort(before);
        assertTrue(port.isShowing());
        // the first frame is rendered, with the views in place
        d.update();
        idle();
        return port;
    }

    @Test
    void hyperbolicViewShowsAPointOfTheKleinDiskInThePoincareDisk() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        HyperbolicPort port = (HyperbolicPort) open(d, "actions.OpenPort(HyperbolicPort)");
        PGFlatElement p = thePoint(d);
        // Dehomogenizes to the Euclidean point, here (0.4, 0).
        double x = p.coord.xr / p.coord.zr, y = p.coord.yr / p.coord.zr;
        // The Klein-to-Poincaré factor 1 / (1 + sqrt(1 - r²)), in disk pixels. For x = 0.4,
        // sqrt(0.84) ≈ 0.917, so k ≈ 0.522 radius and the point sits about 0.209 radius right of
        // the centre.
        double k = port.disk.radius / (1 + Math.sqrt(1 - x * x - y * y));
        Expression v = port.getElementView2(p);
        assertTrue(v.hitTest((int) Math.round(port.disk.center.x + k * x), (int) Math.round(port.disk.center.y + k * y)));
        // The rim point on the right of the disk must not hit.
        assertFalse(v.hitTest(port.disk.center.x + (int) port.disk.radius, port.disk.center.y));
    }

    @Test
    void sphericalViewShowsAPointAtItsDirectionOnTheSphere() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        SphericalPort port = (SphericalPort) open(d, "actions.OpenPort(SphericalPort)");
        PGFlatElement p = thePoint(d);
        // n scales (x, y, 1) onto the unit sphere. For (0.4, 0), n = sqrt(1.16) ≈ 1.077, so the
        // point shows about 0.371 of the sphere's pixel radius right of the origin.
        double x = p.coord.xr / p.coord.zr, y = p.coord.yr / p.coord.zr, n = Math.sqrt(x * x + y * y + 1);
        Expression v = port.getElementView2(p);
        int r = port.sphere.pixelScale;
        assertTrue(v.hitTest((int) Math.round(port.sphere.origin.x + r * x / n), (int) Math.round(port.sphere.origin.y + r * y / n)));
        // Half a radius on the opposite side must miss.
        assertFalse(v.hitTest(port.sphere.origin.x - r / 2, port.sphere.origin.y));
    }

    /**
     * Adds a free point with no inputs and moves it to the normalized homogeneous vector of (x,
     * y).
     */
    private static PGElement free(Dispatcher d, double x, double y) {
        PGElement p = (PGElement) d.addAlgorithm(new de.telnetec.algorithms.FreePoint(), new PGElement[0], true);
        d.construction.moveElement(p, new Vec(x, y, 1).normalize());
        return p;
    }

    /**
     * Runs the algorithm through the same calls in turn: geometry from the current state, inputs,
     * first dependent as output, render preparation, change notice and order. Only then is the
     * output inserted and the inserted element returned.
     */
    private static PGElement add(Dispatcher d, Algorithm a, PGElement... in) {
        a.setValue(d.construction.getCurrentState());
        a.setOutput(in);
        PGElement out = a.getDependents()[0];
        a.prepareRender();
        a.notifyChanged();
        a.getOrder();
        return d.insertElement(out);
    }

    /** Whether the view of the element paints a pixel within 2 pixels of (x, y). */
    private static boolean paints(Canvas port, PGElement e, double x, double y) {
        // A transparent ARGB image the size of the port, so any pixel with nonzero alpha was
        // painted by the view.
        BufferedImage image = new BufferedImage(port.getWidth(), port.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Expression v = port.getElementView2(e);
        // Without this refresh the view could still show coordinates from before a moveElement.
        v.refreshContent();
        v.paint(image.createGraphics());
        // Scans the 5 by 5 block around the rounded pixel. The caller must keep (x, y) at least 2
        // pixels inside the port, or getRGB throws.
        for (int i = -2; i <= 2; i++)
            for (int j = -2; j <= 2; j++)
                if ((image.getRGB((int) Math.round(x) + i, (int) Math.round(y) + j) >>> 24) > 0)
                    return true;
        return false;
    }

    @Test
    void hyperbolicViewDrawsACircleThroughItsProjectionAndFollowsADrag() throws Exception {
        Dispatcher d = Cindy.start().getDispatcher();
        HyperbolicPort port = (HyperbolicPort) open(d, "actions.OpenPort(HyperbolicPort)");
        PGElement centre = free(d, 0, 0);
        PGElement circle = add(d, new de.telnetec.algorithms.CircleMP(), centre, free(d, 0.5, 0));
        // the Klein circle of radius 0.5 about the centre is the Poincare circle of radius
        // 0.5 / (1 + sqrt(0.75))
        double k = port.disk.radius * 0.5 / (1 + Math.sqrt(0.75));
        assertTrue(paints(port, circle, port.disk.center.x + k, port.disk.center.y));
        // At twice the offset there is no circle to find.
        assertFalse(paints(port, circle, port.disk.center.x + 2 * k, port.disk.center.y));
        // The other point stays at (0.5, 0), so the circle now has radius 0.25 and spans 0 to 0.5
        // on the x-axis.
        d.construction.moveElement(centre, new Vec(0.25, 0, 1).normalize());
        // now it runs through the disk's centre
        assertTrue(paints(port, circle, port.disk.center.x, port.disk.center.y));
    }

    @Test
    void euclideanViewDrawsANarrowParabolaAndFollowsADrag() throws Exception {
        Dispatcher d = Cindy.start().getDispatcher();
        // World to pixel on the main canvas: x maps to origin.x + x·scale, and y to origin.y −
        // y·scale.
        CoordinateSystem v = ((EuclideanPort) d.canvas).viewport;
        // the focus (16, 10.48) and the line y = 9 as shown, with y downwards inside
        PGElement focus = free(d, 16, -10.48);
        // The line through (0, −9) and (1, −9), shown as y = 9.
        PGElement line = add(d, new de.telnetec.algorithms.Join(), free(d, 0, -9), free(d, 1, -9));
        PGElement parabola = add(d, new de.telnetec.algorithms.ConicParabolaPL(), focus, line);
        // the vertex lies halfway between them, at (16, 9.74)
        double y = v.origin.y - 9.74 * v.scale;
        assertTrue(paints(d.canvas, parabola, v.origin.x + 16 * v.scale, y));
        // The focus is 1.48 from the line, so the parabola has y offset x² / 2.96. Four units off
        // the new axis that is about 5.4 units, far from the old vertex pixel, which the next
        // check relies on.
        d.construction.moveElement(focus, new Vec(12, -10.48, 1).normalize());
        assertTrue(paints(d.canvas, parabola, v.origin.x + 12 * v.scale, y));
        assertFalse(paints(d.canvas, parabola, v.origin.x + 16 * v.scale, y));
    }

    @Test
    void hyperbolicViewDrawsAnAngleMark() throws Exception {
        Dispatcher d = Cindy.start().getDispatcher();
        HyperbolicPort port = (HyperbolicPort) open(d, "actions.OpenPort(HyperbolicPort)");
        PGElement mark = add(d, new de.telnetec.algorithms.AngleMark(), free(d, 0.5, 0), free(d, 0, 0), free(d, 0, 0.5));
        // the quarter from B to C about the disk's centre, and not the others
        assertTrue(paints(port, mark, port.disk.center.x + 6, port.disk.center.y + 6));
        // The opposite quadrant, up and to the left of the centre, must stay empty.
        assertFalse(paints(port, mark, port.disk.center.x - 8, port.disk.center.y - 8));
    }

    @Test
    void sphericalViewDrawsALocusAndAnAngleMark() throws Exception {
        Dispatcher d = Cindy.start().getDispatcher();
        SphericalPort port = (SphericalPort) open(d, "actions.OpenPort(SphericalPort)");
        PGElement a = free(d, 0, 0), b = free(d, 1, 0), c = free(d, 0, 1);
        PGElement circle = add(d, new de.telnetec.algorithms.CircleMP(), a, b);
        // The mover on the unit circle about A, placed at (0, −1).
        PGElement mover = add(d, new de.telnetec.algorithms.PointOnCircle(), circle);
        d.construction.moveElement(mover, new Vec(0, -1, 1).normalize());
        // The midpoint of the mover and A, which traces the circle of radius 0.5 about A as the
        // mover goes round.
        PGElement tracer = add(d, new de.telnetec.algorithms.Mid(), mover, a);
        PGElement locus = add(d, new de.telnetec.algorithms.Locus(), mover, circle, tracer);
        PGElement mark = add(d, new de.telnetec.algorithms.AngleMark(), b, a, c);
        assertTrue(port.getElementView2(locus) instanceof SphericalPoint);
        // the locus, the circle of radius 0.5 about the sphere's front point, in the direction
        // (0.5, 0, 1), and not at the front point itself
        int r = port.sphere.pixelScale, x = port.sphere.origin.x, y = port.sphere.origin.y;
        // r · 0.5 / sqrt(1.25) ≈ 0.447 r right of the origin, the projection of the direction
        // (0.5, 0, 1).
        assertTrue(paints(port, locus, x + r * 0.5 / Math.sqrt(1.25), y));
        assertTrue(paints(port, locus, x, y - r * 0.5 / Math.sqrt(1.25)));
        assertFalse(paints(port, locus, x, y));
        // the circle, and the point on it at its direction (x, y, 1), whatever its complex factor
        assertTrue(paints(port, circle, x + r / Math.sqrt(2), y));
        // Dehomogenizing divides out the factor. Because the mover lies on the unit circle, its
        // direction (x, y, 1) has length sqrt(2).
        Vec m = new Vec(((PGFlatElement) mover).coord).dehomogenize();
        Expression onCircle = port.getElementView2(mover);
        // Without this refresh the hit test would use content from before the move.
        onCircle.refreshContent();
        assertTrue(onCircle.hitTest((int) Math.round(x + r * m.xr / Math.sqrt(2)), (int) Math.round(y + r * m.yr / Math.sqrt(2))));
        // the mark turns from B to C, so it covers the quarter between them and not the others
        assertTrue(port.getElementView2(mark) instanceof SphericalArc);
        assertTrue(paints(port, mark, x + 6, y + 6));
        assertFalse(paints(port, mark, x - 8, y - 8));
    }

    @Test
    void euclideanViewDrawsALocusThroughInfinityOnBothSides() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        PGElement line = add(d, new de.telnetec.algorithms.Join(), free(d, 1, -1), free(d, 5, -1));
        PGElement mover = add(d, new de.telnetec.algorithms.PointOnLine(), line);
        // The mover on y = −1 at x = 7. Its midpoint with (3, −4) lies at (5, −2.5).
        d.construction.moveElement(mover, new Vec(7, -1, 1).normalize());
        PGElement mid = add(d, new de.telnetec.algorithms.Mid(), mover, free(d, 3, -4));
        PGElement locus = add(d, new de.telnetec.algorithms.Locus(), mover, line, mid);
        // the midpoints run along the line y = -2.5, out of the view and back in from its other side
        idle();
        Canvas port = view.getCanvas();
        app.ui.PointReceiver at = new app.ui.PointReceiver();
        // The pixel of the midpoint. Every midpoint shares world y = −2.5, so every point of the
        // locus shares this pixel row.
        port.persistence.projectPoint(((PGFlatElement) mid).coord, at);
        double y = at.getY();
        // Five pixels in from each edge keeps the 2-pixel scan inside the image.
        assertTrue(paints(port, locus, 5, y));
        assertTrue(paints(port, locus, port.getWidth() - 5, y));
    }

    @Test
    void polarEuclideanViewShowsAPointAsItsPolarLine() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        EuclideanPort port = (EuclideanPort) open(d, "actions.OpenPolarPort(EuclideanPort)");
        PGFlatElement p = thePoint(d);
        // the line 0.4 X + Z = 0 of the point (0.4, 0, 1) is X = -2.5, 62.5 pixels left of the origin
        Expression v = port.getElementView2(p);
        // The polar line is X = −Z/X of the point, here −2.5, converted with the viewport scale.
        int px = (int) Math.round(port.viewport.origin.x - p.coord.zr / p.coord.xr * port.viewport.scale);
        assertTrue(v.hitTest(px, 100));
        // Twenty pixels right of the line must miss.
        assertFalse(v.hitTest(px + 20, 100));
    }

    @Test
    void textViewListsThePointInThePointFormat() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        Canvas port = open(d, "actions.OpenPort(TextPort)");
        PGFlatElement p = thePoint(d);
        LabeledElement row = (LabeledElement) port.getElementView2(p);
        assertEquals(p.getLabelString(), row.labelHeader);
        // In the default point format the coordinates start with the Euclidean x. The second
        // argument shows the header when the check fails.
        assertTrue(row.coordHeader.startsWith("(0.4"), row.coordHeader);
        // Format > Points > Homogeneous Coordinates: the three coordinates, (x:y:z)
        d.formatSettings.pointFormat.setValue(0);
        // The row takes the new format only after the update has rendered and the queues are idle.
        d.update();
        idle();
        // Three parts split at ':' means two colons, as in (x:y:z).
        assertEquals(3, row.coordHeader.split(":").length, row.coordHeader);
    }

    @Test
    void geometryMenuSwitchesTheGeometryOfNewConstructions() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        // The fourth menu, which the next line confirms by its label.
        Menu geometry = ((Frame) view.getWindow()).getMenuBar().getMenu(3);
        assertEquals(Messages.getMenuText("geometry"), geometry.getLabel());
        ObservingCheckboxMenuItem hyperbolic = (ObservingCheckboxMenuItem) geometry.getItem(1);
        // Calls the listener directly with no event, so this item's handler must not read its
        // event.
        hyperbolic.itemStateChanged(null);
        // assertSame: the current state becomes the shared hyperbolic instance itself.
        assertSame(Layer2.hyperbolic, d.construction.getCurrentState());
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        click(view.getCanvas(), 110, 300);
        // A point added afterwards records that geometry in its algorithm.
        assertSame(Layer2.hyperbolic, ((Algorithm2) thePoint(d).algorithm).geometry);
    }

    @Test
    void popupOfAPointDeletesIt() throws Exception {
        MainView view = documentWithPoint();
        Dispatcher d = view.getDispatcher();
        PGFlatElement p = thePoint(d);
        // The view hit at the point's pixel, which must belong to the point.
        Expression v = view.getCanvas().findHitAt(110, 300);
        assertSame(p, v.element);
        PopupMenu popup = v.createPopupMenu(d);
        MenuItem delete = popup.getItem(0);
        assertEquals(Messages.getMenuText("deleteThis"), delete.getLabel());
        // Sends the action to the menu item as a menu selection would.
        delete.dispatchEvent(new ActionEvent(delete, ActionEvent.ACTION_PERFORMED, delete.getLabel()));
        idle();
        assertTrue(d.construction.getElementsByLabel().isEmpty());
        // Deletion removes the view from the canvas as well as the element from the construction.
        assertNull(view.getCanvas().getElementView2(p));
    }

    @Test
    void inspectorSetsTheColourOfTheSelectedPoint() throws Exception {
        MainView view = documentWithPoint();
        Dispatcher d = view.getDispatcher();
        PGFlatElement p = thePoint(d);
        // In the move mode a click on the point selects it.
        click(view.getCanvas(), 110, 300);
        assertTrue(p.isSelected());
        // on the job thread, as the menu performs it: the inspector's rebuild then follows its
        // inspection of the selection, which it queues there
        Dispatcher.jobQueue.enqueue(app.ui.DialogCloseTask.create(d.modeFactory.getPlugin("actions.OpenInspector()"), view.getCanvas(), true, d));
        idle();
        // The inspector for this dispatcher, holding the elements it inspects.
        app.ui.ElementInspector inspector = app.ui.ElementInspector.getInstance(d);
        assertTrue(inspector.elements.contains(p));
        // the palette's button of colour 2 (red), as a click on it sets
        final app.ui.ButtonGridPanel palette = (app.ui.ButtonGridPanel) app.ui.InspectorBase.getGuiCache().get(
                de.telnetec.geometry.PGElement.colorParam);
        // Makes sure the colour index actually changes.
        assertNotEquals(2, p.style.colorIndex);
        // Buttons of the palette are driven on the event thread, and component 2 is both the
        // button and its ActionListener.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                Component red = palette.getComponent(2);
                ((java.awt.event.ActionListener) red).actionPerformed(new ActionEvent(red, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        idle();
        assertEquals(2, p.style.colorIndex);
        // Closes the inspector after the test.
        inspector.hide();
    }

    @Test
    void languageMenuRelabelsTheMenus() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        // The finally restores English even when the assertion fails, so later tests still see
        // English labels.
        try {
            d.modeFactory.getPlugin("actions.SetLocale(de)").perform(view.getCanvas(), false);
            idle();
            assertEquals("Datei", ((Frame) view.getWindow()).getMenuBar().getMenu(0).getLabel());
        } finally {
            Messages.setLocale(Locale.ENGLISH);
        }
        // After setLocale and an idle the menus show English again, as the next line checks.
        idle();
        assertEquals("File", ((Frame) view.getWindow()).getMenuBar().getMenu(0).getLabel());
    }

    @Test
    void aToolOfTheDocumentCopiedToTheUsersToolbarIsKept() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        // Gives the document's own toolbar a single tool.
        d.setDispatcherToolbar("modes.SingleAddLine()");
        idle();
        // Copies the tool to the user's toolbar, which the preferences store as user.0.
        d.modeFactory.getPlugin("actions.CopyTool(de.telnetec.modes.SingleAddLine())").perform(null, false);
        idle();
        assertTrue(Preferences.getToolbarSetting("user.0").contains("de.telnetec.modes.SingleAddLine()"));
        // the preferences were written where the next start reads them
        assertTrue(new java.io.File(System.getProperty("user.home"), ".cinderella2.properties").exists());
        // Deleting the tool from the document's toolbar empties that toolbar but must not touch
        // the user's copy.
        d.modeFactory.getPlugin("actions.DeleteToolFromToolbar(de.telnetec.modes.SingleAddLine())").perform(null, false);
        assertEquals("", d.getDispatcherToolbar());
        idle();
        // the user's toolbar still shows the tool: the last button before the view
        Toolbar toolbar = (Toolbar) ((javax.swing.JFrame) view.getWindow()).getContentPane().getComponent(0);
        Component last = toolbar.getComponent(toolbar.getComponentCount() - 1);
        assertEquals(Messages.getTooltip("de.telnetec.modes.SingleAddLine"), ((javax.swing.JComponent) last).getToolTipText());
    }
}
