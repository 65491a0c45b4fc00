/*
 * A script operator that, when the compiler seen as a Context is enabled, calls push on each child
 * with type code 8 as a StackNode, then returns Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class UpdateFunction2 extends OperatorBase {


    public UpdateFunction2(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (((Context) compiler).enabled) {
            for (int i = 0; i < children.length; i++) {
                ScriptValue st = children[i];
                if (st.getTypeCode() == 8)
                    ((StackNode) st).push();

            }
        }
        return Constants.INSTANCE;
    }

    public String buildName() {
        return ".....";
    }

}
