/*
 * Runs the program's file loading and saving through FileOps against fully started views. It
 * covers a document saved and loaded back, a point size kept across the round trip, masses, a text
 * view, a refused text file, unknown lines, a hand-built physics file and a capture replay. A
 * daemon thread disposes every showing dialog so message boxes never block. settle() waits for the
 * event queue and the dispatcher's job queue before each check. ErrorLog captures System.err where
 * a step must log no ERROR.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.telnetec.Cindy;
import de.telnetec.algorithms.CircleMP;
import de.telnetec.algorithms.Join;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.zip.GZIPInputStream;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Files of the program as its File menu reaches them: save and load, a refused file, physics
 * (.cns) and capture (.cap) files. The program runs in its demo mode; the messages it shows are
 * closed as they come.
 */
class FileOpsTest {

    /**
     * Static, so JUnit makes one folder for the whole class; each test uses its own file name so
     * the files do not clash.
     */
    @TempDir
    static File dir;

    private static Thread closer;

    @BeforeAll
    static void closeMessages() throws Exception {
        // made before any window shows: the toolkit's event thread waits for this class while it
        // holds the lock that making it needs
        Class.forName("java.awt.event.MouseEvent");
        // Polls every 100 ms and disposes each showing JDialog on the event thread; the loop ends
        // only when it is interrupted during its sleep, which stopClosingMessages does.
        closer = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    Window[] windows = Window.getWindows();
                    for (int i = 0; i < windows.length; i++)
                        if (windows[i] instanceof JDialog && windows[i].isShowing())
                            EventQueue.invokeLater(windows[i]::dispose);
                }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    @AfterAll
    static void stopClosingMessages() throws Exception {
        closer.interrupt();
        // join waits until the loop has returned, so no dialog is disposed after the class has
        // finished.
        closer.join();
    }

    private static void settle() throws Exception {
        // An empty invokeAndWait returns only after every event queued before it has been handled.
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        // Then waits for the dispatcher's job queue to drain, giving up without failing after 200
        // tries of 10 ms, about two seconds.
        for (int i = 0; i < 200 && Dispatcher.jobQueue.pendingCount() > 0; i++)
            Thread.sleep(10);
    }

    /** What the program writes to System.err, where it logs its errors, from its making to close(). */
    private static class ErrorLog extends ByteArrayOutputStream {
        private final PrintStream err = System.err;

        ErrorLog() {
            // Autoflush sends each println straight into this buffer. The log is used with
            // try-with-resources, so close() restores System.err even when an assertion inside
            // fails.
            System.setErr(new PrintStream(this, true));
        }

        public void close() {
            System.setErr(err);
        }
    }

    private static void click(Canvas port, int x, int y) throws Exception {
        // MOUSE_PRESSED and MOUSE_RELEASED are adjacent AWT ids, so the loop sends one press and
        // one release and no clicked event.
        for (int id = MouseEvent.MOUSE_PRESSED; id <= MouseEvent.MOUSE_RELEASED; id++) {
            final MouseEvent e = new MouseEvent(port, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
            // Each event is dispatched straight to the canvas on the event thread, and settle()
            // lets the mode finish its work before the next event.
            EventQueue.invokeAndWait(new Runnable() {
                public void run() {
                    e.getComponent().dispatchEvent(e);
                }
            });
            settle();
        }
    }

    /** A new document with a point added (Add a Point) at each pair of view coordinates. */
    private static MainView withPoints(int... xy) throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        // In the add-a-point mode each click adds a point, and the tests then read those points by
        // the labels A, B and C in click order.
        d.toolHolder.setValue(d.modeFactory.getMode("modes.SingleAdd()", null));
        for (int i = 0; i < xy.length; i += 2)
            click(view.getCanvas(), xy[i], xy[i + 1]);
        return view;
    }

    /** Saves d's document as the named file and loads that into a new start. */
    private static MainView savedAndLoaded(Dispatcher d, String name) throws Exception {
        File f = new File(dir, name);
        assertEquals(1, FileOps.writeDocument(d, f));
        MainView other = Cindy.start();
        assertEquals(1, FileOps.loadDocument(other.getDispatcher(), f));
        return other;
    }

    private static PGFlatElement element(Dispatcher d, String label) {
        return (PGFlatElement) d.construction.getElementsByLabel().get(label);
    }

    private static double x(PGFlatElement p) {
        // Divides the homogeneous coordinate by z to give the plane coordinate; for example [4,
        // -8, 2] gives x = 2.
        return p.coord.xr / p.coord.zr;
    }

    private static double y(PGFlatElement p) {
        return p.coord.yr / p.coord.zr;
    }

    @Test
    void aSavedConstructionLoadsAgainWithItsView() throws Exception {
        // Adds three points, then a line a through A and B and a circle centred on C through A.
        MainView view = withPoints(100, 100, 200, 120, 150, 200);
        Dispatcher d = view.getDispatcher();
        d.addAlgorithm(new Join(), new PGElement[] { element(d, "A"), element(d, "B") }, true);
        d.addAlgorithm(new CircleMP(), new PGElement[] { element(d, "C"), element(d, "A") }, true);
        click(view.getCanvas(), 150, 312); // D on the circle, below its centre C
        // Gives B an appearance other than the default, so its style string can be compared after
        // loading.
        element(d, "B").setAppearance(new Complex(5), new Complex(0), new Complex(2), new Complex(0),
                new Complex(4), new Complex(9), Boolean.FALSE, Boolean.FALSE);
        ((EuclideanPort) view.getCanvas()).setScale(new Complex(40));
        double cx = x(element(d, "C")), cy = y(element(d, "C")), dy = y(element(d, "D"));
        Vec line = new Vec(element(d, "a").coord);

        MainView other = savedAndLoaded(d, "saved.cdy");
        Dispatcher e = other.getDispatcher();

        // Six labels: the points A, B, C and D, the line a and the circle C0.
        assertEquals(6, e.construction.getElementsByLabel().size());
        assertEquals(cx, x(element(e, "C")), 1e-9);
        assertEquals(cy, y(element(e, "C")), 1e-9);
        // the point on the circle comes back where it was, not at the other end of its diameter
        assertEquals(dy, y(element(e, "D")), 1e-9);
        assertTrue(element(e, "a").algorithm instanceof Join);
        assertTrue(line.approxEquals(element(e, "a").coord));
        // The circle's inputs keep the order in which they were given: the centre C first, then A.
        Algorithm circle = ((PGElement) e.construction.getElementsByLabel().get("C0")).algorithm;
        assertTrue(circle instanceof CircleMP);
        assertEquals("C", circle.getInput()[0].label);
        assertEquals("A", circle.getInput()[1].label);
        assertEquals("(5,0,2,0,4,9,false,false)", element(e, "B").getStyle().toString());
        assertEquals(1, e.portList.getCount());
        StringWriter text = new StringWriter();
        ScriptUtils su = new ScriptUtils(new PrintWriter(text));
        // Writes the loaded canvas's description as script text into a string, so the scale of 40
        // set before saving can be found in it.
        su.openObject("port", "EuclideanPort");
        other.getCanvas().save(su);
        assertTrue(text.toString().indexOf("setScale(40.0);") >= 0, text.toString());
    }

    /** The labels hit 12, 17 and 7 pixels right of the points at (100, 100), (200, 100), (300, 100). */
    private static String hits(MainView view) {
        int[] right = { 12, 17, 7 };
        // One character per point: the label of the element hit, or '-' when nothing is hit,
        // giving for example "AB-".
        String s = "";
        for (int i = 0; i < 3; i++) {
            Expression e = view.getCanvas().findHitAt(100 + 100 * i + right[i], 100);
            s += e == null ? "-" : e.element.label;
        }
        return s;
    }

    private static final String PRINT_SIZES = "println(\"sizes \" + A.size + \" \" + B.size + \" \" + C.size)";

    @Test
    void aPointSizeSetByAScriptOrInTheInspectorIsTheOneDrawnReadAndKeptInTheFile() throws Exception {
        MainView view = withPoints(100, 100, 200, 100, 300, 100);
        Dispatcher d = view.getDispatcher();
        ArrayList b = new ArrayList();
        b.add(element(d, "B"));
        // B's size is set to 15 through a GroupEntry, as the inspector does for a selection, and
        // A's to 10 by script; C keeps the size a new point gets.
        assertTrue(new GroupEntry(b, Integer.valueOf(15), PointValue.valueProperty).execute());
        d.execute("A.size = 10; " + PRINT_SIZES);
        assertTrue(d.console.getText().contains("sizes 10 15 3"), d.console.getText());
        settle();
        // discs of radius 10 and 15; C, of a new point's size, is one of 3
        assertEquals("AB-", hits(view));

        // The loaded copy must give the same hits and report the same sizes, so both ways of
        // setting a size have to be kept in the file.
        MainView other = savedAndLoaded(d, "size.cdy");
        settle();
        assertEquals("AB-", hits(other));
        other.getDispatcher().execute(PRINT_SIZES);
        assertTrue(other.getDispatcher().console.getText().contains("sizes 10 15 3"));
    }

    @Test
    void aSavedCircleAndMassLoadWithoutAnErrorAndTheFileIsKeptInTheRecentFiles() throws Exception {
        MainView view = withPoints(100, 100, 200, 100);
        Dispatcher d = view.getDispatcher();
        d.addAlgorithm(new CircleMP(), new PGElement[] { element(d, "A"), element(d, "B") }, true);
        // The add-a-mass mode makes the next click, at (300, 200), add the one mass that is
        // counted after loading.
        d.toolHolder.setValue(d.modeFactory.getMode("modes.AddMass()", null));
        click(view.getCanvas(), 300, 200);
        File f = new File(dir, "mass.cdy");

        // The second start, the write and the load all run inside the log, so an ERROR line from
        // any of them fails the test.
        ErrorLog log = new ErrorLog();
        Dispatcher e;
        try (log) {
            e = Cindy.start().getDispatcher();
            assertEquals(1, FileOps.writeDocument(d, f));
            assertEquals(1, FileOps.loadDocument(e, f));
        }
        assertFalse(log.toString().contains("ERROR"), log.toString());
        assertEquals(1, e.animation.masses.size());
        assertTrue(((PGElement) e.construction.getElementsByLabel().get("C0")).algorithm instanceof CircleMP);

        // the next start reads the user's settings from the home folder
        Properties kept = new Properties();
        FileInputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".cinderella2.properties"));
        kept.load(in);
        in.close();
        // The saved file's absolute path must be among the stored values, so saving or loading has
        // recorded it in the recent files.
        assertTrue(kept.containsValue(f.getAbsolutePath()), kept.toString());
    }

    @Test
    void aLoadedConstructionTextOpensAndIsSavedOnceWithoutAnError() throws Exception {
        Dispatcher d = Cindy.start().getDispatcher();
        // Opens a text view through its menu action, so the saved document holds a second port.
        d.modeFactory.getPlugin("actions.OpenPort(TextPort)").perform(d.canvas, false);
        settle();
        File f = new File(dir, "text.cdy");
        assertEquals(1, FileOps.writeDocument(d, f));

        ErrorLog log = new ErrorLog();
        Dispatcher e;
        try (log) {
            e = Cindy.start().getDispatcher();
            assertEquals(1, FileOps.loadDocument(e, f));
            settle();
            // Saving the loaded document again over the same file checks that the text view is
            // written once, not once for each save or load.
            assertEquals(1, FileOps.writeDocument(e, f));
        }
        assertFalse(log.toString().contains("ERROR"), log.toString());
        assertTrue(e.portList.getPort(1).isShowing());
        // The file is gzip-compressed UTF-8 text; splitting on the port line gives one more piece
        // than there are matches, hence the minus one.
        String text = new String(new GZIPInputStream(new FileInputStream(f)).readAllBytes(), "UTF-8");
        assertEquals(1, text.split("port TextPort\\(\\)").length - 1, text);
    }

    @Test
    void aTextFileIsRefusedAndTheDocumentStaysAsItWas() throws Exception {
        Dispatcher d = withPoints(100, 100).getDispatcher();
        File f = new File(dir, "notes.txt");
        FileWriter w = new FileWriter(f);
        w.write("Milk, eggs and bread.\n");
        w.close();

        // The plain text file is refused with result 3, and the document keeps only its point A.
        assertEquals(3, FileOps.loadDocument(d, f));
        assertEquals(1, d.construction.getElementsByLabel().size());
        assertNotNull(element(d, "A"));
    }

    @Test
    void aFileWithAnUnknownElementOrAlgorithmLoadsTheLinesAfterIt() throws Exception {
        Dispatcher d = Cindy.start().getDispatcher();
        File f = new File(dir, "unknown.cdy");
        FileWriter w = new FileWriter(f);
        // The file holds an unknown algorithm for X and a colour set on a label Z that does not
        // exist; B and C come after those lines and must still load.
        w.write("//Cindy-2.0\nGeometry:=Euclidean;\n{\"A\",[2.0,-2.0,1.0]}:=FreePoint();\n"
                + "{\"X\",[0.0,0.0,1.0]}:=NoSuchAlgorithm();\n{\"B\",[6.0,-4.0,1.0]}:=FreePoint();\n"
                + "\"Z\".setColor(1);\n{\"C\",[2.0,-4.0,1.0]}:=FreePoint();\n");
        w.close();

        FileOps.loadDocument(d, f);
        assertNotNull(element(d, "B"));
        assertNotNull(element(d, "C"));
    }

    @Test
    void aPhysicsFileLoadsItsMassesAndSprings() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        File f = new File(dir, "pair.cns");
        DataOutputStream out = new DataOutputStream(new FileOutputStream(f));
        // Builds the file field by field with DataOutputStream, which writes big-endian, starting
        // with the leading int that the format expects.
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
        // Two masses, each written as a flag and four floats: the first at (0, 200), the second at
        // (100, 200), with zero for the last two floats.
        out.writeInt(2);
        for (int i = 0; i < 2; i++) {
            out.writeBoolean(true);
            out.writeFloat(100 * i);
            out.writeFloat(200);
            out.writeFloat(0);
            out.writeFloat(0);
        }
        // Then one spring, written as the ints 0 and 1 followed by three floats.
        out.writeInt(1);
        out.writeInt(0);
        out.writeInt(1);
        out.writeFloat(100);
        out.writeFloat(0);
        out.writeFloat(0);
        out.close();

        assertEquals(1, FileOps.loadDocument(d, f));
        assertEquals(2, d.animation.masses.size());
        // the masses' points, their spring, and the floor: a line through two far points
        assertEquals(6, d.construction.getElementsByLabel().size());
        // Also checks that loading the file left the shared default style's colour index at a
        // value other than 1.
        assertTrue(ElementStyle.DEFAULT_STYLE.getColorIndex() != 1);
    }

    @Test
    void aCaptureAddsAPointAndDragsIt() throws Exception {
        MainView view = Cindy.start();
        Dispatcher d = view.getDispatcher();
        String where = "where=[2.0+i*0.0,-4.0+i*0.0,1.0+i*0.0]";
        String to = "where=[6.0+i*0.0,-2.0+i*0.0,1.0+i*0.0]";
        // Six capture lines: a press and a release in the add-a-point mode at (2, -4), the
        // addelements line naming A, then a press, a drag to (6, -2) and a release in the Move
        // mode.
        String capture = "type=mouse;when=1000;action=pressed;mode=de.telnetec.modes.SingleAdd;" + where + "\n"
                + "type=mouse;when=1100;action=released;mode=de.telnetec.modes.SingleAdd;" + where + "\n"
                + "type=addelements;when=1100;elements=[A]\n"
                + "type=mouse;when=2000;action=pressed;mode=de.telnetec.modes.Move;" + where + "\n"
                + "type=mouse;when=2500;action=dragged;mode=de.telnetec.modes.Move;" + to + "\n"
                + "type=mouse;when=3000;action=released;mode=de.telnetec.modes.Move;" + to + "\n";
        CaptureReader reader = new CaptureReader(d, view.getCanvas(), 10, 1500);
        // start reads every line before any event runs, so size() already counts all six events.
        reader.start(view.getCanvas(), new BufferedReader(new StringReader(capture)));
        assertEquals(6, reader.size());
        // perform is called until it returns false, with settle() between calls so the work of
        // each step finishes.
        while (reader.perform())
            settle();
        settle();

        PGFlatElement a = element(d, "A");
        assertNotNull(a);
        assertEquals(6.0, x(a), 0.05);
        assertEquals(-2.0, y(a), 0.05);

        CaptureReader broken = new CaptureReader(d, view.getCanvas(), 10, 1500);
        // A line cut off after a key with no value fails with NoSuchElementException; a time that
        // is not a number fails with IllegalArgumentException.
        assertThrows(NoSuchElementException.class, () -> broken.start(view.getCanvas(),
                new BufferedReader(new StringReader("type=mouse;when"))));
        assertThrows(IllegalArgumentException.class, () -> broken.start(view.getCanvas(),
                new BufferedReader(new StringReader("type=mouse;when=soon"))));
    }
}
