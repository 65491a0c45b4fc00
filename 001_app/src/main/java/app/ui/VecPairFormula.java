/*
 * Combines two vector arguments into one pair value through Vec.setPair and tags the resulting
 * list with elementType 2.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Vec;

public class VecPairFormula extends AbstractFormulaCommand {

	public Vec vec=new Vec();

	public VecPairFormula(CindyScriptCompiler cindyScriptCompiler) {
		super(cindyScriptCompiler);
	}

	public Value evaluate() {
		if (children[0].isZero() || children[1].isZero()) {
			return NullValue.INSTANCE;
		}
		
		Value v1=this.resolveArgument(children[0]);
		Value v2=this.resolveArgument(children[1]);
		
		// Zero results call finish first; an argument that does not convert to a Vec returns
		// undefined without calling finish.
		if (v1.isZero() || v2.isZero()) {
			finish();
			return NullValue.INSTANCE;
		}
		
		Vec a=((ListValue)v1).asVec();
		Vec b=((ListValue)v2).asVec();
		if (a==null || b==null) {
			return NullValue.INSTANCE;
		}
		
		// The shared vec field is overwritten on every call.
		vec.setPair(a, b);
		ListValue v=vec.toValue();
		v.elementType=2;
		return v;
	}

}
