package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * The variable # of a script engine, which drawfield sets to each point of its grid.
 */
public class EngineRegistry {
	public static StackNode get(CindyScriptCompiler engine) {
		// The stack is looked up in the symbol table on each call.
		return ScriptValue.stackOf(engine.symbolTable);
	}
}
