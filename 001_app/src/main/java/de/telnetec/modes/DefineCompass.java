/*
 * Drives a three-step compass construction from mouse clicks and shows a live preview. Each click
 * on exactly one point fills firstPoint, secondPoint and radiusPoint in turn, and the third such
 * click builds a Compass from all three. A click that is not a single point looks for a
 * measurement instead. A radius taken from that measurement switches to CompassByRadius, so the
 * next single-point click supplies the last input. In both flows three helper points and a helper
 * measurement are moved to the picked coordinates and the mouse position, and a
 * ConstructionHandler on the canvas redraws the preview from them. The helper lists are filled in
 * attach, so attach must run before the first click.
 */
package de.telnetec.modes;

import app.ui.Algorithm;
import app.ui.ConstructionHandler;
import app.ui.ConstructionInput;
import app.ui.Canvas;
import app.ui.ElementList;
import app.ui.ElementList2;
import app.ui.Measurement;
import app.ui.Messages;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.Preferences;
import app.ui.Selection;
import app.ui.Tool;

import de.telnetec.algorithms.Compass;
import de.telnetec.algorithms.CompassByRadius;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * Defines a compass.
 * 
 */
public final class DefineCompass extends Tool {
    private ElementList2 selection;

    private PointElement firstPoint;
    private PointElement secondPoint;
    private PointElement radiusPoint;
    private Vec mouseVec = new Vec();

    /**
     * Read from preferences once, when the class loads, with a default of true; it decides whether
     * the third helper point follows the mouse during the first step.
     */
    private static boolean classicCompass = Preferences.getBoolean("cinderella.compass.classic",true);

    private Measurement radiusElement;
	private ConstructionHandler compassHandler;

	/**
	 * helperList feeds the Compass preview with the three helper points, and helperList2 feeds the
	 * CompassByRadius preview with the third helper point and the helper measurement.
	 */
	public void attach(Dispatcher dispatcher) {
		super.attach(dispatcher);
        
        helperList.add(helperPoint1);
        helperList.add(helperPoint2);
        helperList.add(helperPoint3);

        helperList2.add(helperPoint3);
        helperList2.add(helperSelection);
	}

    public void start() {
        super.start();
        app.construction.reset();
        selection = dispatcher.elementList;
        Dispatcher.current.setTool(app);
        app.setStatus(Messages.get(getModeName()+"0"));
    }

	/**
	 * Clears the first and second points and the radius element, and disposes any preview handler
	 * so it stops drawing.
	 */
	public void deactivate() {
		super.deactivate();
		firstPoint = null;
		secondPoint = null;
		radiusElement = null;
		if (compassHandler!=null)
			compassHandler.dispose();
		compassHandler = null;
	}

    public void mouseClicked(MouseEvent e, Vec mw, Canvas context) {
        context.pickAll(selection, e.getX(), e.getY());
    	
        // Only an unambiguous pick of a single point moves the steps forward; other hits are
        // checked for a measurement to use as a radius.
        if (selection.size() == 1 && selection.getPointCount() == 1) {
		    // The first point is taken only while no radius measurement is active; when a radius
		    // is set, the next point click falls through to the radiusPoint branch and completes a
		    // CompassByRadius.
		    if ((firstPoint == null)
					&& (radiusElement == null)) {
			    firstPoint = selection.getPoint(0);
			    app.construction.setSelected(firstPoint, true);
			    // A new handler is made for each construction and installed on the canvas; it
			    // draws from helperList, not from the real points.
			    compassHandler = new ConstructionHandler(new Compass(), dispatcher.construction.getCurrentState(), helperList, dispatcher.view, context);
			    context.setHandler(compassHandler);
			    app.setStatus(Messages.get(getModeName()+"1"));
			}
			else if ((secondPoint == null)
					 && (radiusElement == null)) {
			    secondPoint = selection.getPoint(0);
	
			    // Choosing the first point again undoes step one and returns the status to the
			    // first message.
			    if (secondPoint == firstPoint) {
			        app.construction.setSelected(firstPoint, false);
			        firstPoint = null;
			        secondPoint = null;

				    app.setStatus(Messages.get(getModeName()+"0"));
			    }
			    else {
		    		app.construction.setSelected(secondPoint, true);
				    app.setStatus(Messages.get(getModeName()+"2"));
			    }
			}
			else if (radiusPoint == null) {
	            // The third point completes the inputs; createCompassElement clears all steps, so
	            // the status goes back to the first message.
	            radiusPoint = selection.getPoint(0);
			    app.construction.setSelected(radiusPoint, true);
			    createCompassElement();

			    app.setStatus(Messages.get(getModeName()+"0"));
			}
        }
		else {
		    // Any click that is not a single point replaces radiusElement with what the pick
		    // yields; a non-null measurement has its value copied into helperSelection for the
		    // preview.
		    radiusElement = selection.getMeasurement();
			if (radiusElement != null) {
				helperSelection.value.set(radiusElement.value);
			    app.construction.setSelected(radiusElement, true);
				compassHandler = new ConstructionHandler(new CompassByRadius(), dispatcher.construction.getCurrentState(), helperList2, dispatcher.view, context);
				context.setHandler(compassHandler);
			    app.setStatus(Messages.get(getModeName().concat("2")));
			}
		}

		// Compass feedback
		context.persistence.projectAt((double) e.getX(), (double) e.getY(), mouseVec);

        if ((firstPoint != null)
				&& (secondPoint == null)) {
            // First step, move to second step
            ((PGFlatElement)helperPoint1).coord.set(((PGFlatElement)firstPoint).coord);
            ((PGFlatElement)helperPoint2).coord.set(mouseVec);
            // in classic mode the third helper point follows the mouse as well
            if (classicCompass) {
                ((PGFlatElement)helperPoint3).coord.set(mouseVec);
            }
            else {
                ((PGFlatElement)helperPoint3).coord.set(((PGFlatElement)firstPoint).coord);
            }
			compassHandler.update();
        }
		// In the second step, helpers 1 and 2 mark the two chosen points and helper 3 follows the
		// mouse.
		if (firstPoint != null && secondPoint != null) {
            // Second step, move to third step
            ((PGFlatElement)helperPoint1).coord.set(((PGFlatElement)firstPoint).coord);
            ((PGFlatElement)helperPoint2).coord.set(((PGFlatElement)secondPoint).coord);
            ((PGFlatElement)helperPoint3).coord.set(mouseVec);
            compassHandler.update();
		}
		// In the radius flow, the helper measurement is refreshed from the chosen measurement and
		// helper 3 follows the mouse.
		if (radiusElement!=null) {
			helperSelection.value.set(radiusElement.value);
            ((PGFlatElement)helperPoint3).coord.set(mouseVec);
            compassHandler.update();
		}

	    Dispatcher.current.setTool(app);
    }

	/**
	 * Repeats the click's preview updates while dragging, but leaves helper 1 and the fixed second
	 * point alone because the click already placed them.
	 */
	public void mouseDragged(MouseEvent e, Vec mw, Canvas context) {
		context.persistence.projectAt((double) e.getX(), (double) e.getY(), mouseVec);
        if ((firstPoint != null)
				&& (secondPoint == null)) {
            // First step, move to second step
            ((PGFlatElement)helperPoint2).coord.set(mouseVec);
            // in classic mode the third helper point follows the mouse as well
            if (classicCompass) {
                ((PGFlatElement)helperPoint3).coord.set(mouseVec);
            }
            else {
                ((PGFlatElement)helperPoint3).coord.set(((PGFlatElement)firstPoint).coord);
            }
			compassHandler.update();
			Dispatcher.current.setTool(app);
        }
		if (firstPoint != null && secondPoint != null) {
            ((PGFlatElement)helperPoint3).coord.set(mouseVec);
            compassHandler.update();
			Dispatcher.current.setTool(app);
		}
		if (radiusElement != null) {
            ((PGFlatElement)helperPoint3).coord.set(mouseVec);
            compassHandler.update();
			Dispatcher.current.setTool(app);
		}
    }

    /**
     * Builds either a Compass from the first, second and radius points, or a CompassByRadius from
     * the radius point and the measurement. It then adds the first output to the construction and
     * clears the steps.
     */
    private void createCompassElement() {
	    PGElement[] output;

	    if (radiusElement == null) {
			ConstructionInput inputs = new ConstructionInput();
		    inputs.add(firstPoint);
			inputs.add(secondPoint);
			inputs.add(radiusPoint);

			Algorithm compass = new Compass();
			// The algorithm is bound to the current construction state before buildFrom.
			compass.setValue(dispatcher.construction.getCurrentState());
			((Compass)compass).buildFrom(inputs);
			output = compass.getDependents();
			compass.prepareRender();
			compass.notifyChanged();
			compass.getOrder();
	
			PGElement lastElement = app.addElement(output[0]); 
		    app.construction.add(lastElement);
		    Dispatcher.current.setTool(app);
			firstPoint = null;
			secondPoint = null;
			radiusPoint = null;
			if (compassHandler!=null)
				compassHandler.dispose();
		    app.labeling.set((Selection)null);
	    } 
	    else {
			ConstructionInput inputs = new ConstructionInput();
			inputs.add(radiusPoint);
			inputs.add(radiusElement);

			Algorithm compass = new CompassByRadius();
			compass.setValue(dispatcher.construction.getCurrentState());
			((CompassByRadius)compass).buildFrom(inputs);
			output = compass.getDependents();
			compass.prepareRender();
			compass.notifyChanged();
			compass.getOrder();
	
			PGElement lastElement = app.addElement(output[0]); 
		    app.construction.add(lastElement);
		    Dispatcher.current.setTool(app);
			firstPoint = null;
			secondPoint = null;
			radiusPoint = null;
			if (compassHandler!=null)
				compassHandler.dispose();
			// Only the radius branch clears radiusElement, which returns the next single-point
			// click to the three-point flow.
			radiusElement = null;
		    app.labeling.set((Selection)null);
	    }
    }

    /**
     * These helpers exist only for the preview: they are written by this tool and read by the
     * handler through the helper lists, and this tool never adds them to the construction.
     */
    private PointElement helperPoint1 = new PointElement();
    private PointElement helperPoint2 = new PointElement();
    private PointElement helperPoint3 = new PointElement();
    private Measurement helperSelection = new Measurement();
    private ConstructionInput helperList = new ConstructionInput();
    private ConstructionInput helperList2 = new ConstructionInput();

	public void detach(Dispatcher dispatcher) {}
}
