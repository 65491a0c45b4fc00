/*
 * A script function that returns, in construction order, a list of the construction's point
 * elements that have a non-default style and a Mass behavior.
 */
package app.ui;

import de.telnetec.animations.Mass;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class MassCollector extends AbstractFormulaCommand {
	public MassCollector(CindyScriptCompiler compiled) {
		super(compiled);
	}

	@Override
	public Value evaluate() {
		if (argumentsInvalid())
			return NullValue.INSTANCE;

		ListValue taregt = newList();

		Vector search = this.engine.getConstruction().elements;

		for (int i = 0; i < search.size(); ++i) {
			PGElement pe = (PGElement) search.elementAt(i);
			// The style is compared by reference, so a style that equals DEFAULT_STYLE but is a
			// different object is still collected.
			if (pe instanceof PointElement && pe.style != ElementStyle.DEFAULT_STYLE) {
				if (pe.getBehavior() instanceof Mass) {
					taregt.add(pe);
				}
			}
		}

		return taregt;
	}

}
