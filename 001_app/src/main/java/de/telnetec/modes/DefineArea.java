/*
 * Adds an area measurement for a picked circle or polygon, with a text label placed at its centre.
 * setArgument fixes the Area instance and its class, and attach binds that instance to the current
 * construction state. Each press picks and selects elements, then createAreaMark checks the inputs
 * and adds a Center or PolygonCenter point. It then builds the area and a Text element that refers
 * to both. Finally it creates a fresh Area of the same class by reflection for the next pick.
 */
package de.telnetec.modes;

import app.ui.ConstructionInput;
import app.ui.Canvas;
import app.ui.ElementList;
import app.ui.ElementList2;
import app.ui.Labels;
import app.ui.PointValue;
import app.ui.Selection;
import app.ui.Tool;

import de.telnetec.algorithms.Area;
import de.telnetec.algorithms.Center;
import de.telnetec.algorithms.Definable;
import de.telnetec.algorithms.PolygonCenter;
import de.telnetec.algorithms.Text;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

/**
 * Defines an area. See the legalParameterNames list below.
 * 
 */
public class DefineArea extends Tool
{
    public Area area;
    public Class areaClass;
    public ElementList2 selection;
    private Canvas clickContext = null;

    public void start()
    {
        super.start();
        selection = dispatcher.elementList;
		app.construction.reset();
		Dispatcher.current.setTool(app);
    }

    /**
     * Returns the Area class, resolved once and cached in the static areaClassCache.
     */
    public Class getArgumentType()
    {
		return areaClassCache == null
			? (areaClassCache = classForName("de.telnetec.algorithms.Area"))
			: areaClassCache;
    }

	private static final String[] legalParameterNames = new String[]			
	{
	    "algorithms.Area"			
	};

    public static String[] legalParameters()
	{
		return legalParameterNames;
    }

    /**
     * x must be an Area or the cast throws ClassCastException; areaClass is kept so createAreaMark
     * can create replacements of the same concrete type.
     */
    public void setArgument(Object x)
    {
        area = (Area)x;
        areaClass = x.getClass();
    }

	public void attach(Dispatcher dispatcher)
	{
		super.attach(dispatcher);

		// area is null until setArgument has run, so attaching before that skips the binding.
		if (area != null) {
		    area.setValue(dispatcher.construction.getCurrentState());
		}
	}

    public void mousePressed(MouseEvent e, Vec mw, Canvas context)
    {
        clickContext = context;
        context.pick(selection, e.getX(), e.getY());
        dispatcher.construction.selectElements(selection);
        
        createAreaMark();
    }

    public void createAreaMark()
    {
    	PGElement[] output;

		ConstructionInput inputs = app.construction.inputs.getInput();
	    int noPoints = inputs.getCircleCount();
	    int noLines = inputs.getCurveCount();
	    // Exit unless exactly one circle or exactly one polygon is among the inputs; the first
	    // case places the label at a Center, the other at a PolygonCenter.
	    if ((noPoints != 1) && (noLines != 1)) {
		    Dispatcher.current.setTool(app);
	        return;
	    }

	    app.construction.reset();

		Definable markPosition = null;
	    // When the input holds one circle and one polygon, the circle case wins and a Center is
	    // used.
	    if (noPoints == 1) {
			markPosition = new Center();
	    }
	    else {
        	markPosition = new PolygonCenter();
	    }

        markPosition.buildFrom(inputs);
		output = markPosition.getDependents();
		markPosition.prepareRender();
		markPosition.notifyChanged();
	    markPosition.getOrder();

		PointValue centerPoint = (PointValue)dispatcher.addElement(output[0]);
	    
	    // Only a centre point that carries a label string has its label turned off.
	    if (output[0].getLabelString() != null) {
			output[0].showLabel = false; // hide by default
		}

		// blub is the centre point's style corner count plus three and is passed as the last
		// argument of Labels.place.
		int blub = centerPoint.getStyle().getCorners() + 3;

		area.nextStep(inputs);
		output = area.getDependents();
		area.prepareRender();
		area.notifyChanged();
		area.getOrder();

		PGElement textElement = app.addElement(output[0]);
	    
		Text text = new Text();
		output = text.getDependents();
		text.getOutputLabel().attach(dispatcher);
		// The text joins the first input's label and the area element's label around fixed markup;
		// for inputs labelled C and an area labelled a1 it reads "|@$C|= @#a1".
		text.setText("|@$" + inputs.getElementAt(0).label + "|= @#" + textElement.label);
		Labels.place(text.getOutputLabel(), centerPoint, blub);
		text.prepareRender();
		app.addElement(output[0]);

        try {
	    	// If reflection fails, the stack trace is printed and area keeps the instance just
	    	// used.
	    	area = (Area)areaClass.newInstance();
	    	area.setValue(dispatcher.construction.getCurrentState());
        }
        catch (Exception ex) {
        	ex.printStackTrace();
        }

        app.labeling.set((Selection)null);
	
	    Dispatcher.current.setTool(app);
    }

    public String describe() {
        return getClass().getName()+"(algorithms.Area)";
    }

    public static Class areaClassCache;

	public static Class classForName(String className) {
		try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
