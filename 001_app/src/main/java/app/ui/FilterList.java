/*
 * A script filter. It evaluates argument 0 to a list and binds each element in turn to the stack
 * variable given as argument 1. It keeps the elements for which argument 2 evaluates to a true
 * boolean. The variable gets its own stack frame for the loop, pushed before the loop and popped
 * after it.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.ArrayList;
import java.util.Vector;

public class FilterList extends AbstractFormulaCommand {

    public FilterList(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    public Value evaluate()
    {
        if (arguments[0].isZero())
            return NullValue.INSTANCE;
        Term list = arguments[0].evaluate().toVector();
        Term variable = arguments[1];
        // Only a list filtered through a stack variable is accepted
        if (list.getPrecedence() != 14 ||
            variable.getPrecedence() != 8) {
            // When the arguments have the wrong shape, finish is called and the null value is
            // returned, with no list built.
            finish();
            return NullValue.INSTANCE;
        }
        ArrayList lst = (ListValue)list;
        ListValue result = resultList();
        // The list is cleared first, so it holds only this call's matches.
        result.clear();
        ((StackNode)variable).push();
        for (int i = 0; i < lst.size(); i++) {
            Value element = (Value)lst.get(i);
            ((StackNode)variable).assign(element);
            Term test = arguments[2].evaluate();
            // A test result that is not a boolean (precedence other than 1) drops the element, the
            // same as false.
            if (test.getPrecedence() == 1 &&
                ((BooleanResult)test).value) {
                result.add(element);
            }
        }
        ((StackNode)variable).pop();
        return result;
    }

    public Vector collect(Vector res)
    {
        super.collect(res);
        if (arguments[1] instanceof StackNode) {
            // The bound variable belongs to the filter, so it is removed from the collected
            // symbols.
            res.remove(arguments[1]);
        }
        return res;
    }

}
