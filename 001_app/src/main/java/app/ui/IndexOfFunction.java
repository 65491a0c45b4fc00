/*
 * Script operator that returns the one-based position of the second string inside the first, or 0
 * when it is absent: "banana" and "na" give 3. Empty arguments or results not both of kind 13
 * return the null constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class IndexOfFunction extends OperatorBase {

	public IndexOfFunction(CindyScriptCompiler compiler) {
super(compiler);
	}

	public Value compute() {
		if (arguments[0].isEmpty() || arguments[1].isEmpty())
			return Constants.NULL;
		Term c1 = children[0].evaluate();
		Term c2 = children[1].evaluate();

		if (c1.getKind() == 13
				&& c2.getKind() == 13) {
			StringValue sc1 = (StringValue) c1;
			StringValue sc2 = (StringValue) c2;
			Complex i = createComplex();
			i.setReal((double) (sc1.value.indexOf(sc2.value) + 1));
			return i;
		}
		finish();
		return Constants.NULL;
	}

}
