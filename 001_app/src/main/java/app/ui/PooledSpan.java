/*
 * Span between two conic data values, drawn dotted or solid, whose instances are reused through
 * one shared static ObjectPool. obtain takes an instance and copies the type and both ends into
 * it; recycle returns it to the pool.
 */
package app.ui;

import java.awt.Graphics2D;

public class PooledSpan extends PoolableObject {
	private int type;
	private ConicData start = new ConicData();
	private ConicData end = new ConicData();
	
	private static ObjectPool pool = new ObjectPool(new Factory() {
		public PoolableObject create() {
			return new PooledSpan();
		}
	});
	
	public static PooledSpan obtain(int type, ConicData start, ConicData end) {
		PooledSpan span = (PooledSpan) pool.obtain();
		span.type = type;
		span.setRange(start, end);
		return span;
	}
	
	public int getType() {
		return type;
	}
	
	public void setRange(ConicData a, ConicData b) {
		// Values are copied into the span's own ConicData, so the caller keeps ownership of its
		// arguments.
		start.copyFrom(a);
		end.copyFrom(b);
	}
	
	public void recycle() {
		pool.release(this);
	}
	
	/**
	 * The copy is another pooled instance with the same type and ends.
	 */
	public PoolableObject copy() {
		return obtain(type, start, end);
	}
	
	public void draw(Graphics2D g, Renderer renderer) {
		// Type 400 draws dotted, 401 solid; any other type throws.
		switch (type) {
			case 400:
				renderer.drawDotted(start, end);
				break;
			case 401:
				renderer.drawSolid(start, end);
				break;
			default:
				throw new IllegalStateException("programming error, unknown type");
		}
	}

	public void copyFrom(PoolableObject copy) {
		start.copyFrom(((PooledSpan) copy).start);
		end.copyFrom(((PooledSpan) copy).end);
	}
}
