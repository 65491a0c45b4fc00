/*
 * An adapter that turns Observable notifications into callback calls. It subscribes to its source
 * when the first callback is registered. On each update it passes the computed state to every
 * callback unless that state is undefined.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public abstract class ListenerObserver implements EventListener2, Observer {
    private ArrayList listeners = new ArrayList();
    private final Observable observable;

    public ListenerObserver(Observable source) {
        this.observable = source;
    }

    public void handleEvent(ValueCallback listener) {
        this.listeners.add(listener);
        // Subscribes lazily, so no updates are handled before a callback exists and the observer
        // is added once.
        if (this.listeners.size() == 1) {
            this.observable.addObserver(this);
        }
    }

    public void update(Observable observable, Object obj) {
        ValueSource value = computeState();
        // An undefined state suppresses the whole notification rather than being passed on.
        if (!value.isUndefined()) {
            Iterator iterator = this.listeners.iterator();
            while (iterator.hasNext()) {
                ((ValueCallback) iterator.next()).onResult(value, false, null);
            }
        }
    }

    public abstract ValueSource computeState();

    public abstract void handleValue(Object obj);
}
