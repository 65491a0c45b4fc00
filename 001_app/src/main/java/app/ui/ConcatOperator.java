/*
 * A compiler node for concatenation. concat combines terms through TermOps.add, while concatValues
 * appends b's text onto a in place and returns a itself.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ConcatOperator extends CompilerNode implements Operation {

        public ConcatOperator(CindyScriptCompiler c) {
            super(c);
        }

        public Term concat(Term a, Term b) {
            return TermOps.add(a, b);
        }

		public Value concatValues(StringValue a, StringValue b) {
			a.value += b.value;
			return a;
		}

		public void setSilent(boolean b) {
		}

    }
