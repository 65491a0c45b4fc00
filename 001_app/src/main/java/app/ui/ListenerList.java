/*
 * Keeps StateListeners in insertion order and broadcasts either a reset or an update carrying an
 * Attribute to each one. Adding the same listener twice makes it notified twice, and remove drops
 * only the first match.
 */
package app.ui;

import java.util.ArrayList;

public class ListenerList {
	private ArrayList listeners = new ArrayList(5);

	public void addListener(StateListener listener) {
		this.listeners.add(listener);

	}

	/** the names the analyzers give addListener and removeListener */
	public void add(StateListener listener) {
		addListener(listener);
	}

	public void remove(StateListener listener) {
		removeListener(listener);
	}

	public void removeListener(StateListener listener) {
		this.listeners.remove(listener);
	}

	public void notifyListeners() {
		// The size is rechecked on each pass, so a listener added during notification is also
		// called in the same round.
		for (int i = 0; i < this.listeners.size(); i++) {
			StateListener l = (StateListener) this.listeners.get(i);
			l.reset();
		}
	}

	public void notifyListenersWith(Attribute shape) {
		for (int i = 0; i < this.listeners.size(); i++) {
			StateListener l = (StateListener) this.listeners.get(i);
			l.update(shape);
		}

	}
}
