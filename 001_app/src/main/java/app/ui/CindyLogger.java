/*
 * Provides one logger object: it is created when the class loads, and every static accessor
 * returns it, ignoring any key or name passed in.
 */
package app.ui;

public class CindyLogger extends Logger {

    private static CindyLogger INSTANCE = new CindyLogger();
    
    public static final CindyLogger forKey(String key) {
        return INSTANCE;
    }
    
    public static final CindyLogger getLogger(String key) {
        return INSTANCE;
    }

    public static final CindyLogger forName(String key) {
        return INSTANCE;
    }

    public static CindyLogger getRootLogger() {
        return INSTANCE;
    }

    public static CindyLogger getInstance() {
        return INSTANCE;
    }
    
}
