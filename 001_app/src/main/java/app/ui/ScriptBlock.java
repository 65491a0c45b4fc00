/*
 * Holds one block of an exercise script. The setters copy text, wait times and elements from
 * parsed values, and loaded turns them into steps appended to the dispatcher's exercise. The
 * setters must run before loaded, since loaded reads the fields only once.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.geometry.exercises.DelayStep;
import de.telnetec.geometry.exercises.ElementHint;
import de.telnetec.geometry.exercises.TextHint;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class ScriptBlock {
	private boolean autoSolve;
	private String name, preText, successText, elementHintText;
	private double waitBefore;
	private double waitAfter;
	private ConstructionInput elements;

	public ScriptBlock(Dispatcher app, boolean autoSolve, int currentSlot) {
		this.autoSolve = autoSolve;
	}

	public void setName(StringPGPair s) {
		this.name = s.text;
	}

	public void setPreText(StringPGPair s) {
		this.preText = s.text;
	}

	/**
	 * Only the real part of the complex value is kept, as with waitAfter.
	 */
	public void setWaitBefore(Complex c) {
		this.waitBefore = c.re;
	}

	public void setElements(Vector v) {
		ConstructionInput pgg = new ConstructionInput();
		for (int i = 0; i < v.size(); i++) {
			StringPGPair s = (StringPGPair) v.elementAt(i);
			pgg.add(s.element);
		}
		this.elements = pgg;
	}

	public void setElementHintText(StringPGPair s) {
		this.elementHintText = s.text;
	}

	public void setSuccessText(StringPGPair s) {
		this.successText = s.text;
	}

	public void setWaitAfter(Complex c) {
		this.waitAfter = c.re;
	}

	public void loaded(Dispatcher app) {
		app.getExercise().setActive(true);

		ExerciseStep step;
		// The intro text becomes a TextHint when it is non-empty and either hints have not been
		// shown yet or the block does not auto-solve. A positive waitBefore then adds a DelayStep
		// labelled with the current element name.
		if (preText != null && !preText.equals("")
				&& (!app.getExercise().hintsShown || !autoSolve)) {
			String text = preText.concat(ComponentFactory2.NEWLINE);
			step = new TextHint(name, text);
			addStep(step, app);
			if (waitBefore > 0) {
				String elName = app.getExercise().getCurrentElementName();
				elName = elName.concat(ComponentFactory2.NEWLINE);
				step = new DelayStep(name, waitBefore, elName);
				addStep(step, app);
			}
		}

		// elementHintText and successText must be set whenever elements is non-empty, because both
		// are concatenated directly.
		if (elements != null && elements.getElementCount() > 0) {
			String text = elementHintText.concat(ComponentFactory2.NEWLINE);
			String success = successText.concat(ComponentFactory2.NEWLINE);
			step = new ElementHint(name, elements, text, success);
			// Auto-solving marks the hint completed and sets hintsShown, so a later auto-solving
			// block skips its intro TextHint.
			if (autoSolve) {
				step.setCompleted(true);
				app.getExercise().hintsShown = true;
			}
			addStep(step, app);
			// The trailing delay is added only for blocks that the user solves.
			if (!autoSolve && waitAfter > 0) {
				String elName = app.getExercise().getCurrentElementName();
				elName = elName.concat(ComponentFactory2.NEWLINE);
				step = new DelayStep(name, waitAfter, elName);
				addStep(step, app);
			}
		}
	}

	private void addStep(ExerciseStep step, Dispatcher app) {
		InputSection seq = app.getExercise();
		seq.addStep(step);
	}
}
