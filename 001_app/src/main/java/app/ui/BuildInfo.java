package app.ui;

/**
 * The version written into the first line of a construction file.
 */
public class BuildInfo {
    /**
     * Always the same string as Version.fullVersion.
     */
    public static final String VERSION = Version.fullVersion;
}
