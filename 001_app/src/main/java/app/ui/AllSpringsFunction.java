/*
 * Walks the engine's elements in order and keeps the lines whose style is not the default and
 * whose behaviour is a spring.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.animations.Spring;
import de.telnetec.geometry.PGElement;

import java.util.Vector;

/**
 * allsprings(): the shown lines of the construction that are springs.
 */
public class AllSpringsFunction extends AbstractFormulaCommand {
	public AllSpringsFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// An aborted evaluation returns null, not an empty list.
		if (isAborted()) {
			return NullValue.INSTANCE;
		}
		ListValue list = newList();
		Vector elements = compiler.getEngine().elements;
		for (int i = 0; i < elements.size(); i++) {
			PGElement element = (PGElement) elements.elementAt(i);
			if (element instanceof LineElement && element.style != ElementStyle.DEFAULT_STYLE
					&& element.getBehavior() instanceof Spring) {
				list.add(element);
			}
		}
		return list;
	}
}
