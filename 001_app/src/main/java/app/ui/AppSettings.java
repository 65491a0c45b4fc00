package app.ui;

/**
 * The preferences, under the name the labels use.
 */
public class AppSettings extends Preferences {
}
