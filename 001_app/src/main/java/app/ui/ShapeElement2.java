/*
 * An Expression with three handles, a public default size of 50 by 30, and point and label fields;
 * reset, paint and drawOutline do nothing.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

import java.awt.Graphics2D;

public class ShapeElement2 extends Expression {
	
	private Vec startPoint = new Vec();
	private Vec endPoint = new Vec();	
	private PointReceiver startLabel = new PointReceiver();
	private PointReceiver endLabel = new PointReceiver();
	
	private PointReceiver edgeLabel = new PointReceiver();
	
	public int width = 50, height = 30;

	public ShapeElement2(PGElement element, Canvas ctx) {
		super(element, ctx);
	}
	
	@Override
	public void reset() {
	}	
	
	@Override
	public int getHandleCount() {
		return 3;
	}	
	
	@Override
	public void paint(Graphics2D g) {
	}	
	
	@Override
	public void drawOutline(Graphics2D g) {			
	}

}
