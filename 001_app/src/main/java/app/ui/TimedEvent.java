package app.ui;

import java.util.EventObject;

/**
 * appends the creation date of the event.
 */
public class TimedEvent extends EventObject {
    public long timestamp=0;

    public TimedEvent(Object source) {
        super(source);
        // Milliseconds since the epoch, taken when the event is constructed.
        this.timestamp=System.currentTimeMillis();
    }
}
