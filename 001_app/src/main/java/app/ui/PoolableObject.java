package app.ui;

/**
 * The name under which some of the pooled shapes of the script drawing extend PoolableShape.
 * Their methods go by other names (getType, recycle, copy, copyFrom); these link the two.
 */
public abstract class PoolableObject extends PoolableShape {
	public int getState() {
		return getType();
	}

	public int getType() {
		return 0;
	}

	public void reset() {
		recycle();
	}

	public void recycle() {
	}

	public PoolableShape next() {
		return copy();
	}

	public PoolableObject copy() {
		// By default this returns this itself, so next() gives the same instance.
		return this;
	}

	public void attach(PoolableShape e) {
		// Any shape that is not a PoolableObject throws ClassCastException.
		attach((PoolableObject) e);
	}

	public void attach(PoolableObject o) {
		copyFrom(o);
	}

	public void copyFrom(PoolableObject o) {
	}
}
