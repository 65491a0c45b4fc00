/*
 * Builds an angular bisector from two picked lines. mousePressed keeps at most one picked element
 * and records it as firstPoint or secondPoint, together with the click's world position. Once the
 * construction inputs satisfy the AngularBisector, it adds a Meet of the first two inputs, builds
 * the bisector and adds its first output. mouseDragged tracks a candidate second line and
 * recomputes orientation from the stored positions, and the next completed build copies that value
 * into the bisector.
 */
package de.telnetec.modes;

import app.ui.ConstructionInput;
import app.ui.Canvas;
import app.ui.ElementList;
import app.ui.ElementList2;
import app.ui.LineElement;
import app.ui.Messages;
import app.ui.PointElement;
import app.ui.PointValue;
import app.ui.Selection;
import app.ui.Style;
import app.ui.Tool;

import de.telnetec.algorithms.AngularBisector;
import de.telnetec.algorithms.Meet;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * The tool for defining an angular bisector.
 */
public final class DefineAngularBisector extends Tool
{
	/**
	 * Despite the names, both fields hold lines taken from the selection by getLine.
	 */
	private LineElement firstPoint, secondPoint;
    public Style bisectorStyle = new Style();

    // orientation of the bisector and the world positions of the two clicks
    private int orientation;
    private Vec firstVec = new Vec();
    private Vec secondVec = new Vec();

    public ElementList2 selection;
    public AngularBisector bisector;

	public void start()
	{
		super.start();

		selection = dispatcher.elementList;

		// Restricts selection by the class resolved for java.util.Vector, which is looked up once
		// and cached in the static vectorClass.
		dispatcher.construction.selectByClass(vectorClass == null
				? (vectorClass = classForName("java.util.Vector"))
				: vectorClass);

		firstPoint = null;
		secondPoint = null;
		bisector = new AngularBisector();
	    bisector.setValue(dispatcher.construction.getCurrentState());
	    
		// The status message key is the mode name followed by the bisector's next step for the
		// current inputs.
		app.setStatus(Messages.get(getModeName() + bisector.nextStep(app.construction.inputs.getInput())));
		Dispatcher.current.setTool(app);
	}

    public void mousePressed(MouseEvent e, Vec mouse, Canvas context)
    {
		context.pick(selection, e.getX(), e.getY());
		dispatcher.construction.selectElements(selection);

		// Deselects and drops elements from the front of the list until one remains, so only the
		// last picked element is considered.
		while (selection.size() > 1) {
			PGElement point = selection.get(0);
			app.construction.setSelected(point, false);
		    selection.remove(point);
		}

		if (selection.getElementCount() == 1) { // exactly one element picked
		    if (firstPoint == null) {
	        	firstPoint = selection.getLine(0);
				context.persistence.projectAt((double) e.getX(), (double) e.getY(), firstVec);
		    }
		    else {
	    		secondPoint = selection.getLine(0);
				context.persistence.projectAt((double) e.getX(), (double) e.getY(), secondVec);
				
				// Picking the same line twice discards both lines and clears the preview style.
				if (firstPoint == secondPoint) {
				    firstPoint = null;
		    		secondPoint = null;
	    			context.clearStyle(bisectorStyle);
				}
		    }
	    }

		ConstructionInput inputs = app.construction.inputs.getInput();
        if ((selection.getElementCount() == 1)
		   && bisector.isComplete(inputs)) {
		    dispatcher.construction.selectByClass(vectorClass == null
					? (vectorClass = classForName("java.util.Vector"))
					: vectorClass);
			
			// The Meet of the first two inputs is added and appended to the inputs before
			// buildFrom, so the bisector receives both lines plus their meeting point.
			inputs.add((PGElement) dispatcher.addAlgorithm(new Meet(),
					new PGElement[] { inputs.get(0), inputs.get(1) }, false));
			// orientation holds the value from the last drag; without a drag it keeps its earlier
			// value, which starts at zero.
			bisector.orientation = orientation;
			bisector.buildFrom(inputs);
			PGElement[] output = bisector.getDependents();
			bisector.prepareRender();
			bisector.notifyChanged();
			bisector.getOrder();

			// The bisector is not selected: the selection holds the picks, and the next pair starts afresh.
			PGElement lastElement = app.addElement(output[0]);
			
			bisector = new AngularBisector();
	        bisector.setValue(dispatcher.construction.getCurrentState());
			firstPoint = null;
			secondPoint = null;

			context.clearStyle(bisectorStyle);
			app.labeling.set((Selection)null);
			Dispatcher.current.setTool(app);
	    }
		else {
			Dispatcher.current.setTool(app);
        }

		// The status is refreshed after either branch and uses whichever bisector is current at
		// that point.
		app.setStatus(Messages.get(getModeName() + bisector.nextStep(inputs)));
    }

    public void mouseDragged(MouseEvent e, Vec mouse, Canvas context)
    {
    	context.pick(selection, e.getX(), e.getY());
		if (firstPoint != null) {
	    	// The first line is removed from the fresh pick so the drag looks for a different
	    	// second line.
	    	selection.remove(firstPoint);

		    if ((selection.getElementCount() != 1)
		    		&& (secondPoint != null)) {
		    	secondPoint = null;
	    		context.clearStyle(bisectorStyle);
		    }
	    	if (selection.getElementCount() == 1) {
	    		secondPoint = selection.getLine(0);
		    }
		    // orientation is recomputed only while two distinct lines are held, from those lines
		    // and the two stored click positions.
		    if (firstPoint != null && secondPoint != null && firstPoint != secondPoint) {
		    	context.persistence.projectAt((double) e.getX(), (double) e.getY(), secondVec);
				orientation = bisectorStyle.computeOrientation(context, firstPoint, secondPoint, firstVec, secondVec);
	        	context.setStyle(bisectorStyle);
	        	Dispatcher.current.setTool(app);
		    }
		}
    }

	public void mouseReleased(MouseEvent e, Vec mouse, Canvas context) {}

	public void detach(Dispatcher dispatcher) {}

	public static Class vectorClass;

	/**
	 * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError, so the
	 * conditional lookups above need no try block.
	 */
	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public String getModeName() {
		return "define.de.cinderella.algorithms.AngularBisector";
	}
}
