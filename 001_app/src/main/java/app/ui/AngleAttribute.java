package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * An attribute set through a script: the entered value becomes tmpval, the fix-up script runs on
 * it, and the result is assigned to the named property of the algorithm's first output.
 */
public class AngleAttribute extends ScriptAttribute {

    private final String property;
    private final String fixUp;

    public AngleAttribute(int min, int max, int def, int step, String property, String fixUp) {
        super(min, max, def, step);
        this.property = property;
        this.fixUp = fixUp;
    }

    public String buildScript(Dispatcher d, String value, Entity entity) {
        // Value and fixUp are pasted in as they stand: value 45, fixUp "tmpval=tmpval*2;", label A
        // and property angle give "tmpval=45;tmpval=tmpval*2;A.angle=tmpval;".
        return new StringBuffer().append("tmpval=").append(value).append(";").append(fixUp)
                .append(((Algorithm2) entity).outputs[0].label).append(".").append(property)
                .append("=tmpval;").toString();
    }
}
