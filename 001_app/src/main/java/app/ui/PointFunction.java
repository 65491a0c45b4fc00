/*
 * Script operator acting as a guarded value. A true boolean first argument (type 1) returns the
 * second argument's value, and false returns Constants.INSTANCE. A non-boolean first argument
 * calls finish() and then returns Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec2;

public class PointFunction extends OperatorBase {

	public PointFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Vec2 position = new Vec2();
	
	public Value evaluate() {
		if (hasUndefinedArgument()) {
			return Constants.INSTANCE;
		}

		// Werte das erste Argument (das cond) aus
		Term condfun = arguments[0].evaluate();

		if (condfun.getType() == 1) {
			if (((BooleanResult) condfun).isTrue()) {
				// Liefere das Ergebnis des zweiten Argumentes
				return arguments[1].evaluate();
			} else {
				return Constants.INSTANCE;
			}
		} else {
			finish();
			return Constants.INSTANCE;
		}
	}
}
