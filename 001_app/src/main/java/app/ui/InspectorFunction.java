/*
 * Script function taking an element and an attribute name and returning the text "localized
 * inspector.<name> (caption) = value". It returns the null value when the name evaluates to zero,
 * when the first argument is not an Entity, or when GetAttributeOperator finds no value. The
 * caption comes from a depth-first search of the entity's attribute lists.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.util.Vector;

public class InspectorFunction extends AbstractFormulaCommand {
    public InspectorFunction(CindyScriptCompiler compiler) {
        super(compiler);

    }

    public Value evaluate() {
        Value tmp = args[0].evaluate();

        Value vAttrName = args[1].evaluate();
        if (vAttrName.isZero()) {
            return NullValue.INSTANCE;
        }
        // Evaluates the second argument again instead of reusing vAttrName.
        String name = args[1].evaluate().getValue();

        if (tmp instanceof Entity) {
            Entity r = (Entity) tmp;
            Object v = GetAttributeOperator.findAttribute(r, name);
            if (v == null) {
                return NullValue.INSTANCE;
            }

            Attribute attribute = findInspectedElement(r, name);

            String out = Strings.lookup(new StringBuffer().append("inspector.").append(name).toString()) + " (" + attribute.getCaption() + ")" + " = "
                    + GetAttributeOperator.toValue(v).getValue();

            return new StringValue(compiler, out);
        }
        return NullValue.INSTANCE;
    }

    /**
     * Searches the entity's own attribute list first, comparing each attribute's id string with
     * name. Only if none matches does it recurse into the children in order, skipping null ones.
     * The first match wins; null means none was found anywhere.
     */
    private Attribute findInspectedElement(Entity r,
            String name) {
        Attribute a = null;

        Vector as = r.getAttributeList();
        for (int i = 0; i < as.size(); i++) {
            Attribute tmpb = (Attribute) as.elementAt(i);

            if (AttributeIds.attributeIdString(tmpb.getBottom()).equals(name)) {
                a = tmpb;
                break;
            }

        }
        if (a == null) {
            // search the child entities recursively
            Entity[] children = r.getChildren();
            for (int i = 0; i < children.length; i++) {
                Entity child = children[i];
                if (child == null) {
                    continue;
                }
                a = findInspectedElement(child, name);
                if (a != null) {
                    break;
                }
            }
        }

        return a;

    }
}
