package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PointTypeCheckFunction extends TypeCheckBase {
	
	public PointTypeCheckFunction(CindyScriptCompiler compiler) {
		super(compiler);
	}

	@Override
	public void assignPointFlag(BooleanValue boolValue, Value value) {
		if (value.getPrecedence()==11
		&&  value instanceof ConicElement) {
			boolValue.value=true;
		} else {
			boolValue.value=false;
		}
	}

}
