import java.awt.Color;

/**
 * One text-style run of a label: font, size, AWT font style in attributes%4, colour.
 */
class Style {
	String fontName = "SansSerif";
	int baseline = 0;
	int fontSize = 12;
	/**
	 * Handle uses only attributes % 4, as the AWT font style.
	 */
	int attributes = 0;
	Color color = Color.black;
}
