package app.ui;

/**
 * Start and end can be set; step and count are read-only through this interface.
 */
public interface MeasuredBounds {
	
	double getStart();
	
	double getEnd();
	
	double getStep();
	
	int getCount();
	
	void setStart(double v);
	
	void setEnd(double v);
}
