/*
 * A script variable whose values live in a stack of ScriptValue frames that are reused rather than
 * thrown away. push moves depth up and reuses or creates a frame, pop only lowers depth, and
 * assign and set write into the top frame. evaluate reads the top frame. At depth -1 with a zero
 * value, it falls back to the construction element that has the same label. It counts nesting to
 * stop runaway recursion.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class StackNode extends AbstractFormulaCommand {
    public Vector stack = new Vector();
    /**
     * -1 means no frame is pushed. Frames above depth stay in stack for reuse.
     */
    public int depth = -1;
    public boolean active = true;

    public StackNode(CindyScriptCompiler compiler)
    {
        super(compiler);
    }

    public int getPrecedence() {
        return 8;
    }

    public ScriptValue pop() {
        // At depth -1, pop does nothing, so extra pops never take depth below -1.
        if (depth > -1) {
            depth --;
        }
        return NullValue.INSTANCE;
    }

    public ScriptValue top() {
        ScriptValue top = NullValue.INSTANCE;
        if (depth > -1) {
            top = (ScriptValue)stack.elementAt(depth);
        }
        // When the top value is zero, including when no frame exists, the node itself serves as
        // the frame, so assignments are written into this node.
        if (!top.isZero()) {
            return top;
        } else {
            return this;
        }
    }

    public ScriptValue push() {
        ScriptValue thisValue;
        // The condition means no spare frame sits above the current one. For example, with size 2
        // and depth 1 a third frame is created, while with size 3 and depth 0 frame 1 is reused.
        if (stack.size() <= depth+1) {
            thisValue = new ScriptValue(compiler);
            stack.addElement(thisValue);
            depth ++;
        } else {
            depth ++;
            thisValue = (ScriptValue)stack.elementAt(depth);
        }
        // Each pushed frame gets this variable's label, whether it is new or reused.
        thisValue.setLabel(label);
        return thisValue;
    }
    public int recursionCount = 0;
    public int recursionLimit = 250;
    public boolean checkRecursion() {
        if (checkAborted()) {
            recursionCount --;
            return true;
        }
        // With the limit at 250, the warning fires on the 251st nested evaluate. The count then
        // drops by this call's increment, and the outer calls undo theirs as they return.
        if (recursionCount > recursionLimit) {
            compiler.getSymbolScope().reportWarning("Recursion limit "+recursionLimit+" reached by "+label);
            recursionCount --;
            return true;
        }
        return false;
    }

    public Value evaluate() {
        // Each return path below decrements the count once, pairing this increment. When
        // checkRecursion returns true, it has already done the decrement itself.
        recursionCount ++;
        if (checkRecursion()) {
            return NullValue.INSTANCE;
        }
        ScriptValue top = top();
        if (depth == -1) {
            PGElement e = compiler.getEngine().getElement(label);
            if (e != null && top.value.isZero()) {
                recursionCount --;
                if (e.isProxy()) {
                    return e.toValue();
                } else {
                    return e;
                }
            }
        }
        // A cacheable value is evaluated again on each read instead of being returned as it
        // stands.
        if (top.value.isCacheable()) {
            Value value = ((OperatorBase)top.value).evaluate();
            recursionCount --;
            return value;
        } else {
            recursionCount --;
            return top.value;
        }
    }
    public Value assign(Value c) {
        ScriptValue top = top();
        // Stores c.self() rather than c, whereas set stores its argument unchanged.
        top.value = c.self();
        return top.value;
    }

    /** assign, under the names the vector field functions give it */
    public Value add(Value c) {
        return assign(c);
    }

    public Value append(Value c) {
        return assign(c);
    }

    /** assign, under the name colorplot gives it */
    public Value assignList(ListValue list) {
        return assign(list);
    }

    public Value set(Value theValue)
    {
        ScriptValue top = top();
        top.value = theValue;
        return top.value;
    }

    public Value reset() {
        // Drops all frames logically, so top() then returns this node, whose value is set to the
        // null value.
        depth = -1;
        ScriptValue top = top();
        top.value = NullValue.INSTANCE;
        return top.value;
    }
    public Vector collect(Vector v) {
        Value top = compiler.symbolTable.lookup(label);
        // The variable is added only when the symbol table has no value for its label, or only a
        // zero one, and it is not already in v.
        if ((top == null || top.isZero()) && !v.contains(this)) {
            v.add(this);
        }
        return v;
    }

    public String getValue() {
        return label;
    }

    public String buildName() {
        return label;
    }
    public String formatEntry() {
        Integer gc =
            ((Integer)compiler.namedValues.get(label));
        // A label with no entry in namedValues is formatted with the count 0.
        if (gc == null) {
            return label+" 0";
        } else {
            return label+" "+gc.toString();
        }
    }
}
