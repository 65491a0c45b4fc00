/*
 * Base for key tasks: init stores the Tool and KeyEvent that a subclass's run acts on, overwriting
 * any earlier pair.
 */
package app.ui;

import java.awt.event.KeyEvent;

public abstract class KeyEventBase
extends Task
{
	public Tool context;
	public KeyEvent keyEvent;
	
	public void init(Tool context, KeyEvent keyEvent) {
		this.context = context;
		this.keyEvent = keyEvent;
	}
}
