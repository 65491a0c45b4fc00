package app.ui;

/**
 * The pattern position a vector of the transformation group was recorded at.
 */
public class IndexEntry {

	public int index;

	/**
	 * The index can be set again, so an entry can move to another pattern position.
	 */
	public IndexEntry(int index) {
		this.index = index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
