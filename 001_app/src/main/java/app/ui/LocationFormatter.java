package app.ui;

/**
 * Makes the location prefix of a parse error message.
 */
public interface LocationFormatter {

	/**
	 * Gives the prefix put before a parse error found at that line.
	 */
	String formatLocation(String source, int line);
}
