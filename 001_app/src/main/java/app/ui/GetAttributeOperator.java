/*
 * Reads a named attribute of an entity and turns the Java object found into a script value. The
 * lookup tries the entity itself, then its children depth first. The conversion covers strings,
 * numbers, booleans and colours. An undefined name, a non-entity target or a missing attribute
 * gives undefined.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;

public class GetAttributeOperator extends OperatorBase {

    private static final CindyLogger log = CindyLogger.forName("de.telnetec.geometry.formula.OpGetAttribute");

    public GetAttributeOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    /**
     * getAttribute[entity, attribute_name]
     */

    public Value evaluate() {
        final Value v = arguments[0].evaluate();
        if (!arguments[1].evaluate().isUndefined()) {
            // The key is the describe text of the second argument.
            final String key = arguments[1].evaluate().describe();
            if (v instanceof Entity) {
                Object val = findAttribute((Entity) v, key);
                if (val == null) {
                    return Constants.UNDEFINED;
                }
                Value r = toValue(val);
                if (r == null) {
                    // Logs the key, the target and the class of the value that toValue could not
                    // convert.
                    log.error("unknown return type, key = " + key + "; target = " + v + "; valclass = " + val.getClass());
                }
                return r;
            } else {
                return Constants.UNDEFINED;
            }
        } else {
            return Constants.UNDEFINED;
        }
    }

    public static Value toValue(Object o) {
        if (o instanceof String) {
            return new StringConstant((String) o);
        }
        if (o instanceof Number) {
            // Every Number becomes a real complex value, so the Integer 3 becomes 3.0 + 0i.
            return new Complex(((Number) o).doubleValue());
        }
        if (o instanceof Boolean) {
            return new BooleanResult(((Boolean) o).booleanValue());
        }
        if (o instanceof Color) {
            final Color c = (Color) o;
            // Colours become a three-component vector of their 0 to 255 channels, so Color(255,
            // 128, 0) gives (255, 128, 0), and alpha is dropped.
            return new Vec(c.getRed(), c.getGreen(), c.getBlue()).toValue();
        }
        return null;
    }

    public static Object findAttribute(Entity e, String key) {
        Object val = AttributeLookup.find(e, key);
        // The children are searched only when the entity itself lacks the key. They go in array
        // order and depth first, the first non-null value wins, and null children are skipped.
        if (val == null) {
            Entity[] ch = e.getChildren();
            for (int i = 0; i < ch.length; i++) {
                Entity e1 = ch[i];
                if (e1 != null) {
                    val = findAttribute(e1, key);
                    if (val != null) {
                        return val;
                    }
                }
            }
        }
        return val;
    }
}
