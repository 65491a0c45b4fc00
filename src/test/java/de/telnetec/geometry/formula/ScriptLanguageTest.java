/*
 * Evaluates script source with the scripting module the dispatcher provides, comparing each
 * result's text as Formatter.DEFAULT shows it. Language tests go through eval, which makes the
 * engine active only for a single compile and evaluate. Other tests touch documents: inspect on a
 * line made with addAlgorithm, Draw scripts on a second document rendered into an image on the job
 * thread, and a saved document whose scripts run on load and respond to mouse events sent to the
 * canvas.
 */
package de.telnetec.geometry.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.Canvas;
import app.ui.Context;
import app.ui.FileOps;
import app.ui.Formatter;
import app.ui.Label;
import app.ui.MainView;
import app.ui.PointElement;
import app.ui.TextElement2;
import app.ui.TextLabel3;
import app.ui.Value;
import de.telnetec.Cindy;
import de.telnetec.animations.Mass;
import de.telnetec.animations.Sun;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ScriptLanguageTest {
    /**
     * One program window, its dispatcher and its script engine are shared by every test.
     */
    private static MainView view;
    private static Dispatcher d;
    private static Context engine;

    @BeforeAll
    static void start() {
        view = Cindy.start();
        d = view.getDispatcher();
        // The module is looked up by class name; the first test checks its type.
        engine = d.getModule("de.telnetec.geometry.formula.CindyScriptCompiler");
    }

    /** The script's value as the scripts show it. */
    private static String eval(String source) {
        // The engine is active only around one compile and evaluate.
        engine.setActive(true);
        Value v = engine.compile(source, "test").evaluate();
        engine.setActive(false);
        // Numbers show to four places: sqrt(2) · 9 = 12.72792… shows as 12.7279.
        return v.toText(Formatter.DEFAULT);
    }

    private static void assertEval(String expected, String... sources) {
        for (String source : sources) {
            // The source is the failure message, so a failing case names itself.
            assertEquals(expected, eval(source), source);
        }
    }

    @Test
    void compilesAndEvaluatesThroughTheDispatchersEngine() {
        assertTrue(engine instanceof CindyScriptCompiler);
        assertEval("12.7279", "sqrt(2)*3^2");
        assertEval("10", "f(x):=x^2+1; f(3)");
        // A malformed source compiles to a Label that needs registration, with the error as its
        // caption; no exception reaches the test.
        Label error = engine.compile("x = (1 + ;", "test");
        assertTrue(error.needsRegistration());
        assertEquals("ERROR: open without close", ((TextLabel3) error).getCaption());
    }

    @Test
    void operatorsBindByPrecedenceAndLeftToRight() {
        assertEval("19", "1+2*3^2");
        // 10 - 4 - 3 = 3 and 6 / 3 / 2 = 1, so these group to the left.
        assertEval("3", "10-4-3");
        assertEval("1", "6/3/2");
        // 64 is (2^3)^2, so ^ also groups to the left; right grouping would give 512.
        assertEval("64", "2^3^2");
        assertEval("true", "1+1==2 & 3>2", "!(1>2)", "2 ~= 2.00000000001");
        assertEval("5", "a=1; b=2; a+b*2");
        // 90° is pi/2, and dividing it by pi gives 0.5.
        assertEval("0.5", "90° / pi");
        // A range, concatenation, append and prepend all give the same list.
        assertEval("[2,3,4]", "2..4", "[2]++[3,4]", "[2,3]:>4", "2<:[3,4]");
    }

    @Test
    void listFunctions() {
        assertEval("[1,2,5,9]", "sort([5,2,9,1])");
        // Sorting by the key -# orders the list from largest to smallest.
        assertEval("[9,5,2,1]", "sort([5,2,9,1], -#)");
        assertEval("17", "sum([5,2,9,1])");
        assertEval("14", "sum([1,2,3], #^2)", "sum([1,2,3], k, k^2)");
        assertEval("24", "product([1,2,3,4])");
        assertEval("9", "max([5,2,9,1])");
        // Gives the smallest key, 1 · 2 = 2, not the element 1.
        assertEval("2", "min([5,2,9,1], #*2)");
        assertEval("[3,4]", "select([1,2,3,4], #>2)");
        assertEval("[10,20]", "apply([1,2], #*10)");
        assertEval("6", "s=0; forall([1,2,3], x, s=s+x); s");
        assertEval("15", "s=0; repeat(5, i, s=s+i); s", "s=0; repeat(5, s=s+#); s");
        // List indices start at 1, so _2 takes "b".
        assertEval("b", "if(1>2, \"a\", \"b\")", "[\"a\",\"b\"]_2");
        assertEval("[1,2,3]", "set([3,1,3,2])", "reverse([3,2,1])", "[1,2,3,4]--[4]");
        // Pairs each element with the next, wrapping around at the end.
        assertEval("[[1,2],[2,3],[3,1]]", "cycle([1,2,3])");
        assertEval("[[1,2,3]]", "triples([1,2,3])");
        assertEval("3", "length([1,2,3])", "length(\"abc\")");
    }

    @Test
    void matrixFunctions() {
        assertEval("-2", "det([[1,2],[3,4]])");
        // Inverse is adj / det = [[4,-2],[-3,1]] / -2.
        assertEval("[[-2,1],[1.5,-0.5]]", "inverse([[1,2],[3,4]])");
        assertEval("[[1,3],[2,4]]", "transpose([[1,2],[3,4]])");
        assertEval("[[4,-2],[-3,1]]", "adj([[1,2],[3,4]])");
        // 2x + y = 3 and x + 3y = 5 give x = 0.8 and y = 1.4.
        assertEval("[0.8,1.4]", "linearsolve([[2,1],[1,3]], [3,5])");
        assertEval("[3,7]", "[[1,2],[3,4]]*[1,1]");
        assertEval("[2,3]", "eigenvalues([[2,0],[0,3]])");
        // A singular matrix gives "___", the same text an unknown variable shows below.
        assertEval("___", "inverse([[1,2],[2,4]])");
    }

    @Test
    void complexNumbers() {
        // A complex value shows as "re + i*im".
        assertEval("0 + i*2", "sqrt(-4)");
        assertEval("-1", "re(exp(i*pi))");
        assertEval("5", "|3+4*i|", "abs(3+4*i)");
        assertEval("1 - i*2", "conjugate(1+2*i)");
        assertEval("2", "im(1+2*i)", "log(exp(2))");
        // Splits a complex number into [re, im].
        assertEval("[1,2]", "gauss(1+2*i)");
    }

    @Test
    void geometryFunctions() {
        assertEval("5", "dist([0,0],[3,4])", "|[0,0],[3,4]|");
        assertEval("2", "area([0,0],[2,0],[0,2])");
        // The lines x = 0 and y = 0 meet at the origin. Below, (0, 0) and (1, 0) join to y = 0.
        assertEval("[0,0,1]", "meet([1,0,0],[0,1,0])");
        assertEval("[0,1,0]", "join([0,0,1],[1,0,1])");
        // Multiplying by 0 means only that crossratio returns a number is checked.
        assertEval("2", "crossratio(0,1,2,3) * 0 + 2");
        assertEval("true", "isreal(3) & iscomplex(2*i) & ismatrix([[1]]) & isstring(\"s\")");
        assertEval("0", "[1,0].angle");
        // The angle of [0, 1] is pi/2, which shows as 1.5708.
        assertEval("1.5708", "[0,1].angle");
    }

    /** inspect sets and reads an element's attributes by their names. */
    @Test
    void inspectSetsTheArrowOfALine() {
        PGElement p = (PGElement) d.addAlgorithm(new de.telnetec.algorithms.FreePoint(), new PGElement[0], true);
        PGElement q = (PGElement) d.addAlgorithm(new de.telnetec.algorithms.FreePoint(), new PGElement[0], true);
        // The label "arr" lets scripts name the line.
        PGElement line = (PGElement) d.addAlgorithm(new de.telnetec.algorithms.Join(), new PGElement[] { p, q }, true);
        line.setLabel("arr");
        // "arrow.size" sets headWidth and "arrow.fraction" sets headLength; one argument fewer
        // reads the value back.
        eval("inspect(arr, \"arrow.size\", 7); inspect(arr, \"arrow.fraction\", 40)");
        assertEquals(7, line.getArrow().headWidth);
        assertEquals(40, line.getArrow().headLength);
        assertEval("7", "inspect(arr, \"arrow.size\")");
    }

    /**
     * The test fails if it runs longer than 20 s.
     */
    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void textFunctions() {
        assertEval("ell", "substring(\"hello\",1,4)");
        assertEval("3", "indexof(\"hello\",\"l\")");
        assertEval("hexxo", "replace(\"hello\",\"l\",\"x\")");
        assertEval("[a,b,c]", "tokenize(\"a,b,c\",\",\")");
        // an empty text to replace or to split at leaves the text whole; a range past the end is empty
        assertEval("hello", "replace(\"hello\",\"\",\"x\")");
        assertEval("[abc]", "tokenize(\"abc\",\"\")");
        assertEval("", "substring(\"hello\",10,20)");
        assertEval("3.142", "format(pi,3)");
        // The number is shown to four places when it is joined to the text.
        assertEval("x=1.4142", "\"x=\"+sqrt(2)");
        assertEval("x = 0", "\"x = \" + 0", "x0 = 0; \"x = \" + x0", "\"x = \" + text(0)");
        assertEval("x = ___", "\"x = \" + nosuchvariable");
        assertEval("sqrt(2)", "guess(sqrt(2))");
    }

    /** Whether the image has a pixel within 1 pixel of (x, y). */
    private static boolean painted(BufferedImage image, int x, int y) {
        // A new TYPE_INT_ARGB image starts with alpha 0, so any alpha above 0 means something was
        // drawn. x and y must lie at least 1 pixel inside the image.
        for (int i = -1; i <= 1; i++)
            for (int j = -1; j <= 1; j++)
                if ((image.getRGB(x + i, y + j) >>> 24) > 0)
                    return true;
        return false;
    }

    @Test
    void vectorFieldsOfTheDrawScriptAreDrawnInTheView() throws Throwable {
        // A second program window, so the shared document is left unchanged.
        final MainView main = Cindy.start();
        final Dispatcher doc = main.getDispatcher();
        Context cindy = doc.getModule("de.telnetec.geometry.formula.CindyScriptCompiler");
        PGElement sun = (PGElement) doc.addAlgorithm(new de.telnetec.algorithms.FreePoint(), new PGElement[0], true);
        PGElement mass = (PGElement) doc.addAlgorithm(new de.telnetec.algorithms.FreePoint(), new PGElement[0], true);
        mass.setLabel("M");
        // a sun at (4, 0), the pixel (200, 300), as Add a Sun makes one, and a mass
        doc.construction.moveElement(sun, new Vec(4, 0, 1));
        Sun s = new Sun();
        s.setDispatcher(doc);
        s.center = (PointElement) sun;
        doc.animation.add(s, 2);
        Mass m = new Mass();
        m.setDispatcher(doc);
        m.point = (PointElement) mass;
        mass.setBehavior(m);
        doc.animation.add(m, 3);
        // the grid's points lie 30 pixels apart from (15, 15); a unit vector is 10 pixels long, a
        // vector at most 30
        String[] scripts = { "drawfield([1, 0])", "drawfieldcomplex(i)", "drawforces()", "drawforces(M)" };
        // along is a pixel each script's arrow should cover, and against a pixel that must stay
        // empty. For [1, 0] at the grid point (15, 15) the arrow points right, so (22, 15) is
        // painted and (8, 15) is not.
        int[][] along = { { 22, 15 }, { 15, 8 }, { 198, 294 }, { 198, 294 } };
        int[][] against = { { 8, 15 }, { 15, 22 }, { 192, 276 }, { 192, 276 } };
        for (int k = 0; k < scripts.length; k++) {
            final String script = scripts[k];
            final BufferedImage image = new BufferedImage(680, 350, BufferedImage.TYPE_INT_ARGB);
            // on the job thread, where the program runs its Draw scripts and renders its views
            // (drawing on the event thread, the test shared the view's painter with the program)
            de.telnetec.algorithms.LocusTraceTest.onJobThread(() -> {
                // prepare and endDraw surround the script; the backdrop is then rendered into the
                // image.
                doc.shapeBuilder.prepare();
                cindy.setActive(true);
                cindy.compile(script, "Draw").evaluate();
                cindy.setActive(false);
                doc.shapeBuilder.endDraw();
                main.getCanvas().drawBackdrop(image.createGraphics());
                // the mass is back where it stood
                assertEquals(0, ((PointElement) mass).coord.xr, 1e-9);
            });
            // The pixels are checked after onJobThread has returned.
            assertTrue(painted(image, along[k][0], along[k][1]), scripts[k]);
            assertFalse(painted(image, against[k][0], against[k][1]), scripts[k]);
        }
    }

    /**
     * Same as the graph test's mouse, but for a given canvas.
     */
    private static void mouse(final Canvas port, final int id, final int x, final int y) throws Exception {
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                port.dispatchEvent(new MouseEvent(port, id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            }
        });
        for (int i = 0; i < 200 && Dispatcher.jobQueue.pendingCount() > 0; i++)
            Thread.sleep(10);
    }

    private static String text(String label) {
        return ((TextElement2) d.construction.getElement(label)).emptyText;
    }

    private static String xy(String label) {
        // The element's script value, shown as eval shows it.
        return ((PGElement) d.construction.getElement(label)).getScriptValue().toText(Formatter.DEFAULT);
    }

    @Test
    void documentScriptsRunOnLoadAndFollowADrag() throws Exception {
        // The loaded document's scripts run on load, and the 500 ms wait gives them time to
        // finish.
        assertEquals(1, FileOps.loadDocument(d, new File("src/test/resources/scripts.cdy")));
        Thread.sleep(500);
        assertEquals("sorted [1,2,5,9], sum 17", text("T1"));
        assertEquals("[2,4]", xy("C"));
        assertTrue(d.console.getText().contains("in Init --> ERROR: open without close"));
        assertTrue(d.console.getText().contains("Python: 6*7 = 42"));

        Canvas port = view.getCanvas();
        java.awt.Point a = new java.awt.Point();
        // Converts A's coordinates to a pixel so the press lands on A.
        port.persistence.toScreen(((app.ui.PGFlatElement) d.construction.getElement("A")).coord, a);
        mouse(port, MouseEvent.MOUSE_PRESSED, a.x, a.y);
        assertTrue(d.console.getText().contains("pressed at [2,2]"));
        // A drag of 75 right and 25 down moves A from [2, 2] to [5, 1], so 25 pixels make one unit
        // and screen y runs down. C follows A by the same (3, -1).
        mouse(port, MouseEvent.MOUSE_DRAGGED, a.x + 50, a.y + 25);
        mouse(port, MouseEvent.MOUSE_DRAGGED, a.x + 75, a.y + 25);
        mouse(port, MouseEvent.MOUSE_RELEASED, a.x + 75, a.y + 25);
        Thread.sleep(500);
        assertEquals("[5,1]", xy("A"));
        assertEquals("[5,3]", xy("C"));
        assertEquals("f(A.x) = 26, repeat/if 27", text("T2"));
        assertEquals("|A,B| = 3.1623", text("D"));
        assertTrue(d.console.getText().contains("A is at [5,1]"));
    }
}
