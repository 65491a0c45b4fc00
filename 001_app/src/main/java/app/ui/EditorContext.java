/*
 * An interface that gives editing code indexed points, a target canvas, a painter hook, an enabled
 * flag and a style.
 */
package app.ui;

public interface EditorContext {
	PointReceiver getItem(int i);

	/**
	 * Returns the same object as getItem unless an implementation overrides it.
	 */
	default PointReceiver getAnchor(int i) {
		return getItem(i);
	}

	int getCount();

	Canvas getTarget();

	void setListener(ConicPainter l);

	boolean isEnabled();

	ElementStyle getStyle();
}
