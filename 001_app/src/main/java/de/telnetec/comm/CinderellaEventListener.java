package de.telnetec.comm;

import app.ui.ElementCommand;

/**
 * Listens to events that are sent within the Java
 * virtual machine.
 */
public interface CinderellaEventListener {
	/**
	 * This method is called by a Cinderella event sending object, whenever there
	 * is an event. It is up to the receiving object to react properly on that.
	 * @param ec the event
	 */
	public void handleEvent(ElementCommand ec);
}
