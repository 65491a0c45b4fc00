package app.ui;

/**
 * The name under which the modes look up their status texts in the Messages bundle: text gives
 * the text stored under the key itself.
 */
public final class I18n {
    public static String text(String key) {
        // The key is looked up on each call; nothing is cached.
        return Messages.lookup(key);
    }
}
