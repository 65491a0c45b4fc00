package app.ui;

/**
 * The script engines under the name the drawing functions give them: whether the running script
 * may draw (and change anything) now.
 */
public abstract class DrawingView {
	/**
	 * Side effects (drawing, assignments, output) are carried out only while active.
	 */
	public boolean active;
}
