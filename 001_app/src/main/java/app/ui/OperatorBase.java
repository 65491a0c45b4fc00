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
		return variables;
	}

	/**
	 * True for a call without arguments, such as "f()".
	 */
	public boolean isEmptyArgs() {
		return children.length == 0 || children.length == 1 && children[0].isZero();
	}

	/**
	 * Called when the arguments have types the node cannot handle.
	 */
	public void finish() {
		warnTypeMismatch(signature(), separator);
	}
}
