/*
 * Turns the current construction inputs into intersection points. After each tool start, click or
 * release, defineIntersection tries the four algorithms in array order and uses the first whose
 * isComplete accepts the inputs. It builds that algorithm, adds each output point and passes them
 * to app.construction, then puts a new instance of the same class in that array slot. If no
 * algorithm matches, nothing is added.
 */
package de.telnetec.modes;

import app.ui.Algorithm;
import app.ui.ConstructionInput;
import app.ui.Canvas;
import app.ui.ElementList;
import app.ui.ElementList2;
import app.ui.Selection;
import app.ui.Tool;

import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.IntersectionCircleCircle;
import de.telnetec.algorithms.IntersectionConicConic;
import de.telnetec.algorithms.IntersectionConicLine;
import de.telnetec.algorithms.Meet;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Defines an intersection
 * 
 */
public class DefineIntersection extends Tool {
	/**
	 * Order matters: the first algorithm whose isComplete accepts the inputs wins, so Meet is
	 * tried before the conic and circle cases.
	 */
	private Definable[] intersectionAlgorithms = new Definable[] {
		new Meet(),
		new IntersectionConicLine(),
		new IntersectionCircleCircle(),
		new IntersectionConicConic()
	};
    private Definable currentAlgorithm;
    public ElementList2 selection;

    public void start()
	{
		super.start();	
		selection = dispatcher.elementList;
		defineIntersection();
		// The next pair starts afresh: an element selected before is not paired with a pick.
		app.construction.reset();
    }

    public void mouseClicked(MouseEvent e, Vec mw, Canvas context) {
    	context.pick(selection, e.getX(), e.getY());
    	app.construction.setSelection(selection);

    	defineIntersection();
    }

    public void mouseReleased(MouseEvent e, Vec mw, Canvas context) {
    	context.pick(selection, e.getX(), e.getY());
    	// Holding Shift passes false to applySelection; otherwise true is passed.
    	boolean plus = !e.isShiftDown();
    	app.construction.applySelection(selection, plus);
    	
    	defineIntersection();
    }

    public void defineIntersection()
	{
		ConstructionInput inputs = app.construction.inputs.getInput();
	    for (int i = 0; i < intersectionAlgorithms.length; i += 1) {
			currentAlgorithm = intersectionAlgorithms[i];
			if (currentAlgorithm.isComplete(inputs)) {
			    currentAlgorithm.setValue(dispatcher.construction.getCurrentState());
			    currentAlgorithm.buildFrom(inputs);
				currentAlgorithm.getDependents();
				currentAlgorithm.prepareRender();
				currentAlgorithm.notifyChanged();
				currentAlgorithm.getOrder();
	
				PGElement[] intersectionPoints = currentAlgorithm.getOutput();
				Vector points = new Vector();
				for (int j = 0; j < intersectionPoints.length; j++) {
			        PGElement point = intersectionPoints[j];
			        points.add(app.addElement(point));
				}
				// The added points go to app.construction together, in output order.
				app.construction.addAll(points);
				
	        	try {
					// The slot gets a fresh instance so the algorithm whose outputs were just
					// added is not built again; if reflection fails, the used instance stays in
					// the slot.
					intersectionAlgorithms[i] = (Definable)currentAlgorithm.getClass().newInstance();
	        	}
	        	catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        	
	        	// Only an instance that is an Algorithm is bound to the current state here.
	        	if (intersectionAlgorithms[i] instanceof Algorithm) {
	        		intersectionAlgorithms[i].setValue(dispatcher.construction.getCurrentState());
	        	}
	        	
				inputs = app.construction.inputs.getInput();
				app.labeling.set((Selection)null);
				Dispatcher.current.setTool(app);
			    // Returning ends the search, so at most one algorithm runs per call.
			    return;
			}
	    }
		Dispatcher.current.setTool(app);
	}
}
