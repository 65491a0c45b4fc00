/*
 * An abstract parameter base for complex-number functions; subclasses supply the name, the
 * computation and the result, while description and unit default to empty strings.
 */
package app.ui;

import de.telnetec.math.Complex;

public abstract class ComplexFunctionBase extends Algorithm2 implements Parameterized {
    public abstract void applyComplex(Complex complex);

    public abstract Attribute getResult();

    public String getDescription() {
        return "";
    }

    public abstract String getName();

    public String getUnit() {
        return "";
    }
}
