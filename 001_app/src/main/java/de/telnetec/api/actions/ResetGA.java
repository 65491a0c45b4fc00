/*
 * Plugin action that resets the dispatcher's builder when one exists; the state argument is not
 * used.
 */
package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.EdgeFactory;
import app.ui.Plugin;

public class ResetGA extends Plugin {

	public void perform(Canvas display, boolean state) {
		EdgeFactory builder = dispatcher.getBuilder();
		if (builder != null) {
			builder.reset();
		}		
	}

}
