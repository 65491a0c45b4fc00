/*
 * Script operator that lists every point element among the domain's drawables whose style is not
 * the default style, keeping the drawables' order.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ElementCollector extends OperatorBase {
    public ElementCollector(CindyScriptCompiler compiler) {
        super(compiler);
    }

    @Override
    public Value evaluate() {
        // An empty argument yields the shared constant instead of an empty list.
        if (isArgumentEmpty()) {
            return Constants.INSTANCE;
        }
        ListValue result = newList();
        Vector drw = context.getDomain().drawables;
        for (int i = 0; i < drw.size(); i++) {
            PGElement pgElement = (PGElement) drw.elementAt(i);
            if ((pgElement instanceof PointElement) &&
                (pgElement.style != ElementStyle.DEFAULT_STYLE)) {
                result.add(pgElement);
            }
        }
        return result;
    }
}
