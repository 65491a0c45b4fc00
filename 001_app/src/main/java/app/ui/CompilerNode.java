package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

/**
 * Base of the folds over a list with an expression: f(list), f(list, expr) with # bound to each
 * entry, f(list, x, expr) with the variable x. The subclasses combine two numbers under the names
 * apply, combine or concat, and two strings under the name concatValues.
 */
public abstract class CompilerNode extends AbstractFoldFunction {
	public CompilerNode(CindyScriptCompiler compiler) {
		super(compiler);
	}

	/** the list, the variable and the expression, as initArguments reads them */
	public Value firstVector;
	public ScriptValue second;
	public ScriptValue third;

	/**
	 * initArguments must run first; its three fields are then copied into the fold's list,
	 * accumulator and element type.
	 */
	public void prepareOperands() {
		initArguments();
		argList = firstVector;
		accumulator = second;
		elementType = third;
	}

	public void initArguments() {
		firstVector = args[0].evaluate().toVector();
		// With three arguments the middle one is the variable; with fewer, a stack of the
		// compiler's symbol table is used.
		second = args.length == 3 ? args[1] : ScriptValue.stackOf(compiler.symbolTable);
		// The expression is always the last argument; with only one argument it is the null value.
		third = args.length == 3 ? args[2] : args.length == 2 ? args[1] : NullValue.INSTANCE;
	}

	/**
	 * combineNumbers passes through apply, combine and concat in turn, so a subclass overrides
	 * whichever name it uses; if none is overridden, the result is the null value.
	 */
	public Term combineNumbers(Term a, Term b) {
		return apply(a, b);
	}

	public Term apply(Term a, Term b) {
		return combine(a, b);
	}

	public Term combine(Term a, Term b) {
		return concat(a, b);
	}

	public Term concat(Term a, Term b) {
		return NullValue.INSTANCE;
	}

	/**
	 * Strings follow the same chain through concatValues, which yields the null value unless
	 * overridden.
	 */
	public Value combineMatrices(StringValue a, StringValue b) {
		return concatValues(a, b);
	}

	public Value concatValues(StringValue a, StringValue b) {
		return NullValue.INSTANCE;
	}

	/**
	 * The loop variable is bound by the fold, so it is not a free variable.
	 */
	public Vector collect(Vector variables) {
		return filterArguments(variables);
	}

	public Vector filterArguments(Vector variables) {
		return super.collect(variables);
	}

	/**
	 * The infix flag, which a function call never has, under the names the folds give it.
	 */
	public void setDebug(boolean flag) {
	}

	public void setSilent(boolean flag) {
	}

	public void setEnabled(boolean flag) {
	}
}
