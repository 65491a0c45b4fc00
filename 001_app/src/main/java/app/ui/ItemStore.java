/*
 * Holds a vector of script values plus current and target values for the script compiler. The
 * vector is stored by reference through setItems or setParameterList, and copyItems refills that
 * same vector in place.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ItemStore extends OperatorBase {
	public Vector items;

	public int count;

	public ScriptValue current = Constants.NONE;

	private ScriptValue target = Constants.NONE;

	public ItemStore(CindyScriptCompiler c) {
		super(c);
	}

	public void setCurrent(ScriptValue v) {
		current = v;
	}

	public ScriptValue getTarget() {
		return target;
	}

	public void setTarget(ScriptValue v) {
		target = v;
	}

	/** setItems, under the name the script compiler gives it: the function's parameters */
	public void setParameterList(Vector v) {
		setItems(v);
	}

	public void setItems(Vector v) {
		items = v;
	}

	public void copyItems(Vector v) {
		// items must already be set, since this empties it rather than creating one; passing the
		// items vector itself clears it before the loop, leaving it empty.
		items.removeAllElements();
		for (int i = 0; i < v.size(); i++) {
			ScriptValue val = (ScriptValue) v.elementAt(i);
			items.addElement(val);
		}
	}
}
