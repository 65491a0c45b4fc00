/*
 * Callback type that receives a Dispatcher to act on.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public interface DispatchHandler {
	public abstract void apply(Dispatcher dispatch);
}
