/*
 * Gathers, as strings, the attribute ids of an entity and of all its descendants, depth first. A
 * zero argument, or a value that is not an Entity, yields NullValue.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class ElementCollector2 extends AbstractFormulaCommand {

    public ElementCollector2(CindyScriptCompiler c) {
        super(c);
    }

    public Value evaluate() {
        if (args[0].isZero()) {
            return NullValue.INSTANCE;
        }
        Value cc = args[0].evaluate();
        if (cc instanceof Entity) {
            Entity cons = (Entity) cc;
            ListValue result = new ListValue();
            collect(cons, result);
            return result;
        }
        return NullValue.INSTANCE;
    }

    /**
     * Each entity's own attributes come before its children's, and null child slots are skipped: a
     * root with attribute A and a child with attribute B give the strings for A then B.
     */
    private void collect(Entity cons, ListValue result) {
        // add attributes
        Vector v = cons.getAttributes();
        for (int i = 0; i < v.size(); i++) {
            Attribute at = (Attribute) v.elementAt(i);
            result.add(new StringValue(compiler, AttributeIds.attributeIdString(at.getBottom())));
        }
        // recursively all entities
        Entity[] e = cons.getChildren();
        for (int i = 0; i < e.length; i++) {
            if (e[i] != null) {
                collect(e[i], result);
            }
        }
    }

}
