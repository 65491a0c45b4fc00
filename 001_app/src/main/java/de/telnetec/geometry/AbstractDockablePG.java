package de.telnetec.geometry;

import app.ui.DockingSnapper;
import app.ui.ElementBase;
import app.ui.Tool2;
import app.ui.PointReceiver;
import app.ui.PointDragHandler;
import app.ui.ResetMouseHandler;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;

/**
 * An element that either floats freely or is docked to another element.
 * Stores the {@link app.ui.Tool2} mouse strategy used for it.
 */
public abstract class AbstractDockablePG extends ElementBase {
	/**
	 * Starts at -1, which is neither floating (0) nor a known docking type, so writeState emits
	 * setDocking until setFloating or setDocking has been called.
	 */
	private int docking = -1;
	private Tool2 strategy;
	
	// docking relative to
	public PGElement dockedTo=null;

	// dockOffset offset from dockedTo position
	public PointReceiver dockOffset=new PointReceiver();

	/** Floating position of element */
	public Vec floatPosition=new Vec();
	/** floatPosition under the name the text tool gives it: the same vector */
	public final Vec position=floatPosition;

	// dock ratio
	public double dockRatio=0.5;

	// dragging is allowed when 
	// not closed
	public boolean canDrag() {
		return !style.isClosed();
	}
	
	public void placeFloating(Vec v) {
		// The stored position is always normalized, so writeState writes it back in that form.
		floatPosition.assign(v).normalize();
	}
	
	/** Serialize the dockable element*/
	public void writeState(PrintWriter writer) {
		// Only type 0 counts as floating; every other value, including the initial -1, is written
		// as a setDocking call.
		if (getDocking() != 0)
			writer.println(this + ".setDocking(" + 
									getDocking() + "," + dockRatio + "," + 
									dockOffset.getX() + "," + dockOffset.getY() + "," + 
									dockedTo + ");");
		else 
			writer.println(this + ".setFloating(" + floatPosition + ");");
	}
	
	public void setFloating(Vec v) {
		placeFloating(v);		
		// The type must be 0 before refresh so that the refresh sees the element as floating.
		setDocking2(0);
		algorithm.refresh();
		setStrategy(ResetMouseHandler.getInstance());
	}
	
	/** 
	 * Set docking data: Docking type, dockRatio, dockOffset 
	 * and install the mouse strategy matching the docking type.
	 *
	 * @param dock Docking type
	 * @param ratio dock ratio
	 * @param x docking offset horizontal 
	 * @param y docking offset vertical
	 * @param f the element to dock to
	 */
	public void setDocking(Complex dock, Complex ratio, Complex x, Complex y, StringPGPair f) {
		// Only the real part is used and it is truncated toward zero, e.g. 2.9 gives type 2.
		setDocking2((int)dock.re);
		switch (getDocking()) {
			case 0:
				setStrategy(ResetMouseHandler.getInstance()); break;
			case 1:
				setStrategy(PointDragHandler.getInstance()); break;				
			case 2:
			case 3:
			case 4:
			case 5:
				setStrategy(DockingSnapper.getInstance()); break;
			// An unknown type is still stored, but gets the reset handler like a floating element.
			default:
				System.err.println("Cannot set Strategy " + getDocking());
				setStrategy(ResetMouseHandler.getInstance()); break; 
			}
		
		dockRatio=ratio.re;
		dockOffset.set(x.re, y.re);
		// f must not be null; dockedTo must be assigned before dockTo and refresh read it.
		dockedTo = f.element;
		algorithm.setOutput(new PGElement[] { dockedTo });
		algorithm.refresh();
	}
	
	/** 
	 * Returns docking type
	 * 
	 * Describes in which way the element is docked to the other element.
	 *@return docking type as int.
	 * 
	 * 0 := no docking (= free element),  <br>
	 * 1 := dragged like a point, <br>
	 * 2 to 5 := snapped by {@link app.ui.DockingSnapper}.
	 */
	public int getDocking() {
		return docking;
	}
	
	public void setDocking2(int d) {
		docking = d;
	}
	
	/**
	 * Specify the mouse Strategy for this object. 
	 * The previous strategy is notified before it is replaced.
	 * 
	 * @param l
	 */
	public void setStrategy(Tool2 l) {
		// The old strategy is told through onPick before it is dropped; a null old strategy is
		// skipped.
		if (strategy != null)
			strategy.onPick(this);
		strategy = l;
	}
	
	public Tool2 getStrategy() {
		return strategy;
	}
	/**
	 * Overrides ElementBase implementation and
	 * removes the mouse strategy of this element.
	 */
	public void attach(Dispatcher m) {
		super.attach(m);
		// Notifies the current strategy and leaves none installed until setFloating or setDocking
		// runs again.
		setStrategy(null);
	}

	/**
	 * Joining a construction keeps the strategy the element was docked with (a measure's text is
	 * docked to its point before it is added); only the dispatcher is taken.
	 */
	public void attachDispatcher(Dispatcher m) {
		setDispatcher(m);
	}
}
