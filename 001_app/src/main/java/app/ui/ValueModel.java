package app.ui;

import java.util.Observable;

/**
 * A number that observers watch, as a slider shows and sets it.
 */
public abstract class ValueModel extends Observable {

    public abstract double getValue();

    public abstract void setValue(double value);

    /**
     * The least value the model takes; 0 unless a model says otherwise.
     */
    public Object getMinimum() {
        // Declared as Object, so a model may give a minimum of another type.
        return new Double(0d);
    }
}
