/*
 * Holds process-wide flags and two loggers; replaceLoci is read once from the default preferences
 * profile when the class loads and cannot change afterwards.
 */
package app.ui;

public class Settings {
    private static final CindyLogger cindyClass = CindyLogger.forKey("de.telnetec.Cindy");
    private static final CindyLogger captureKey = CindyLogger.forKey("capture");
    public static boolean showDebug = false;
    public static final boolean replaceLoci;
    public static boolean enabled = false;
    public static boolean active = true;
    // demo mode; the start clears it only when the licence check passes
    public static boolean restricted = true;
    public static Thread mainThread;

    static {
        // The profile must be loaded before the final flag is read from it.
        Preferences.loadDefaultProfile();
        replaceLoci = Preferences.getBoolean("cinderella.replaceLoci");
    }
}
