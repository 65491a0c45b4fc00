/*
 * Command carrying the message soundstop whose text form records that type and its creation time.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class SoundStopEvent extends ElementCommand {
	public SoundStopEvent(Dispatcher d) {
		super(d);
		message = "soundstop";
	}

	public String toString() {
		return "type=soundstop;when=" + createdAt;
	}
}
