/*
 * Event carrying the constraint record concerned and its source. toString prefixes the record's
 * text with "PE: " and needs a non-null record.
 */
package app.ui;

import java.util.EventObject;

public class ParameterEvent extends EventObject {
    private ConstraintRecord parameter;

    public ParameterEvent(Object source, ConstraintRecord p) {
        super(source);
        parameter = p;
    }

    public ConstraintRecord getParameter() {
        return parameter;
    }

    public String toString() {
        return "PE: " + parameter.toString();
    }
}
