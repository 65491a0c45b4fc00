package app.ui;

import java.awt.Graphics2D;

/**
 * a drawable shape that can be linked to other shapes.
 */
public abstract class PoolableShape {
	/**
	 * The base class never sets these links.
	 */
	public PoolableShape parent;
	public PoolableShape child;
	
    public abstract void draw(Graphics2D g2,Renderer painter);

	public abstract PoolableShape next();

	public abstract void attach(PoolableShape e);

	public abstract int getState();
	
	/**
	 * Empty by default; subclasses may override it.
	 */
	public void reset() {
	};
	
}
