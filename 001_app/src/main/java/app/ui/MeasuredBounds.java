/*
 * A range with start, end, step and count that also acts as a Body, whose default methods forward
 * to those members.
 */
package app.ui;

public interface MeasuredBounds extends Body {
	
	double getStart();
	
	double getEnd();
	
	double getStep();
	
	int getCount();
	
	void setStart(double v);
	
	void setEnd(double v);

	/* the Body names of the same members */
	default double getX() { return getStart(); }

	default double getY() { return getEnd(); }

	default double getMass() { return getStep(); }

	default int getCharge() { return getCount(); }

	/**
	 * The force setters overwrite start and end instead of adding to them.
	 */
	default void addForceX(double f) { setStart(f); }

	default void addForceY(double f) { setEnd(f); }
}
