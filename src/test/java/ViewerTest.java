/*
 * Builds a Viewer and a FigureReader directly, reads figure text and recomputes, then drives press
 * and drag and checks positions, label texts and conditions. Objects are fetched by name from the
 * reader, so each figure line starts with the name the test uses. AXES sets 10 pixels per
 * centimetre with the origin at (100,300), x to the right and y upward, and the expected values
 * below rely on that.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The figure viewer's jobs, on figures read by FigureReader; the viewer is an applet and needs
 * a display (CI runs the tests under Xvfb).
 */
class ViewerTest {
	static final String AXES = "scale 10\nO point 100 300 hide\nX point 110 300 hide\nY point 100 290 hide\nx axes O X Y\n";
	Viewer viewer;
	FigureReader reader;

	@BeforeAll
	static void display() {
		assumeFalse(GraphicsEnvironment.isHeadless(), "the viewer is an applet: it needs a display");
	}

	/**
	 * Follows the same steps as Viewer.load, but keeps the reader for name lookups.
	 */
	void load(String figure) throws IOException {
		viewer = new Viewer();
		reader = new FigureReader(viewer);
		viewer.figure = reader.read(new StringReader(figure));
		viewer.update();
	}

	<T> T get(String name) {
		return (T) reader.names.get(name);
	}

	String text(String name) {
		return ((Handle) get(name)).text.trim();
	}

	void drag(int x0, int y0, int x, int y) {
		// press picks the topmost point under the start position; one drag step then moves it and
		// recomputes everything.
		viewer.press(x0, y0);
		viewer.drag(x, y);
	}

	@Test
	void showsEveryKindOfObjectOfTheExample() throws IOException {
		viewer = new Viewer();
		viewer.setSize(800, 600);
		viewer.load(new InputStreamReader(Viewer.class.getResourceAsStream("/example.fig"), "UTF-8"));
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		viewer.paint(image.getGraphics());
		Set<Integer> colors = new HashSet<>();
		for (int x = 0; x < 800; x++)
			for (int y = 0; y < 600; y++) colors.add(image.getRGB(x, y) & 0xffffff);
		// axes, grid, polygon, line, angle, rail, attachment, circle, arc, conic, grid point's coordinates
		for (int c : new int[] { 0x808080, 0xc0c0c0, 0x008000, 0x0000c0, 0xa000a0, 0xc08080, 0x80a0c0, 0xc00000, 0xc06000, 0x008080, 0x804000 })
			assertTrue(colors.contains(c), Integer.toHexString(c));
	}

	@Test
	void dragsFreeAndRotatedPointsKeepsPointsOnObjectsAndSnapsToTheGrid() throws IOException {
		load(AXES + "A point 100 100\nC point 200 200\nS point 250 200\nR rotate C S 1 4\ns segment A C\nP on s 150 150\ng grid x\nG on g 50 250\n");
		Point a = get("A"), s = get("S"), p = get("P"), g = get("G");
		drag(100, 100, 110, 120);
		assertEquals(110, a.posX, 1e-9);
		assertEquals(120, a.posY, 1e-9);
		// The copy maps S's offset from C, (50,0), to (0,50). To land the copy at offset (-50,0),
		// S must move to offset (0,50), that is (200,250).
		drag(200, 250, 150, 200); // the copy, a quarter turn from S
		assertEquals(200, s.posX, 1e-9);
		assertEquals(250, s.posY, 1e-9);
		// P kept parameter 0.5 on segment A C. After A moved, P sits at the midpoint (155,160),
		// where the press finds it.
		drag(155, 160, 300, 100);
		assertEquals(0, (p.posX - a.posX) * (200 - a.posY) - (p.posY - a.posY) * (200 - a.posX), 1e-6);
		// The grid follows the 10-pixel axes, so (63,236) snaps to the nearest crossing, (60,240).
		drag(50, 250, 63, 236);
		assertEquals(60, g.posX, 1e-9);
		assertEquals(240, g.posY, 1e-9);
	}

	@Test
	void measures() throws IOException {
		load(AXES + "B point 130 260\nC point 130 300\nq polygon O B C\ns segment O B\nl line O B\nw angle C O B\nk circle O C\n"
				+ "K1 point 80 300\nK2 point 120 300\nK3 point 100 290\nK4 point 100 310\nK5 point 116 294\nk2 conic K1 K2 K3 K4 K5\n"
				+ "m1 measure Lgth 0 0 s\nm2 measure Lgth 0 0 C l\nm3 measure Lgth 0 0 q\nm4 measure Area 0 0 q\nm5 measure Slo 0 0 l\n"
				+ "m6 measure AngVal 0 0 w\nm7 measure Eq/Co 0 0 B x id=0\nm8 measure Eq/Co 0 0 B x id=256\nm9 measure Eq/Co 0 0 l x\n"
				+ "m10 measure Eq/Co 0 0 k x\nm11 measure Area 0 0 k2\nm12 measure Eq/Co 0 0 k2 x\n");
		// With O (100,300), B (130,260) and C (130,300): OB is 50 px, or 5.00 cm, and C lies
		// 1200/50 = 24 px, or 2.40 cm, from line OB. The triangle's perimeter is 120 px, its area
		// 600 px² or 6.00 cm², and the slope 40/30. The conic passes through (±2,0) and (0,±1) in
		// cm, which gives an area of 2π.
		String[] expected = { "5.00 cm", "2.40 cm", "12.00 cm", "6.00 cm2", "1.33", "53.13 \u00b0", "3.00", "4.00", "y = 1.33x", "x^ + y^ = 3^",
				"6.28 cm2", "2.5x^ + 10y^ - 10 = 0" };
		for (int i = 0; i < expected.length; i++) assertEquals(expected[i], text("m" + (i + 1)));
	}

	@Test
	void calculatesWithUnitsAndOtherLabels() throws IOException {
		load(AXES + "A point 100 100\nB point 130 140\ns segment A B\nm1 measure Lgth 50 50 s hidden\n"
				+ "f1 calc 0 0 2m 30cm +\nf2 calc 0 20 m1 2 *\nf3 calc 0 40 m1 1m / dec=3\nf4 calc 0 60 90deg S\n");
		// 2 m plus 30 cm is 230 cm. m1 is 50 px, or 5 cm, so f2 is 10 cm and f3 is 0.05, shown to
		// three decimals.
		assertEquals("230.00 cm", text("f1"));
		assertEquals("10.00 cm", text("f2"));
		assertEquals("0.050", text("f3"));
		assertEquals("1.00", text("f4"));
		assertNull(viewer.pick(50, 50)); // a hidden label is computed, not hit
	}

	@Test
	void showsConditionalTexts() throws IOException {
		load("A point 0 0\nB point 100 0\nC point 50 50\nD point 50 -50\nl segment A B\nm segment C D\nk circle A B\nQ on k 0 100\n"
				+ "i1 if perpendicular 0 0 \"yes\" \"no\" l m\ni2 if parallel 0 0 \"yes\" \"no\" l m\ni3 if on 0 0 \"yes\" \"no\" Q k\n"
				+ "i4 if equal 0 0 \"yes\" \"no\" C A B\ni5 if collinear 0 0 \"yes\" \"no\" A C B\n");
		// l is horizontal and m vertical. C is 50√2 from both A and B but not on A B, and Q lies
		// on the circle of radius 100.
		boolean[] expected = { true, false, true, true, false };
		for (int i = 0; i < 5; i++) assertEquals(expected[i], ((Conditional) get("i" + (i + 1))).satisfied, "i" + (i + 1));
		// Moving C to (60,50) tilts m and leaves C nearer to B.
		drag(50, 50, 60, 50);
		assertFalse(((Conditional) get("i1")).satisfied);
		assertFalse(((Conditional) get("i4")).satisfied);
	}

	@Test
	void railsAndAttachmentsFollowWithTheirLabels() throws IOException {
		load("A point 100 100\nB point 200 100\ns segment A B\nP on s 150 100\nr rail P s label\nt attach P s\nm measure Lgth 0 0 t' P\n");
		drag(200, 100, 200, 200);
		Rail r = get("r");
		Point p = get("P"), tip = get("t'");
		// After B moves to (200,200), P keeps parameter 0.5 at (150,150). The rail must then be
		// perpendicular to the segment's vector (100,100), and the label's component along the
		// rail must be 6 px.
		assertEquals(0, (r.tip.posX - p.posX) * 100 + (r.tip.posY - p.posY) * 100, 1e-9);
		double l = Math.sqrt(Math.pow(r.tip.posX - p.posX, 2) + Math.pow(r.tip.posY - p.posY, 2));
		assertEquals(6, (r.handle.offsetX * (r.tip.posX - p.posX) + r.handle.offsetY * (r.tip.posY - p.posY)) / l, 1e-9);
		assertEquals(50, tip.posX, 1e-9); // P translated by the segment's vector B to A
		assertEquals(50, tip.posY, 1e-9);
		assertEquals(50, ((Handle) get("m")).anchorPoint.posX, 1e-9);
	}

	@Test
	void showsNonexistentAndUndefinedValues() throws IOException {
		load("scale 10\nO point 100 300\nX point 110 300\nY point 100 290\nx axes O X Y 1\nm1 measure Eq/Co 0 0 O x id=256\n"
				+ "f calc 0 0 1 0 /\nA point 0 0\nB point 0 0\nm2 measure AngVal 0 0 A B X\n");
		assertEquals("undefined", text("m1"));
		// A division by zero shows nonexistent, and so does an angle whose first two points
		// coincide.
		assertEquals("nonexistent", text("f"));
		assertEquals("nonexistent", text("m2"));
	}
}
