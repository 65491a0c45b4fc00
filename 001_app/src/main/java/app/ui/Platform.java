package app.ui;

/**
 * The platform facts, as Preferences reads them: the same static state as SystemInfo.
 */
public class Platform extends SystemInfo {
}
