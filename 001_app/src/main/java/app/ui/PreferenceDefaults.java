/*
 * Mutable static defaults; any write is seen by every later reader.
 */
package app.ui;

public class PreferenceDefaults {
	public static int defaultLevel = 1;
	public static boolean debugEnabled = false;
	public static boolean showGrid = true;
	public static int fontSize = 12;
	public static int stepCount = 3;
    public static int defaultSize = 80;
}
