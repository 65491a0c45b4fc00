package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;

public class PairExpression extends AbstractFormulaCommand {

	public PairExpression(CindyScriptCompiler pe) {
		super(pe);
	}

    @Override
	public Value evaluate() {
		// An empty first argument yields no value; an empty second argument passes the first value
		// through unchanged.
		if (args[0].isZero())
			return NullValue.INSTANCE;
		if (args[1].isZero())
			return args[0].evaluate();
		Value a = children[0].evaluate().toVector();
		Value b = args[1].evaluate();

		// type code 14 marks a list value
		if (a.getPrecedence() == 14) {
			// A list result is built as a fresh list with b appended, so the evaluated list a is
			// left as it was.
			ListValue l = createList();
			ArrayList l2 = (ListValue) a;
			for (int i = 0; i < l2.size(); i++) {
				l.add((Value) (l2.get(i)));
			}
			l.add(b);
			return l;
		} else
			finish();
		return NullValue.INSTANCE;
	}

    @Override
	public String getPlainText() {
		if (args[0].isZero() && args[1].isZero())
			return "";
		if (args[0].isZero())
			return args[1].buildName();
		if (args[1].isZero())
			return args[0].buildName();
		return "(" + args[0].buildName() + "," + args[1].buildName() + ")";
	}

    @Override
	public String buildName() {
		// For an infix operator the two names are joined by the separator; otherwise the separator is put
		// before the "(a,b)" plain text.
		if (flag) {
			if (args[0].isZero() && args[1].isZero())
				return "";
			if (args[0].isZero())
				return args[1].buildName();
			if (args[1].isZero())
				return args[0].buildName();
			return args[0].buildName() + getSeparator() + args[1].buildName();
		} else {
			return getSeparator() + getPlainText();
		}
	}
}
