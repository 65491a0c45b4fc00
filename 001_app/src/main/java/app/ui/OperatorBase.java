package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

/**
 * Base of the compiled script's operator and function nodes. The compiler gives each node its
 * arguments (children), its modifiers (cached args), its name and whether it is written infix.
 */
public class OperatorBase extends ScriptValue implements Operation {
	public CindyScriptCompiler context;
	/** other names of context, the same object */
	public CindyScriptCompiler engine, view;

	/**
	 * The operator symbol or the function name as written.
	 */
	public String separator = "";

	/**
	 * True for an infix operator.
	 */
	public boolean flag;

	public OperatorBase(CindyScriptCompiler compiler) {
		super(compiler);
		context = compiler;
		engine = view = compiler;
	}

	/**
	 * A node held by a variable is evaluated again each time the variable is read.
	 */
	public boolean isCacheable() {
		return true;
	}

	/**
	 * The node's source text, as err() shows it: the name it was given, else the node as text.
	 */
	public String getLabel() {
		// An empty label falls back to the text rebuilt from the children.
		return label.length() > 0 ? label : buildName();
	}

	public void setSeparator(String separator) {
		this.separator = separator;
	}

	public String getSeparator() {
		return separator;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/**
	 * The arguments as text: "(a,b)".
	 */
	public String getPlainText() {
		// Children a and b give "(a,b)", and no children give "()".
		StringBuffer text = new StringBuffer("(");
		for (int i = 0; i < children.length; i++) {
			if (i > 0) {
				text.append(",");
			}
			text.append(children[i].buildName());
		}
		return text.append(")").toString();
	}

	/**
	 * The node as script text: "a+b" for an infix operator, "f(a,b)" for a function.
	 */
	public String buildName() {
		// With flag false, separator f gives "f(a,b)". With flag true and separator "+", children
		// a, b and c give "a+b+c".
		if (!flag) {
			return separator + getPlainText();
		}
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < children.length; i++) {
			if (i > 0) {
				text.append(separator);
			}
			text.append(children[i].buildName());
		}
		return text.toString();
	}

	/**
	 * Adds the variables the arguments use.
	 */
	public Vector collect(Vector variables) {
		for (int i = 0; i < children.length; i++) {
			children[i].collect(variables);
		}
		// The same vector comes back, so calls can be chained.
		return variables;
	}

	/**
	 * The check a node makes before it runs: true once the running script was aborted, so the
	 * node gives no result. The other names the nodes give it follow.
	 */
	public boolean isEmptyArgs() {
		return isAborted();
	}

	public boolean isInvalid() {
		return isAborted();
	}

	public boolean isArgumentEmpty() {
		return isAborted();
	}

	public boolean argsInvalid() {
		return isAborted();
	}

	public boolean argumentsInvalid() {
		return isAborted();
	}

	public boolean hasNoArguments() {
		return isAborted();
	}

	/**
	 * True if an argument is missing, such as the second of "if(c,)".
	 */
	public boolean hasUndefinedArgument() {
		for (int i = 0; i < children.length; i++) {
			// isZero marks an argument left out in the source text.
			if (children[i].isZero()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasZeroArg() {
		return hasUndefinedArgument();
	}

	public StringValue createString() {
		return createMatrix();
	}

	public ListValue resultList() {
		return createListValue();
	}

	public ListValue createListResult() {
		return createListValue();
	}

	/**
	 * The script variables x and y, which colorplot binds to the coordinates of each pixel.
	 */
	public StackNode getStyleTarget() {
		return variable("x");
	}

	public StackNode getColorTarget() {
		return variable("y");
	}

	private StackNode variable(String name) {
		// The variable is looked up first, so every node shares the one variable of that name. It
		// is made and registered only on first use.
		StackNode v = compiler.symbolTable.lookup(name);
		if (v == null) {
			v = new C.po(compiler);
			v.setLabel(name);
			compiler.symbolTable.put(name, v);
		}
		return v;
	}

	/**
	 * Called before a node reads its arguments; nodes that need to look at them first override it.
	 */
	public void prepare() {
	}

	/**
	 * The node's result under the names the nodes give evaluate: a node overrides one of them.
	 */
	public Value evaluate() {
		// Each name passes to the next. A subclass that overrides any one of them changes all the
		// names before it; with none overridden, the result is NullValue.INSTANCE.
		return compute();
	}

	public Value compute() {
		return execute();
	}

	public Value execute() {
		return collectValues();
	}

	public Value collectValues() {
		return finish2();
	}

	public Value finish2() {
		return NullValue.INSTANCE;
	}

	/**
	 * An object of the program as a value: an element stays what it is, nothing is undefined.
	 */
	public Value wrap(Object o) {
		return o instanceof Value ? (Value) o : NullValue.INSTANCE;
	}

	/**
	 * Called when the arguments have types the node cannot handle.
	 */
	public void collect() {
		// Unlike collect(Vector), this overload only reports.
		finish();
	}

	/** finish, under the name some nodes give it */
	public void reportError() {
		finish();
	}

	public void finish() {
		// The warning names the node's signature and its operator or function name.
		warnTypeMismatch(signature(), separator);
	}
}
