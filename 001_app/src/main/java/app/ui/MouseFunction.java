package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

/**
 * mouse(): where the mouse was last used in a view, as [x, y], with y negated as PointValue gives
 * a point's coordinates.
 */
public class MouseFunction extends AbstractFormulaCommand {
	public MouseFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	public Value evaluate() {
		// Dehomogenizing gives the plain x and y of the homogeneous mouse position.
		Vec mouse = new Vec(compiler.getDispatcher().mouse).dehomogenize();
		return ListValue.of(mouse.xr, -mouse.yr);
	}
}
