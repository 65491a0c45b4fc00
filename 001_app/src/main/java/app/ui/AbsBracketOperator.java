/*
 * Evaluates the bracket's contents once, tries the list cases itself and hands anything else to
 * the complex norm of the base class.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * The bracket |...|: |z| is the absolute value, |v| the length of a vector and |A,B| the distance
 * of two points (elements or coordinate lists).
 */
public class AbsBracketOperator extends ComplexNormFunction {
	public AbsBracketOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value inside = children[0].evaluate();
		// Two entries that both resolve to lists (precedence 14) give the norm of their
		// difference; for example, [1,2] and [4,6] subtract to [-3,-4] before getNorm.
		if (inside.getPrecedence() == 14 && ((ListValue) inside).size() == 2) {
			Value a = ScriptValue.resolveElement((Value) ((ListValue) inside).get(0));
			Value b = ScriptValue.resolveElement((Value) ((ListValue) inside).get(1));
			if (a.getPrecedence() == 14 && b.getPrecedence() == 14) {
				Value difference = ListValue.subtract((ListValue) a, (ListValue) b);
				// If the subtraction yields no list, this case falls through to the later ones.
				if (difference.getPrecedence() == 14) {
					Complex result = createComplex();
					result.set(((ListValue) difference).getNorm());
					return result.normalize();
				}
			}
		}
		// One entry: a complex number gives its abs, a list its norm.
		if (inside.getPrecedence() == 14 && ((ListValue) inside).size() == 1) {
			Value only = ScriptValue.resolveElement((Value) ((ListValue) inside).get(0));
			if (only.getPrecedence() == 2) {
				Complex result = createComplex();
				result.set(((Complex) only).abs());
				return result.normalize();
			}
			if (only.getPrecedence() == 14) {
				Complex result = createComplex();
				result.set(((ListValue) only).getNorm());
				return result.normalize();
			}
		}
		// Anything else ends here, including two entries that are plain numbers.
		return super.evaluate();
	}
}
