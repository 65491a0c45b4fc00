/*
 * A pooled drawing step that, instead of painting, changes one Renderer setting chosen by type:
 * frames, edge fading, line width, point size or maximum depth. obtain takes an instance from a
 * shared ObjectPool and fills in type and value. next hands out a fresh pooled copy of the same
 * type and value. reset puts this instance back into the pool, so it must not be used afterwards.
 */
package app.ui;

import java.awt.Graphics2D;

public class PropertyUpdate extends PoolableShape {

	private int type;
	private double value;

	private static ObjectPool pool = new ObjectPool(new ObjectFactory() {
		public PoolableShape getStep() {
			return new PropertyUpdate();
		}

	}, 5, 2000);

	public static PropertyUpdate obtain(final int type, final double value) {
		final PropertyUpdate fu = (PropertyUpdate) pool.acquire();
		fu.type = type;
		fu.value = value;
		return fu;
	}

	public void draw(final Graphics2D g, final Renderer p) {

		switch (type) {

			case 300 :
				p.setFrames(value);
			break;
			case 301 :
				p.setFadeEdges(value == 1.0);
			break;
			case 302 :
				p.setLineWidth(value);
			break;
			case 303 :
				p.setPointSize(value);
			break;
			case 304 :
				p.setMaxDepth(value);
			break;
			default :
				throw new IllegalStateException("Programming error; unknown type");
		}
	}

	@Override
	public PoolableShape next() {
		return obtain(type, value);
	}

	@Override
	public int getState() {
		return type;
	}

	@Override
	public void attach(final PoolableShape pshape) {
		final PropertyUpdate s = (PropertyUpdate) pshape;
		// attach only copies the value from an update of the same type. Any other type raises
		// ClassCastException.
		if (s.type != type) {
			throw new ClassCastException();
		}
		value = (s).value;
	}

	@Override
	public void reset() {
		pool.release(this);
	}

	public void setValue(final double newValue) {
		value = newValue;
	}

	public static double toDouble(final boolean fade) {
		return fade ? 1.0 : 0.0;
	}
}
