/*
 * Collects three picked points over successive mouse presses and turns them into an angle-mark
 * element once a third distinct point arrives. mousePressed picks under the cursor into the
 * dispatcher's shared element list and marks those elements selected. handleClick then fills
 * firstPoint, secondPoint and thirdPoint in that order. Picking a point that repeats an earlier
 * one clears some or all of the gathered points instead of building a mark. After a mark is added,
 * a fresh AngleMark is bound to the current construction state so the next three clicks start
 * over.
 */
package de.telnetec.modes;

import app.ui.Canvas;
import app.ui.ElementList;
import app.ui.ElementList2;
import app.ui.LineElement;
import app.ui.Messages;
import app.ui.PointElement;
import app.ui.Selection;
import app.ui.Style;
import app.ui.Tool;

import de.telnetec.algorithms.AngleMark;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * The tool for defining an angle mark.
 */
public final class DefineAngleMark extends Tool
{
    private Complex complex = new Complex();
    private LineElement previousPoint;
    private LineElement pendingPoint;

    private PointElement firstPoint, secondPoint, thirdPoint;

	public Style markStyle = new Style();

	private Vec lastMouse = new Vec();
    private Vec scratchVec = new Vec();
    private Vec scratchVec2 = new Vec();
    private Vec scratchVec3 = new Vec();
    private Vec scratchVec4 = new Vec();

    public ElementList2 selection;
    private boolean dragging = false;
    private boolean secondPending = false;
	public AngleMark angleMark;

    /**
     * Resets the construction selection, points selection at the dispatcher's list and creates the
     * AngleMark that the next complete triple will feed. The status key is the mode name with "0"
     * appended.
     */
    public void start()
    {
    	super.start();
		app.construction.reset();
		selection = dispatcher.elementList;

		previousPoint = null;
		pendingPoint = null;

		angleMark = new AngleMark();
		angleMark.setValue(dispatcher.construction.getCurrentState());
		
		app.setStatus(Messages.get(getModeName() + "0"));
		Dispatcher.current.setTool(app);
    }

    private void handleClick(Canvas context)
    {
    	// A press that hit nothing leaves the gathered points untouched.
    	if (selection.get(0) == null) { 
    		return;
    	}

    	if (firstPoint == null) {
    		firstPoint = selection.getPoint(0);
    	}
    	else if (secondPoint == null) {
    		secondPoint = selection.getPoint(0);
    		// Clicking the first point again drops both points, so the next click begins a new
    		// triple.
    		if (secondPoint == firstPoint) {
    			secondPoint = null;
    			firstPoint = null;
    			secondPending = false;
    		}
    	} 
    	else {
    		if (thirdPoint == null) {
    			thirdPoint = selection.getPoint(0);

    			// Repeating the second point keeps firstPoint, so the next click is taken as a new
    			// second point.
    			if (thirdPoint == secondPoint) {
    				secondPoint = null;
    				thirdPoint = null;
    			}
    			else if (thirdPoint == firstPoint) {
	    			secondPoint = null;
	    			firstPoint = null;
	    			thirdPoint = null;
	    			secondPending = false;
    			}
	    		else {
	    			// The output order puts secondPoint first, then firstPoint, then thirdPoint:
	    			// clicks on A, B and C pass B, A, C.
	    			angleMark.setOutput(new PGElement[] {
						secondPoint, firstPoint, thirdPoint
					});

	    			angleMark.prepareRender();
	    			angleMark.notifyChanged();
	    			angleMark.getOrder();

	    			PGElement[] output = angleMark.getDependents();

	    			PGElement top = app.addElement(output[0]);
	    			
	    			// Replaced so that the algorithm whose output was just added is not reused for
	    			// the next triple.
	    			angleMark = new AngleMark();
	    			angleMark.setValue(dispatcher.construction.getCurrentState());

	    			app.construction.setSelected(firstPoint, false);
	    			app.construction.setSelected(secondPoint, false);
	    			app.construction.setSelected(thirdPoint, false);

	    			firstPoint = null;
	    			secondPoint = null;
	    			thirdPoint = null;

	    			context.clearStyle(markStyle);

	    			app.labeling.set((Selection)null);
	    			// After the three input points are deselected, only the new mark stays
	    			// selected.
	    			app.construction.setSelected(top, true);
	    			dragging = false;
	    			secondPending = false;
	    		}
    		}
    	}

    	Dispatcher.current.setTool(app);
    }

    public void mousePressed(MouseEvent e, Vec mw, Canvas context)
    {
    	context.pick(selection, e.getX(), e.getY());

		dispatcher.construction.selectElements(selection);
    	handleClick(context);
    }

	public void mouseDragged(MouseEvent e, Vec mw, Canvas context) {}

	public void mouseReleased(MouseEvent e, Vec mw, Canvas context) {}

	public void detach(Dispatcher dispatcher) {}
}
