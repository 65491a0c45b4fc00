package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * setdirectory(path): the directory load and import read from (the variable loaddirectory).
 */
public class SetDirectoryFunction extends AbstractFormulaCommand {
	public SetDirectoryFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value path = resolveArgument(children[0]);
		if (path.getPrecedence() != 13) {
			finish();
			return NullValue.INSTANCE;
		}
		compiler.symbolTable.lookup("loaddirectory").set(new StringValue(compiler, path.getValue()));
		return path;
	}
}
