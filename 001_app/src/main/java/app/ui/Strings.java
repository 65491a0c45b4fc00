package app.ui;

/**
 * The name under which many files look up the Messages bundle; each method is the Messages
 * method of the same name.
 */
public final class Strings {
    public static String lookup(String s) {
        return Messages.lookup(s);
    }

    public static String lookupOrDefault(String key, String dfl) {
        return Messages.lookupOrDefault(key, dfl);
    }

    public static String getMessage(String s) {
        return Messages.getMessage(s);
    }

    public static String getNameText(String s) {
        return Messages.getNameText(s);
    }

    /**
     * getNameText under a shorter name.
     */
    public static String name(String s) {
        return Messages.getNameText(s);
    }

    public static String getTooltip(String s) {
        return Messages.getTooltip(s);
    }

    public static String getIcon(String s) {
        return Messages.getIcon(s);
    }
}
