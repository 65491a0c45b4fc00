package app.ui;

/**
 * Sets up and resets the logging that Logger writes; Logger keeps no configuration, so both steps
 * leave it as it is.
 */
public class LogSetup {
    /**
     * Both steps are empty, so they may be called in any order or not at all.
     */
    public static void initialize() {
        // do nothing
    }

    public static void reset() {
        // do nothing
    }
}
