package app.ui;

/**
 * The number of half turns an angle has been carried past its principal value, kept in the undo
 * state like the points.
 */
public class Turns implements Node2 {
	public int count;

	public void link(Node2 node) {
		count = ((Turns) node).count;
	}

	public void unlink() {
	}

	/**
	 * Returns a copy, so later changes to count leave the saved state alone.
	 */
	public Node2 next() {
		Turns t = new Turns();
		t.count = count;
		return t;
	}
}
