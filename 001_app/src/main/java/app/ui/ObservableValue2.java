/*
 * An int that notifies its Observers when it is set to a different value, or on every set when
 * notifyAlways is true.
 */
package app.ui;

import java.util.Observable;

public class ObservableValue2 extends Observable {

	public boolean notifyAlways = false;
	public ObservableValue2(String name, int initialValue) {
		// The field starts at 0, so an initial value of 0 sends no notification here.
		setValue(initialValue);
		this.name = name;
	}

	public ObservableValue2(String name, int initialValue, boolean notifyAlways) {
		// notifyAlways is assigned before the initial value so that it already applies to that
		// first set.
		this.notifyAlways = notifyAlways;
		setValue(initialValue);
		this.name = name;
	}

	public synchronized void setValue(int value) {
		if (notifyAlways || value != this.value) {
			this.value = value;
			setChanged();
			notifyObservers();
		}
	}

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public int value;

	public String name;

}
