/*
 * Toggle logic element with an extra toggled flag that is written out when saved. save emits the
 * superclass output, then a setToggleButton() call only when toggled is set, then a setState call
 * carrying the current state.
 */
package app.ui;

import java.io.PrintWriter;

public class ToggleButtonElement extends ToggleLogicElement {

	public boolean toggled = false;

	public ToggleButtonElement() {
		super();
	}

	public boolean getToggleButton() {
		return toggled;
	}

	public void setToggleButton(Boolean tglBtn) {
		toggled = tglBtn;
	}

	public void setToggleButton(boolean b) {
		this.toggled = b;
	}

	public void setState(Boolean state) {
		// A null Boolean throws on unboxing here.
		setState2(state.booleanValue());
	}

	public void setToggleButton() {
		toggled = true;
	}

	public boolean isConstant() {
		return false;
	}

	public Expression accept(Visitor visitor) {
		return visitor.wrap(this);
	}

	public void save(PrintWriter writer, ScriptUtils utils) {
		super.save(writer, utils);
		if (toggled)
			writer
					.println(this
							+ ".setToggleButton();");

		writer.println(this + ".setState(" + super.state + ");");
	}
}
