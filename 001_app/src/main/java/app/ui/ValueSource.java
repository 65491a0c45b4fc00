/*
 * A base value type in which every conversion throws IllegalValueException naming the value,
 * except isUndefined, which returns false, and asInt, which truncates asDouble. The readX,
 * intValue and booleanValue methods forward to the asX methods, so overriding an asX method also
 * changes its aliases.
 */
package app.ui;

import java.awt.Color;

public class ValueSource {

    public boolean isUndefined() {
        return false;
    }

    public String asString() throws IllegalValueException {
        throw new IllegalValueException("cannot convert " + this
                + " to String");
    }

    public int asInt() throws IllegalValueException {
        // The cast truncates toward zero, e.g. 2.9 gives 2 and -2.9 gives -2, and it saturates at
        // the int limits; the method throws whenever asDouble does.
        return (int) asDouble();
    }

    public double asDouble() throws IllegalValueException {
        throw new IllegalValueException("cannot convert " + this
                + " to double");
    }

    public boolean asBoolean() throws IllegalValueException {
        throw new IllegalValueException("cannot convert " + this
                + " to boolean");
    }

    public Color asColor() throws IllegalValueException {
        throw new IllegalValueException("cannot convert " + this + " to color");
    }

    /* the names the newer behaviors use */
    public double readDouble() throws IllegalValueException {
        return asDouble();
    }

    public int readInt() throws IllegalValueException {
        return asInt();
    }

    public boolean readBoolean() throws IllegalValueException {
        return asBoolean();
    }

    /* the names the transformation group uses */
    public int intValue() throws IllegalValueException {
        return asInt();
    }

    public boolean booleanValue() throws IllegalValueException {
        return asBoolean();
    }
}
