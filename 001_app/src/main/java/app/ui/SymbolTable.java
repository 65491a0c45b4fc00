package app.ui;

import C.po;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.util.Hashtable;

/**
 * The names a compiler knows: variables (StackNode) under their name and user functions
 * (ItemStore) under "name.arity". It starts with the predefined variables.
 */
public class SymbolTable {
	public CindyScriptCompiler compiler;
	public Hashtable symbols = new Hashtable();

	/**
	 * The loop variable "#".
	 */
	public StackNode stack;
	public StackNode locals, globals;
	public StackNode tabValue, newlineValue;

	public SymbolTable(CindyScriptCompiler compiler) {
		this.compiler = compiler;
		clear();
	}

	/**
	 * Forgets all user variables and functions and defines the predefined variables again.
	 */
	public void clear() {
		// User variables and functions share this one table, so both are dropped together;
		// function keys carry ".arity" and so never collide with variable names.
		symbols.clear();
		// stack must be set again on every clear, since the old "#" node is gone from the table.
		stack = define("#", Constants.INSTANCE);
		define("pi", new Complex(Math.PI));
		define("i", new Complex(0.0, 1.0));
		define("true", new BooleanResult(true));
		define("false", new BooleanResult(false));
		tabValue = define("tab", new StringValue(compiler, "\t"));
		newlineValue = define("newline", new StringValue(compiler, "\n"));
		define("loaddirectory", new StringValue(compiler, ""));
		// Milliseconds since the epoch, taken when clear runs and not updated afterwards.
		define("timestamp", new Complex(System.currentTimeMillis()));
	}

	private StackNode define(String name, Value value) {
		// Each define makes a fresh node, and put replaces any symbol already stored under that
		// name.
		StackNode variable = new po(compiler);
		variable.setLabel(name);
		variable.set(value);
		put(name, variable);
		return variable;
	}

	public void put(String name, ScriptValue symbol) {
		symbols.put(name, symbol);
	}

	/**
	 * The variable of that name, or null.
	 */
	public StackNode lookup(String name) {
		Object symbol = symbols.get(name);
		// The type check keeps a function entry from being returned as a variable.
		return symbol instanceof StackNode ? (StackNode) symbol : null;
	}

	/** lookup, under the name resetclock gives it */
	public StackNode getObject(String name) {
		return lookup(name);
	}

	/**
	 * The user function under "name.arity", or null.
	 */
	public ItemStore lookupFunction(String key) {
		Object symbol = symbols.get(key);
		return symbol instanceof ItemStore ? (ItemStore) symbol : null;
	}
}
