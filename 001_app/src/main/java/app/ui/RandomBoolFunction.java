/*
 * Script command that returns a new boolean result holding the next value of the shared
 * RandomSource.random generator on each evaluation.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class RandomBoolFunction extends AbstractFormulaCommand {
    
	public RandomBoolFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		BooleanResult result=createBoolean();
		result.value= RandomSource.random.nextBoolean();
		return result;
	}
}
