package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class CollectElementsFunction extends AbstractFormulaCommand {
    public CollectElementsFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    /**
     * Returns NullValue when there are no arguments; argument values are never read. Otherwise
     * lists, in engine order, every LineElement whose style is not the default.
     */
    public Value evaluate() {
        if (isEmptyArgs()) {
            return NullValue.INSTANCE;
        }
        
        ListValue list = createList();
        Vector elements = compiler.getEngine().elements;
        for (int i = 0; i < elements.size(); i++) {
            PGElement r = (PGElement) elements.elementAt(i);
            if (r instanceof LineElement && r.style != ElementStyle.DEFAULT_STYLE) {
                list.add(r);
            }
        }
        return list;
    }
}
