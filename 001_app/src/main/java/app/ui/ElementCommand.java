/*
 * An event object carrying a command's tool mode, text fields and timing values, with a Dispatcher
 * as its source.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.util.EventObject;

public class ElementCommand extends EventObject {
    public ElementCommand(Dispatcher source) {
        super(source);
    }

    public Tool mode;
    public String message;
    public String sourceName;
    public String label;
    /**
     * Set when the event is constructed, in milliseconds.
     */
    public long createdAt = System.currentTimeMillis();
    /**
     * Read once when the class loads, so later changes to the preference do not reach isCapturing.
     */
    private static boolean captureEnabled = Preferences.getBoolean("cinderella.capture", false);
    public long startTime;
    public long endTime;

    public void setStartTime(long l) {
        startTime = l;
    }

    public void setEndTime(long l) {
        endTime = l;
    }

    public static boolean isCapturing() {
        return captureEnabled;
    }
}
