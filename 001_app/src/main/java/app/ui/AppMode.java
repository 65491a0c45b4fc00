package app.ui;

/**
 * Reduced mode leaves out the view names in titles and the extra toolbar buttons.
 */
public class AppMode {

	/**
	 * Static, so one setting holds for every document and view.
	 */
	public static boolean reduced = false;
}
