/*
 * Turns a property write into a one-line script assignment aimed at the first output of an
 * algorithm.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class AssignmentCommand extends ScriptAttribute {
    public String propertyName;

    public AssignmentCommand(int xLeft, int yLeft, int xRight, int yRight, String property) {
        super(xLeft, yLeft, xRight, yRight);
        this.propertyName = property;
    }

    @Override
    public String buildScript(Dispatcher contextualPlaceholder, String value, Entity base) {
        // base is cast to Algorithm, so any other entity throws here; output label P, property
        // size and value 3 give P.size=3.
        return ((Algorithm) base).getOutput()[0].label + "." + this.propertyName + "=" + value;
    }
}
