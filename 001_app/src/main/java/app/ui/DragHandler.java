/*
 * Maps begin, locate, end and transform onto the abstract onPress, onDrag, onRelease and onHover,
 * so a subclass implements only those four.
 */
package app.ui;

import de.telnetec.math.Vec;

/**
 * A field layer under the names drawfieldcomplex gives its methods.
 */
public abstract class DragHandler implements Layer {
	public abstract void onPress();

	public abstract PointReceiver onDrag(Vec vec);

	public abstract void onRelease();

	public abstract ListValue onHover(Vec vec, PointReceiver pointreceiver);

	/**
	 * Each forwarder adds nothing; overriding it bypasses the matching hook.
	 */
	public void begin() {
		onPress();
	}

	public PointReceiver locate(Vec vec) {
		return onDrag(vec);
	}

	public void end() {
		onRelease();
	}

	public ListValue transform(Vec vec, PointReceiver pointreceiver) {
		return onHover(vec, pointreceiver);
	}
}
