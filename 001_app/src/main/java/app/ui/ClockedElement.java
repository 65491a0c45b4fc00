package app.ui;

/**
 * A circuit part that acts on an edge of its clock input: the rising edge unless fallingEdge is
 * set instead.
 */
public abstract class ClockedElement extends Element {

	/**
	 * The two flags are separate fields; setting fallingEdge does not clear risingEdge.
	 */
	public boolean risingEdge = true;
	public boolean fallingEdge = false;
}
