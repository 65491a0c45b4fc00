package app.ui;

/**
 * What a configurator does with a value the user set in one of its components (ValueCallback
 * under the name StrokeInspectorConfigurator gives it).
 */
public interface ValueHandler extends ValueCallback {

    void handle(ValueSource value, boolean lodo, Object target);

    default void onResult(ValueSource result, boolean isPrivate, Object id) {
        // Forwards every result to handle: isPrivate as lodo, id as target.
        handle(result, isPrivate, id);
    }
}
