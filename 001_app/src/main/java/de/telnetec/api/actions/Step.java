/*
 * Plugin action that calls step() on the dispatcher's builder when one exists; state is ignored.
 */
package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.EdgeFactory;
import app.ui.Plugin;

public class Step extends Plugin {

	public void perform(Canvas display, boolean state) {
		 EdgeFactory builder = dispatcher.getBuilder();
		 if (builder != null) builder.step();		
	}

}
