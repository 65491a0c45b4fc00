package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

/**
 * The operator "*": numbers multiply, a number scales a list, and two lists multiply as vectors
 * and matrices (vector times vector is the dot product).
 */
public class MultiplyOperator extends OperatorBase {
	public MultiplyOperator(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value result = multiply(resolveArgument(children[0]), resolveArgument(children[1]));
		// Only an undefined result is reported, and only at the top of the product.
		if (result == Constants.INSTANCE) {
			finish();
		}
		return result;
	}

	public static Value multiply(Value a, Value b) {
		// Precedence 2 marks a complex number and 14 a list.
		if (a.getPrecedence() == 2 && b.getPrecedence() == 2) {
			return new Complex((Complex) a).multiply((Complex) b);
		}
		if (a.getPrecedence() == 2 && b.getPrecedence() == 14) {
			return map(a, (ListValue) b, true);
		}
		if (a.getPrecedence() == 14 && b.getPrecedence() == 2) {
			return map(b, (ListValue) a, false);
		}
		if (a.getPrecedence() == 14 && b.getPrecedence() == 14) {
			ListValue l = (ListValue) a;
			ListValue r = (ListValue) b;
			// A list whose first entry is a list counts as a matrix: [[1,2],[3,4]] * [5,6] = [17,
			// 39].
			if (l.size() > 0 && ((Value) l.get(0)).getPrecedence() == 14) {
				// a matrix: each row times the right side
				ListValue rows = new ListValue();
				for (int i = 0; i < l.size(); i++) {
					rows.add(multiply((Value) l.get(i), r));
				}
				return rows;
			}
			// a vector: the sum of its entries times the entries (or rows) of the right side
			if (l.size() != r.size() || l.size() == 0) {
				// The lengths must match and be nonzero: [1,2] * [3,4] = 1*3 + 2*4 = 11.
				return Constants.INSTANCE;
			}
			Value sum = multiply((Value) l.get(0), (Value) r.get(0));
			for (int i = 1; i < l.size(); i++) {
				sum = TermOps.add(sum, multiply((Value) l.get(i), (Value) r.get(i)));
			}
			return sum;
		}
		return Constants.INSTANCE;
	}

	private static Value map(Value factor, ListValue list, boolean factorFirst) {
		ListValue result = new ListValue();
		for (int i = 0; i < list.size(); i++) {
			Value entry = (Value) list.get(i);
			// factorFirst keeps the number on the side it was written, and the nested products
			// keep that side too.
			result.add(factorFirst ? multiply(factor, entry) : multiply(entry, factor));
		}
		return result;
	}
}
