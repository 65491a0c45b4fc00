package app.ui;

/**
 * A component of the inspector under the names ObservedSlider gives the handler's methods: it
 * shows a value (setValue) and tells its listeners what the user sets (addListener).
 */
public interface SettableValue extends EventListener2 {

    void addListener(ValueCallback listener);

    void setValue(Object value);

    default void handleValue(Object value) {
        setValue(value);
    }

    default void handleEvent(ValueCallback callback) {
        addListener(callback);
    }
}
