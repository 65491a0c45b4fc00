/*
 * Callback receiving either a plain value or a ValueCallback event.
 */
package app.ui;

public interface EventListener2 {
    void handleValue(Object value);
    
    void handleEvent(ValueCallback callback);
}
