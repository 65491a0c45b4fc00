/*
 * When the context is active, prints the formatted value of its argument to the context output,
 * preceded by '___' if the argument reports isZero; it always returns the shared constant.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

public class PrintFunction extends OperatorBase {
    public Value evaluate() {
        Context c = (Context) context;

        if (c.active) {
            if (arguments[0].isZero()) {
                c.getOutput().print("___");
            }

            // The argument is still evaluated and printed after the '___' marker.
            c.getOutput().print(evaluateArgument(arguments[0]).format(((Context) context).getEnvironment().elementViews));
        }
        return Constants.INSTANCE;
    }

    public PrintFunction(CindyScriptCompiler f) {
        super(f);
    }
}
