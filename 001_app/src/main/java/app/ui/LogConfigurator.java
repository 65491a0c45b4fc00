package app.ui;

import java.util.Properties;

/**
 * Configures logging from the preferences. Logger keeps no levels or appenders, so no key is read.
 */
public class LogConfigurator {
    /**
     * props is not read; calling this leaves logging unchanged.
     */
    public static void configure(Properties props) {
        // do nothing
    }
}
