package app.ui;

/**
 * Counts the layout changes of an element (PGElement.layout); the elements docked to it lay
 * themselves out again when the count has moved on since they last looked.
 */
public class LayoutRevision {
	private int revision;

	public void updateLayout() {
		// Readers test the count only for change, so a wrap on overflow still reads as moved on.
		revision++;
	}

	public int getRevision() {
		return revision;
	}
}
