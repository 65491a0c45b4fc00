/*
 * Holds one double that can be read, set, copied between instances through link, push and remove,
 * and refreshed from an ObservableValue when notified; the methods that take another object cast
 * it to MutableDouble.
 */
package app.ui;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * a mutable holder of a double value
 */
public class MutableDouble implements Serializable, Node2, ObjectStack, Observer {

	public double value=0;
	
	public double get() {
		return value;
	}
	
	public void set(double d) {
		value=d;
	}
	

	public MutableDouble() {
		value=0;
	}
	public MutableDouble(double d) {
		value=d;
	}
	
	public void link(Node2 e) {
		MutableDouble mutableDouble=(MutableDouble)e;
		value=mutableDouble.value;
	}

	public void setValue(double d) {
		value=d;
	}

	public Object clone() {
		MutableDouble mutableDouble= new MutableDouble(value);
		
		return mutableDouble;
	}

	public boolean accepts(Object top) {
		// Exact == comparison, so NaN never matches, not even NaN.
		return value == ((MutableDouble)top).value;
	}

	/**
	 * Copies this value into top; remove copies in the other direction.
	 */
	public void push(Object top) {
		((MutableDouble)top).value=value;
	}

	public void remove(Object top) {
		value=((MutableDouble)top).value;
	}
	public void unlink() {
	}

	/**
	 * Notifications from any other Observable type are ignored.
	 */
	public void update(Observable observable, Object arg) {
		if (observable instanceof ObservableValue) {
			ObservableValue n=(ObservableValue) observable;
			setValue(n.value);
		}
	}
	/**
	 * copy gives a fresh holder at zero, while next gives one already linked to this value.
	 */
	public ObjectStack copy() {
		return new MutableDouble();
	}
	public Node2 next() {
		Node2 r=new MutableDouble();
		r.link(this);
		return r;
	}
}
