/*
 * An Observable boolean with a name; setValue stores the value and notifies observers only when it
 * changes, or on every call when forceNotify is set.
 */
package app.ui;

import java.util.Observable;

public class Flag extends Observable {

	public boolean value;
	private boolean forceNotify = false;
	private String name;

	public Flag(String name, boolean value) {
		setValue(value);
		this.name = name;
	}

	public Flag(String name, boolean value, boolean forceNotify) {
		// forceNotify is assigned before setValue so the constructor's own call already honours
		// it.
		this.forceNotify = forceNotify;
		setValue(value);
		this.name = name;
	}

	public void setValue(boolean value) {
		if (forceNotify || value != this.value) {
			this.value = value;
			setChanged();
			notifyObservers();
		}
	}

	public boolean getValue() {
		return value;
	}

	public String getName() {
		return name;
	}
}
