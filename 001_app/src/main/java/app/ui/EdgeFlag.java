package app.ui;

/**
 * One edge flag of a Tetrahedron (0 intact, 2 merged), kept in the undo state like the points.
 */
public class EdgeFlag implements Node2 {
	public int value;

	public void link(Node2 node) {
		// node must be an EdgeFlag, or the cast throws.
		value = ((EdgeFlag) node).value;
	}

	public void unlink() {
	}

	/**
	 * A new copy, so the stored state keeps the value as it is now.
	 */
	public Node2 next() {
		EdgeFlag f = new EdgeFlag();
		f.value = value;
		return f;
	}
}
