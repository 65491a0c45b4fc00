/*
 * Evaluates the body children[1] with temporary bindings for type-8 stack nodes gathered from
 * children[0]. Each call walks down the CommaOperator chain through its left child and collects
 * every type-8 right child, and possibly the chain's leftmost node. It pushes them, evaluates the
 * body, then pops the same list, so the body's bindings are discarded afterwards. When the Context
 * flag is off nothing runs and the result stored by the last enabled call (null before any) is
 * returned.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class CindyUserFunctionCall extends OperatorBase {

    private Vector collectedNodes = new Vector();

    public static Class nNClass;

    public static Class poClass;

    private Value result;

    public CindyUserFunctionCall(CindyScriptCompiler com) {
        super(com);
    }

    public Value evaluate() {
        // The list is a field, so nodes left from the previous call would otherwise be pushed
        // again.
        collectedNodes.removeAllElements();

        if (children[0].isUndefined() || children[1].isUndefined())
            return Constants.INSTANCE;

        ScriptValue functionObject = children[0];

        if (((Context) compiler).enabled) {

            // The walk descends children[0] while the node's class is exactly CommaOperator, collecting
            // type-8 parameter nodes. Subclasses do not match. Both classes are loaded once and
            // cached in static fields.
            while (functionObject.getClass() == (nNClass == null ? (nNClass = loadClass("app.ui.CommaOperator")) : nNClass)) {

                Term parameterNode = ((CommaOperator) functionObject).children[1];

                functionObject = ((CommaOperator) functionObject).children[0];

                int parnodetype = parameterNode.getType();

                if (parnodetype == 8) {
                    collectedNodes.addElement(parameterNode);
                }
            }

            // The leftmost node is added only if its class is exactly the cached poClass; it is
            // still pushed only when its type is 8.
            if (functionObject.getClass() == (poClass == null ? (poClass = loadClass("C.po")) : poClass)) {
                collectedNodes.addElement(functionObject);
            }

            for (int i = 0; i < collectedNodes.size(); i++) {
                ScriptValue value = (ScriptValue) collectedNodes.elementAt(i);
                if (value.getType() == 8)
                    ((StackNode) value).push();
            }

            result = children[1].evaluate();

            for (int i = 0; i < collectedNodes.size(); i++) {
                ScriptValue value = (ScriptValue) collectedNodes.elementAt(i);
                if (value.getType() == 8)
                    ((StackNode) value).pop();
            }

        }

        return result;
    }

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
