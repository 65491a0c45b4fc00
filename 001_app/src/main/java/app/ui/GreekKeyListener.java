/*
 * Turns Control-letter keystrokes into Greek letters. Each key handler rebuilds the Latin letter
 * from the key char, picks lower or upper case from Shift, and lookupGreek swaps it for a Greek
 * code point from greekLetterMap. greekNameMap holds the same letters keyed by spelled-out names,
 * and nothing in this class reads it. Both tables are filled by static initializers when the class
 * loads.
 */
package app.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Hashtable;

/**
 * unicode greek table: 0x370 - 0x3ff.
 */
public class GreekKeyListener implements KeyListener {

	/**
	 * Builds a one-character key, so only single-letter entries can match; multi-letter keys such
	 * as "eta" or "psi" are never hit here. A character with no entry, e.g. 'q', comes back
	 * unchanged.
	 */
	static public char lookupGreek(int ch) {
		String r = (String) greekLetterMap.get("" + (char) ch);
		if (r == null)
			return (char) ch;
		return r.charAt(0);
	}

	/**
	 * The arithmetic treats the key char as a control character counting from 1 for 'a': Ctrl+F
	 * gives 6, and 6 + 'a' - 1 = 'f', which maps to phi (U+03C6). The two modifier tests exclude
	 * each other, so at most one rewrite happens per event.
	 */
	public void keyTyped(KeyEvent k) {
		if (isLowerModifier(k)) {
			k.setKeyChar(lookupGreek(k.getKeyChar() + 'a' - 1));
		}
		// With Shift the same offset lands in the capitals: 6 + 'A' - 1 = 'F', which maps to
		// capital phi (U+03A6).
		if (isUpperModifier(k)) {
			k.setKeyChar(lookupGreek(k.getKeyChar() + 'A' - 1));
		}
	}

	private boolean isLowerModifier(KeyEvent k) {
		return !k.isShiftDown() && hasControl(k);
	}

	private boolean hasControl(KeyEvent k) {
		return k.isControlDown();
	}

	/**
	 * keyPressed and keyReleased apply the same rewrite as keyTyped to their own events.
	 */
	public void keyPressed(KeyEvent k) {
		if (isLowerModifier(k)) {
			k.setKeyChar(lookupGreek(k.getKeyChar() + 'a' - 1));
		}
		if (isUpperModifier(k)) {
			k.setKeyChar(lookupGreek(k.getKeyChar() + 'A' - 1));
		}
	}

	private boolean isUpperModifier(KeyEvent k) {
		return k.isShiftDown() && hasControl(k);
	}

	public void keyReleased(KeyEvent k) {
		if (isLowerModifier(k)) {
			k.setKeyChar(lookupGreek(k.getKeyChar() + 'a' - 1));
		}
		if (isUpperModifier(k)) {
			k.setKeyChar(lookupGreek(k.getKeyChar() + 'A' - 1));
		}
	}

	/**
	 * Lower-case names give small letters and capitalised names give capitals; spelling variants
	 * such as "lamda" or "ny" share one code point.
	 */
	public static Hashtable greekNameMap = new Hashtable();
	static {
		greekNameMap.put("alpha", "\u03b1");
		greekNameMap.put("beta", "\u03b2");
		greekNameMap.put("gamma", "\u03b3");
		greekNameMap.put("delta", "\u03b4");
		greekNameMap.put("epsilon", "\u03b5");
		greekNameMap.put("zeta", "\u03b6");
		greekNameMap.put("eta", "\u03b7");
		greekNameMap.put("theta", "\u03b8");
		greekNameMap.put("iota", "\u03b9");
		greekNameMap.put("kappa", "\u03ba");
		greekNameMap.put("lambda", "\u03bb");
		greekNameMap.put("lamda", "\u03bb");
		greekNameMap.put("mu", "\u03bc");
		greekNameMap.put("my", "\u03bc");
		greekNameMap.put("nu", "\u03bd");
		greekNameMap.put("ny", "\u03bd");
		greekNameMap.put("xi", "\u03be");
		greekNameMap.put("omicron", "\u03bf");
		greekNameMap.put("pi", "\u03c0");
		greekNameMap.put("rho", "\u03c1");
		greekNameMap.put("sigma", "\u03c3");
		greekNameMap.put("tau", "\u03c4");
		greekNameMap.put("upsilon", "\u03c5");
		greekNameMap.put("ypsilon", "\u03c5");
		greekNameMap.put("phi", "\u03c6");
		greekNameMap.put("chi", "\u03c7");
		greekNameMap.put("psi", "\u03c8");
		greekNameMap.put("omega", "\u03c9");

		greekNameMap.put("Alpha", "\u0391");
		greekNameMap.put("Beta", "\u0392");
		greekNameMap.put("Gamma", "\u0393");
		greekNameMap.put("Delta", "\u0394");
		greekNameMap.put("Epsilon", "\u0395");
		greekNameMap.put("Zeta", "\u0396");
		greekNameMap.put("Eta", "\u0397");
		greekNameMap.put("Theta", "\u0398");
		greekNameMap.put("Oota", "\u0399");
		greekNameMap.put("Kappa", "\u039a");
		greekNameMap.put("Lambda", "\u039b");
		greekNameMap.put("Lamda", "\u039b");
		greekNameMap.put("Mu", "\u039c");
		greekNameMap.put("My", "\u039c");
		greekNameMap.put("Nu", "\u039d");
		greekNameMap.put("Ny", "\u039d");
		greekNameMap.put("Xi", "\u039e");
		greekNameMap.put("Omicron", "\u039f");
		greekNameMap.put("Pi", "\u03A0");
		greekNameMap.put("Rho", "\u03A1");
		greekNameMap.put("Sigma", "\u03A3");
		greekNameMap.put("Tau", "\u03A4");
		greekNameMap.put("Upsilon", "\u03A5");
		greekNameMap.put("Ypsilon", "\u03A5");
		greekNameMap.put("Phi", "\u03A6");
		greekNameMap.put("Chi", "\u03A7");
		greekNameMap.put("Psi", "\u03A8");
		greekNameMap.put("Omega", "\u03A9");
	}

	/**
	 * Some letters map by sound rather than alphabet position, e.g. "c" to chi, "f" to phi, "y" to
	 * upsilon and "o" to omega. Letters such as 'h', 'q' or 'u' have no entry and pass through
	 * unchanged.
	 */
	public static Hashtable greekLetterMap = new Hashtable();
	static {
		greekLetterMap.put("a", "\u03b1");
		greekLetterMap.put("b", "\u03b2");
		greekLetterMap.put("g", "\u03b3");
		greekLetterMap.put("d", "\u03b4");
		greekLetterMap.put("e", "\u03b5");
		greekLetterMap.put("z", "\u03b6");
		greekLetterMap.put("eta", "\u03b7");
		greekLetterMap.put("theta", "\u03b8");
		greekLetterMap.put("i", "\u03b9");
		greekLetterMap.put("k", "\u03ba");
		greekLetterMap.put("l", "\u03bb");
		greekLetterMap.put("m", "\u03bc");
		greekLetterMap.put("n", "\u03bd");
		greekLetterMap.put("x", "\u03be");
		greekLetterMap.put("omicron", "\u03bf");
		greekLetterMap.put("p", "\u03c0");
		greekLetterMap.put("r", "\u03c1");
		greekLetterMap.put("s", "\u03c3");
		greekLetterMap.put("t", "\u03c4");
		greekLetterMap.put("y", "\u03c5");
		greekLetterMap.put("f", "\u03c6");
		greekLetterMap.put("c", "\u03c7");
		greekLetterMap.put("psi", "\u03c8");
		greekLetterMap.put("o", "\u03c9");

		greekLetterMap.put("A", "\u0391");
		greekLetterMap.put("B", "\u0392");
		greekLetterMap.put("G", "\u0393");
		greekLetterMap.put("D", "\u0394");
		greekLetterMap.put("E", "\u0395");
		greekLetterMap.put("Z", "\u0396");
		greekLetterMap.put("Eta", "\u0397");
		greekLetterMap.put("Theta", "\u0398");
		greekLetterMap.put("I", "\u0399");
		greekLetterMap.put("K", "\u039a");
		greekLetterMap.put("L", "\u039b");
		greekLetterMap.put("M", "\u039c");
		greekLetterMap.put("N", "\u039d");
		greekLetterMap.put("X", "\u039e");
		greekLetterMap.put("Omicron", "\u039f");
		greekLetterMap.put("P", "\u03A0");
		greekLetterMap.put("R", "\u03A1");
		greekLetterMap.put("S", "\u03A3");
		greekLetterMap.put("T", "\u03A4");
		greekLetterMap.put("Y", "\u03A5");
		greekLetterMap.put("F", "\u03A6");
		greekLetterMap.put("C", "\u03A7");
		greekLetterMap.put("Psi", "\u03A8");
		greekLetterMap.put("O", "\u03A9");
	}

}
