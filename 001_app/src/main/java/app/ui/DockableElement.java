/*
 * An expression for an element that is always cast to AbstractDockablePG. On refresh it caches the
 * docking value and runs the dockable's strategy when one is set. It counts as dirty when its own
 * state changed or when the element it is docked to changed since the last layout revision it saw.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;
import de.telnetec.geometry.PGElement;

public abstract class DockableElement extends Expression {

	public PointReceiver position = new PointReceiver();
	public ShapeBuilder wrapped;
	public int cachedDock;

	public DockableElement(PGElement e, Canvas canvas) {
		super(e, canvas);
	}

	public int getTypeCode() {
		return 3;
	}

	public abstract int getKind();

	private int lastCount = 0;
	public boolean isDirty() {
		AbstractDockablePG dockable = (AbstractDockablePG) element;
		boolean dirty=super.isDirty();
	    if(dockable.dockedTo!=null){
    	  dirty=dirty || dockable.dockedTo.hasChanged(lastCount);
          // The revision is stored after the check, so the next call reports only changes made
          // after this one.
          lastCount = dockable.dockedTo.layout.getRevision();
      }
	    return dirty;
	}
	
	public void refreshContent() {
		AbstractDockablePG dockable = (AbstractDockablePG) element;
            cachedDock = dockable.getDocking();
		Tool2 strategy = dockable.getStrategy();
		if (strategy != null)
			strategy.execute(this);
	}

	public PointReceiver getPointAt(int ax, int ay) {

		return position;
	}
	public AbstractDockablePG getDockable() {
		return (AbstractDockablePG) element;
	}
}
