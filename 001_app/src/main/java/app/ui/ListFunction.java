/*
 * A script operator that flattens its first argument into a new list; a zero argument yields an
 * empty list, otherwise collectInto's items are appended in order.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ListFunction extends OperatorBase {
	public ListFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value collectValues() {
		Vector collector = new Vector();
		ListValue list = newList();

		if (!args[0].isZero()) {
			Value v = args[0];
			v.collectInto(collector);
			for (int i = 0; i < collector.size(); i++)
				list.add(collector.get(i));
		}
		return list;
	}
}
