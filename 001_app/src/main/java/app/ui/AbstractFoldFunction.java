/*
 * Folds a list argument into one value, left to right. evaluate first calls prepareOperands, which
 * evaluates args[0] to a vector and sets elementType and accumulator. It then takes the first
 * element as the running result and combines each later element with it. The combine hook is
 * chosen by what both values report: isEmpty for combineNumbers, precedence 1 for combineVectors,
 * precedence 13 for combineMatrices. When elementType is set, each entry is bound to the
 * accumulator variable before elementType is evaluated, and push/pop around the loop scopes that
 * binding.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public abstract class AbstractFoldFunction
		extends
		AbstractFormulaCommand {

	public Value argList;
	public ScriptValue elementType;
	public ScriptValue accumulator;

	public AbstractFoldFunction(final CindyScriptCompiler compiler) {
		super(compiler);
	}

	/**
	 * In this class each of the three combine hooks returns NullValue.INSTANCE, so a fold only
	 * yields a real value where a subclass overrides them.
	 */
	public Term combineNumbers(final Term a, final Term b) {
		return NullValue.INSTANCE;
	}

	public Value combineVectors(final BooleanResult a, final BooleanResult b) {
		return NullValue.INSTANCE;
	}

	public Value combineMatrices(
			final StringValue a,
			final StringValue b) {
		return NullValue.INSTANCE;
	}

	public void prepareOperands() {
		argList = args[0].evaluate().toVector();
		elementType = NullValue.INSTANCE;
		accumulator = ScriptValue.newVariable(compiler.namespace);
	}

	public Value evaluateElement(final int i) {
		Value res;
		final ListValue list = (ListValue) argList;
		// With no element expression the raw list entry is used. Otherwise the entry is assigned
		// to the accumulator variable and elementType is evaluated under that binding.
		if (elementType.isNull()) {
			res = (Value) list.get(i);
		} else {
			final Value el = (Value) list.get(i);
			((StackNode) accumulator).assign(el);
			res = elementType.evaluate();
		}
		return ScriptValue.dereference(res);
	}

	public Value evaluate() {
		if (args[0].isNull() || isAborted()) {
			return NullValue.INSTANCE;
		}
		prepareOperands();

		// The code below casts argList to ListValue, so anything without precedence 14 is reported
		// and yields NullValue.
		if (argList == null || argList.getPrecedence() != 14) {
			reportError();
			return NullValue.INSTANCE;
		}
		if (!accumulator.isNull() && !(accumulator instanceof StackNode)) {
			accumulator = ScriptValue.newVariable(compiler.namespace);
			reportError();
		}
		// The push here is matched by the pop after the loop, so the binding made per element does
		// not outlive this call.
		if (!elementType.isNull()) {
			((StackNode) accumulator).push();
		}
		final ListValue list = (ListValue) argList;
		Value res;
		// process first element
		if (list.size() > 0) {
			// An empty list yields NullValue.INSTANCE, and a one-element list returns that
			// element's self().
			res = evaluateElement(0);
			if (res.isNull()) {
				res = NullValue.INSTANCE;
			} else {
				res = res.self();
			}
		} else {
			res = NullValue.INSTANCE;
		}

		for (int i = 1; i < list.size(); i++) {
			final Value el = evaluateElement(i);
			// A pair that matches none of the three tests leaves res unchanged, so that element is
			// skipped. For [a, b, c] the result is combine(combine(a, b), c).
			if (el.isEmpty() && res.isEmpty()) {
				res = (Value) combineNumbers(res, el);
			} else if ((el.getPrecedence() == 1)
					&& (res.getPrecedence() == 1)) {
				res = combineVectors((BooleanResult) res, (BooleanResult) el);
			} else if ((el.getPrecedence() == 13)
					&& (res.getPrecedence() == 13)) {
				res = combineMatrices((StringValue) res, (StringValue) el);
			}
		}
		if (!elementType.isNull()) {
			((StackNode) accumulator).pop();
		}
		return res;
	}

}
