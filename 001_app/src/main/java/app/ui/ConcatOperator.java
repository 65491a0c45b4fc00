package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class ConcatOperator extends AbstractFoldFunction implements Operation {

        public ConcatOperator(CindyScriptCompiler c) {
            super(c);
        }

        public Term combineNumbers(Term a, Term b) {
            return TermOps.subtract(a, b);
        }

		/**
		 * Appends b to a in place and returns a itself, so a is modified.
		 */
		public Value combineMatrices(StringValue a, StringValue b) {
			a.value += b.value;
			return a;
		}

		public void setSilent(boolean b) {
		}

    }
