/*
 * Builds a single-input construction step whose output is one ToggleLogicElement, and draws it as
 * a labelled indicator. createElements keeps the output in handle and its state in state, so
 * drawTo, which lights a small dot yellow when state is true, works only after createElements has
 * run. updateState copies the input's truth value into on, preferring the stored state when the
 * input is itself a toggle element.
 */
package app.ui;

import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.PGElement;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

public class ToggleButton extends Comment implements Definable, GraphicsDrawable {
	public BooleanResult state;
	public PGElement element;
	public ToggleLogicElement handle;
	public boolean on;

	public void apply() {
	}

	public void updateState() {
		on = element.booleanValue();
		if (element instanceof ToggleLogicElement) {
			on = ((ToggleLogicElement) element).state.value;
		}
	}

	public void setElements(PGElement[] elements) {
		// The array is copied; an empty one makes the index throw, which is printed and leaves
		// element unchanged.
		inputs = elements.clone();
		try {
			element = inputs[0];
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public PGElement[] createElements() {
		outputs = new PGElement[] { new ToggleLogicElement() };
		handle = (ToggleLogicElement) outputs[0];
		state = ((ToggleLogicElement) outputs[0]).state;
		outputs[0].algorithm = this;
		return outputs;
	}

	public void buildFrom(ConstructionInput input) {
		setOutput(input.toArray());
	}

	public boolean isComplete(ConstructionInput input) {
		return input.getElementCount() == 1;
	}

	public int nextStep(ConstructionInput input) {
		return 0;
	}

	/**
	 * The label starts 8 pixels left of x and 14 below y; the caller's font is restored
	 * afterwards.
	 */
	private void drawLabel(int x, int y, PGElement element, Canvas canvas, Graphics graphics) {
		Font font = graphics.getFont();
		graphics.setFont(Fonts.tinyFont);
		graphics.setColor(canvas.palette.foreground());
		graphics.drawString(element.label, x - 8, y + 14);
		graphics.setFont(font);
	}

	public void drawExtras(Graphics graphics, int x, int y, Canvas canvas) {
	}

	public void drawTo(Graphics graphics, int x, int y, Canvas canvas) {
		graphics.setColor(canvas.palette.derive(0.8));
		graphics.getFont();
		graphics.setFont(Fonts.tiny2Font);
		drawExtras(graphics, x, y, canvas);
		// With the offsets in drawLabel, the label lands at x + 1, y + 19.
		drawLabel(x + 9, y + 5, inputs[0], canvas, graphics);
		if (state.value) {
			graphics.setColor(Color.yellow);
		} else {
			graphics.setColor(canvas.palette.shade(0.1));
		}
		// A 6-pixel dot at x + 41, y + 12, filled and then outlined in the foreground color.
		graphics.fillOval(x + 41, y + 12, 6, 6);
		graphics.setColor(canvas.palette.foreground());
		graphics.drawOval(x + 41, y + 12, 6, 6);
	}
}
