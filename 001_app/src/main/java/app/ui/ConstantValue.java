/*
 * Value source wrapping a fixed double; it counts as undefined exactly when that double is NaN,
 * and asDouble never actually throws.
 */
package app.ui;

public class ConstantValue extends ValueSource {
    private double value;

    public ConstantValue(double val) {
        value = val;
    }

    public double asDouble() throws IllegalValueException {
        return value;
    }

    public boolean isUndefined() {
        return Double.isNaN(value);
    }
}
