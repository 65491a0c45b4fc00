/*
 * An AWT menu item that carries the Frame it was created for and returns it from getFrame.
 */
package app.ui;

import java.awt.Frame;
import java.awt.MenuItem;

public class FrameMenuItem extends MenuItem {
	public Frame frame = null;
	
	public FrameMenuItem(String name, Frame frame) {
		super(name);
		this.frame = frame;
	}
	
	public Frame getFrame() {
		return frame;
	}
}
