/*
 * A free button algorithm with one ToggleButtonElement output, whose state object also serves as
 * buttonStyle. toggle and turnOff change that state, and writeTo saves it after the common data.
 * The FreeAlgorithm drag methods do nothing, and accepts returns false for every algorithm.
 */
package de.telnetec.algorithms;

import app.ui.BooleanResult;
import app.ui.Algorithm;
import app.ui.Comment;
import app.ui.ConstructionInput;
import app.ui.FreeAlgorithm;
import app.ui.ScriptUtils;
import app.ui.TextElement2;
import app.ui.ToggleButtonElement;
import app.ui.ToggleLogicElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Vector;

public class LogicButton extends Comment
	implements
	    Definable,
	    FreeAlgorithm {

    public BooleanResult buttonStyle;
    public ToggleLogicElement buttonElement;

    public TextElement2 targetElement;

    public void update() {
    }

    public void setElements(PGElement[] inp) {
	inputs = (PGElement[]) inp.clone();
	try {
	    // targetElement is taken from the first input only while it is still null; a failing cast
	    // is printed and leaves it null.
	    if (targetElement == null) {
		targetElement = (TextElement2) inputs[0];
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    public PGElement[] createElements() {
	outputs = new PGElement[] { new ToggleButtonElement() };
	// buttonStyle is the element's own state object, so toggle reads the current value through it.
	buttonStyle = ((ToggleLogicElement) outputs[0]).state;
	buttonElement = ((ToggleLogicElement) outputs[0]);
	outputs[0].algorithm = this;

	return outputs;
    }

    public void buildFrom(ConstructionInput in) {
	PGElement[] el = new PGElement[1];
	el[0] = in.getPolyline(0);
	setOutput(el);
    }

    public boolean isComplete(ConstructionInput in) {
	return in.getFunctionCount() == 1;
    }

    public int nextStep(ConstructionInput in) {
	return 0;
    }

    public void toggle() {
	// Without toggled set, the button only switches on. With it, each call flips the current
	// value, so true becomes false.
	if (((ToggleButtonElement) buttonElement).toggled == false) {
	    buttonElement.setState2(true);
	} else {
	    buttonElement.setState2(!buttonStyle.value);
	}
    }

    public void turnOff() {
	// Only a button without toggled is switched off here; a toggling one keeps its state.
	if (((ToggleButtonElement) buttonElement).toggled == false) {
	    buttonElement.setState2(false);
	}
    }

    public void setComplexValue(Complex val) {
    }

    public void moveTo(PGElement handle, Vec where) {
    }

    public void beginDrag() {
    }

    public void endDrag2() {
    }

    public void commit() {
    }

    public boolean accepts(Algorithm a) {
	return false;
    }

    public void writeTo(PrintWriter p, boolean ascii, ScriptUtils finder,
	    Vector callback) {
	super.writeTo(p, ascii, finder, callback);
	((ToggleButtonElement) outputs[0]).writeState(p);
    }

}
