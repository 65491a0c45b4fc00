/*
 * Holds one observable value; setValue stores it and notifies observers only for a different
 * reference, or on every call when forceNotify is set.
 */
package app.ui;

import java.util.Observable;

public class ModelHolder extends Observable {
    public Object value;

    public String name;

    public void setValue(Object value) {

        if (forceNotify || value != this.value) {
            this.value = value;
            setChanged();
            notifyObservers();
        }
    }

    public ModelHolder(String name, boolean force) {
        // Set before setValue(null) so that the initial null store already follows the force flag.
        forceNotify = force;
        setValue(null);
        this.name = name;
    }

    public ModelHolder(String name) {
        setValue(null);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public boolean forceNotify = false;

}
