package de.telnetec.ports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Algorithm2;
import app.ui.Canvas;
import app.ui.Expression;
import app.ui.LabeledElement;
import app.ui.Layer2;
import app.ui.MainView;
import app.ui.Messages;
import app.ui.ObservingCheckboxMenuItem;
import app.ui.PGFlatElement;
import app.ui.Preferences;
import app.ui.Toolbar;
import de.telnetec.Cindy;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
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

                public void release() {
                }
            });
            done.await(5, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    private static void click(final Canvas port, final int x, final int y) throws Exception {
        final int[] ids = { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED };
        for (int i = 0; i < ids.length; i++) {
            final int id = ids[i];
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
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
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        click(view.getCanvas(), 110, 300);
        d.toolHolder.setValue(d.modeFactory.getMode("modes.Move()", null));
        return view;
    }

    private static PGFlatElement thePoint(Dispatcher d) {
        Enumeration e = d.construction.getElementsByLabel().elements();
        return (PGFlatElement) e.nextElement();
    }

    /** Opens a view as its Windows menu entry does and gives the new port. */
    private static Canvas open(Dispatcher d, String entry) throws Exception {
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
        double x = p.coord.xr / p.coord.zr, y = p.coord.yr / p.coord.zr;
        double k = port.disk.radius / (1 + Math.sqrt(1 - x * x - y * y));
        Expression v = port.getElementView2(p);
        assertTrue(v.hitTest((int) Math.round(port.disk.center.x + k * x), (int) Math.round(port.disk.center.y + k * y)));
        assertFalse(v.hitTest(port.disk.center.x + (int) port.disk.radius, port.disk.center.y));
    }

    @Test
    void sphericalViewShowsAPointAtItsDirectionOnTheSphere() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        SphericalPort port = (SphericalPort) open(d, "actions.OpenPort(SphericalPort)");
        PGFlatElement p = thePoint(d);
        double x = p.coord.xr / p.coord.zr, y = p.coord.yr / p.coord.zr, n = Math.sqrt(x * x + y * y + 1);
        Expression v = port.getElementView2(p);
        int r = port.sphere.pixelScale;
        assertTrue(v.hitTest((int) Math.round(port.sphere.origin.x + r * x / n), (int) Math.round(port.sphere.origin.y + r * y / n)));
        assertFalse(v.hitTest(port.sphere.origin.x - r / 2, port.sphere.origin.y));
    }

    @Test
    void polarEuclideanViewShowsAPointAsItsPolarLine() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        EuclideanPort port = (EuclideanPort) open(d, "actions.OpenPolarPort(EuclideanPort)");
        PGFlatElement p = thePoint(d);
        // the line 0.4 X + Z = 0 of the point (0.4, 0, 1) is X = -2.5, 62.5 pixels left of the origin
        Expression v = port.getElementView2(p);
        int px = (int) Math.round(port.viewport.origin.x - p.coord.zr / p.coord.xr * port.viewport.scale);
        assertTrue(v.hitTest(px, 100));
        assertFalse(v.hitTest(px + 20, 100));
    }

    @Test
    void textViewListsThePointInThePointFormat() throws Exception {
        Dispatcher d = documentWithPoint().getDispatcher();
        Canvas port = open(d, "actions.OpenPort(TextPort)");
        PGFlatElement p = thePoint(d);
        LabeledElement row = (LabeledElement) port.getElementView2(p);
        assertEquals(p.getLabelString(), row.labelHeader);
        assertTrue(row.coordHeader.startsWith("(0.4"), row.coordHeader);
        // Format > Points > Homogeneous Coordinates: the three coordinates, (x:y:z)
        d.formatSettings.pointFormat.setValue(0);
        d.update();
        idle();
        assertEquals(3, row.coordHeader.split(":").length, row.coordHeader);
    }

    @Test
    void geometryMenuSwitchesTheGeometryOfNewConstructions() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        Menu geometry = ((Frame) view.getWindow()).getMenuBar().getMenu(3);
        assertEquals(Messages.getMenuText("geometry"), geometry.getLabel());
        ObservingCheckboxMenuItem hyperbolic = (ObservingCheckboxMenuItem) geometry.getItem(1);
        hyperbolic.itemStateChanged(null);
        assertSame(Layer2.hyperbolic, d.construction.getCurrentState());
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        click(view.getCanvas(), 110, 300);
        assertSame(Layer2.hyperbolic, ((Algorithm2) thePoint(d).algorithm).geometry);
    }

    @Test
    void popupOfAPointDeletesIt() throws Exception {
        MainView view = documentWithPoint();
        Dispatcher d = view.getDispatcher();
        PGFlatElement p = thePoint(d);
        Expression v = view.getCanvas().findHitAt(110, 300);
        assertSame(p, v.element);
        PopupMenu popup = v.createPopupMenu(d);
        MenuItem delete = popup.getItem(0);
        assertEquals(Messages.getMenuText("deleteThis"), delete.getLabel());
        delete.dispatchEvent(new ActionEvent(delete, ActionEvent.ACTION_PERFORMED, delete.getLabel()));
        idle();
        assertTrue(d.construction.getElementsByLabel().isEmpty());
        assertNull(view.getCanvas().getElementView2(p));
    }

    @Test
    void inspectorSetsTheColourOfTheSelectedPoint() throws Exception {
        MainView view = documentWithPoint();
        Dispatcher d = view.getDispatcher();
        PGFlatElement p = thePoint(d);
        click(view.getCanvas(), 110, 300);
        assertTrue(p.isSelected());
        d.modeFactory.getPlugin("actions.OpenInspector()").perform(view.getCanvas(), false);
        idle();
        app.ui.ElementInspector inspector = app.ui.ElementInspector.getInstance(d);
        assertTrue(inspector.elements.contains(p));
        // the palette's button of colour 2 (red), as a click on it sets
        final app.ui.ButtonGridPanel palette = (app.ui.ButtonGridPanel) app.ui.InspectorBase.getGuiCache().get(
                de.telnetec.geometry.PGElement.colorParam);
        assertNotEquals(2, p.style.colorIndex);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                Component red = palette.getComponent(2);
                ((java.awt.event.ActionListener) red).actionPerformed(new ActionEvent(red, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        idle();
        assertEquals(2, p.style.colorIndex);
        inspector.hide();
    }

    @Test
    void languageMenuRelabelsTheMenus() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        try {
            d.modeFactory.getPlugin("actions.SetLocale(de)").perform(view.getCanvas(), false);
            idle();
            assertEquals("Datei", ((Frame) view.getWindow()).getMenuBar().getMenu(0).getLabel());
        } finally {
            Messages.setLocale(Locale.ENGLISH);
        }
        idle();
        assertEquals("File", ((Frame) view.getWindow()).getMenuBar().getMenu(0).getLabel());
    }

    @Test
    void aToolOfTheDocumentCopiedToTheUsersToolbarIsKept() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        d.setDispatcherToolbar("modes.SingleAddLine()");
        idle();
        d.modeFactory.getPlugin("actions.CopyTool(de.telnetec.modes.SingleAddLine())").perform(null, false);
        idle();
        assertTrue(Preferences.getToolbarSetting("user.0").contains("de.telnetec.modes.SingleAddLine()"));
        // the preferences were written where the next start reads them
        assertTrue(new java.io.File(System.getProperty("user.home"), ".cinderella2.properties").exists());
        d.modeFactory.getPlugin("actions.DeleteToolFromToolbar(de.telnetec.modes.SingleAddLine())").perform(null, false);
        assertEquals("", d.getDispatcherToolbar());
        idle();
        // the user's toolbar still shows the tool: the last button before the view
        Toolbar toolbar = (Toolbar) ((javax.swing.JFrame) view.getWindow()).getContentPane().getComponent(0);
        Component last = toolbar.getComponent(toolbar.getComponentCount() - 1);
        assertEquals(Messages.getTooltip("de.telnetec.modes.SingleAddLine"), ((javax.swing.JComponent) last).getToolTipText());
    }
}
