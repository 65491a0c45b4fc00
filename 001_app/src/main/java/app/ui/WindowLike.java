/*
 * Lets callers read a title, get or set bounds and pack without knowing the window class.
 */
package app.ui;

import java.awt.Rectangle;

public interface WindowLike {
	public String getTitle();

	public Rectangle getBounds();

	public void setBounds(Rectangle rectangle);

	public void pack();
}
