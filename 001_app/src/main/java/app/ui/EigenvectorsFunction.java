package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

/**
 * eigenvectors(m): the eigenvectors of a square matrix of numbers, one a row, in the order of
 * eigenvalues(m), each of length 1.
 */
public class EigenvectorsFunction extends AbstractFormulaCommand {
	public EigenvectorsFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// Same factorization and null rules as eigenvalues, which gives both the same order.
		MatrixFactorization f = EigenvaluesFunction.factorize(resolveArgument(children[0]));
		if (f == null) {
			finish();
			return NullValue.INSTANCE;
		}
		return ListValue.of(f.eigenvectors).getItems();
	}
}
