package app.ui;

/**
 * A component of a configurator that hands what the user sets to a handler (EventListener2
 * under the names StrokeInspectorConfigurator uses).
 */
public interface ActionControl extends EventListener2 {

    /**
     * Only forwards to handleEvent, which decides what setting a handler means.
     */
    default void setHandler(ValueHandler handler) {
        handleEvent(handler);
    }
}
