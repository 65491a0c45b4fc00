package app.ui;

/**
 * The version stored with the preferences.
 */
public class VersionInfo {
    /**
     * Copied from Version.fullVersion when the class loads; not updated afterwards.
     */
    public static String version = Version.fullVersion;
}
