/*
 * Binary script element whose combine subtracts two terms, and whose concat appends the right
 * string onto the left value in place and returns left.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ScriptOperators extends BinaryScriptElement
{
	public ScriptOperators(CindyScriptCompiler compiler)
	{
		super(compiler);
	}

	public Term combine(Term left, Term right)
	{
		return TermOps.subtract(left, right);
	}

	public Value concat(StringValue left, StringValue right)
	{
		left.value = left.value + right.value;
		return left;
	}

	public void setEnabled(boolean flag)
	{
	}
}
