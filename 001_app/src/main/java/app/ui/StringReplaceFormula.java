/*
 * Replaces every occurrence of the second string argument in the first with the third, but only
 * when all three evaluate to precedence-13 terms; otherwise it calls finish and returns
 * Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class StringReplaceFormula extends OperatorBase
{
	public StringReplaceFormula(CindyScriptCompiler compiler)
	{
		super(compiler);
	}

	public Value evaluate()
	{
		Term e1 = arguments[0].evaluate();
		Term e2 = arguments[1].evaluate();
		Term e3 = arguments[2].evaluate();

		if (e1.getPrecedence() == 13 && e2.getPrecedence() == 13 && e3.getPrecedence() == 13)
		{
			String s1 = ((StringValue) e1).value;
			String s2 = ((StringValue) e2).value;
			String s3 = ((StringValue) e3).value;

			String ret = s1;
			int fr = 0;
			int p = 0;
			// The search resumes after the inserted text. Replacing "a" with "aa" in "aa"
			// therefore yields "aaaa" and stops, and an empty pattern leaves the text unchanged.
			while (s2.length() > 0 && (p = ret.indexOf(s2, fr)) != -1)
			{
				ret = ret.substring(0, p) + s3 + ret.substring(p + s2.length(), ret.length());
				fr = p + s3.length();
			}
			StringValue res = createMatrix();
			res.value = ret;
			return res;
		}
		finish();
		return Constants.INSTANCE;
	}
}
