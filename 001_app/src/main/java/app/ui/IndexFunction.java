/*
 * Indexes a list by a number: it evaluates both children and passes the real part, truncated to an
 * int, to item. For example, 2.7 selects item 2 and any imaginary part is ignored.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

public class IndexFunction extends AbstractFormulaCommand {

	public IndexFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		Value listNode = this.children[0].evaluate().toVector();
		Value indexNode = this.children[1].evaluate();
		// Anything other than a list and a number finishes and returns the null value.
		if ((listNode.getPrecedence() == 14) && (indexNode.getPrecedence() == 2)) {
			ListValue l1 = (ListValue) listNode;
			Complex idx = (Complex) indexNode;
			return l1.item((int) idx.re);
		} else {
			this.finish();
			return NullValue.INSTANCE;
		}
	}
}
