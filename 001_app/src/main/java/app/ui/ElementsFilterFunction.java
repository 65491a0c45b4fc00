/*
 * Returns the members of an element-valued first argument (precedence 11) whose style is not the
 * default. Invalid arguments give Constants.INSTANCE; an inactive context or a non-element
 * argument gives an empty list.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ElementsFilterFunction extends AbstractFormulaCommand {

    public ElementsFilterFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public Value evaluate() {
        if (argsInvalid()) {
            return Constants.INSTANCE;
        }

        ListValue result = createList();

        Term j = arguments[0].evaluate();
        if (!((Context) context).active) {
            return result;
        }
        if (j.getPrecedence() == 11) {
            PGElement next = (PGElement) j;

            Vector members=next.members;

            for(int i=0;i<members.size();i++){
                PGElement myel=(PGElement)members.elementAt(i);
                // This compares by reference, so only the shared DEFAULT_STYLE instance is
                // excluded.
                if(myel.style!=ElementStyle.DEFAULT_STYLE){
                    result.add(myel);
                }
            }
        
        }

        return result;
    }
}
