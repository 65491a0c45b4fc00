package app.ui;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Managing resources.
 */
public class Messages {

    private static final CindyLogger LOG =
            CindyLogger.forKey("de.telnetec.controls.Intl");

    public static Locale locale;
    private static ResourceBundle bundle;
    private static Vector listeners = new Vector();
    static {
        // Runs once when the class loads; a failed load leaves bundle null, so lookups fall back
        // to their defaults.
        locale = Locale.getDefault();
        loadBundle();
    }

    private static void loadBundle() {
        try {
            bundle = ResourceBundle.getBundle("Messages", locale);
        } catch (Exception e) {
            LOG.errorWithStack("when loading Messages", e);
            // With no bundle, lookup returns the key itself and getIcon returns null.
            bundle = null;
        }
    }

    /**
     * Return the documentational message to a resource key.
     */
    public static String getMessage(String s) {
        return lookup(s + ".message");
    }

    /**
     * Return the name text to a resource key.
     */
    public static String getNameText(String s) {
        return lookup(nameKey(s));
    }

    public static String nameKey(String s) {
        return s + ".name";
    }

    /**
     * Return the menu text to a resource key.
     */
    public static String getMenuText(String s) {
        return lookup(s + ".menu");
    }

    /**
     * Return the tooltip text to a resource key.
     */
    public static String getTooltip(String s) {
        return lookup(s + ".tooltip");
    }

    /** Return the icon resource to a key, or null if there is none */
    public static String getIcon(String s) {
      // Passes null as the default, unlike the other getters, which fall back to the key.
      return lookupOrDefault(s + ".icon", null);
    }

    /**
     * Read out shortcut for resource key "s" - otherwise return the resource
     * key.
     */
    public static String getShortcut(String s) {
        return lookup(s + ".shortcut");
    }

    /**
     * Read out resource under the given key. If no resource is found, return
     * the key.
     */
    public static String lookup(String s) {
        return lookupOrDefault(s, s);
    }

    public static String translate(String s) {
        return getNameText(s);
    }

    public static String get(String s) {
        return lookup(s);
    }

    public static String lookupOrDefault(String key, String dfl) {
        // A null key returns the default without touching the bundle.
        if (bundle == null || key==null)
            return dfl;

        try {
            String tmp = bundle.getString(key);
            if(LOG.isEnabled())
                LOG.warn(key + " is " + tmp);
            return tmp;
        } catch (MissingResourceException mre) {
            // Missing keys of the form "locale.xx_YY" are built from the locale itself:
            // substring(7) drops "locale.", and "locale.de_CH" gives the caption of de_CH.
            if (key.startsWith("locale."))
                return describeLocale(parseLocale(key.substring(7)));
            LOG.debug("not internationalized: " + key);
            return dfl;
        }
    }

    /**
     * Set the current locale and notify the listeners.
     */
    public static void setLocale(Locale l) {
        locale = l;
        // The bundle is reloaded before listeners are told, so they read texts in the new locale.
        loadBundle();

        notifyListeners();
    }

    public static Locale getLocale() {
        return locale;
    }

    /**
     * Parse a locale given in the string representation language_country.
     * The language defaults to "en", the country to an empty string.
     */
    public static Locale parseLocale(String code) {
        String language = "en", country = "";
        StringTokenizer st = new StringTokenizer(code, "_");
        // "" gives en with no country, and "fr" gives fr with an empty country; tokens after the
        // second are ignored.
        if (st.hasMoreTokens())
            language = st.nextToken();
        if (st.hasMoreTokens())
            country = st.nextToken();
        return new Locale(language, country);
    }

    /**
     * Register a locale listener.
     */
    public static void addListener(LocaleObserver l) {
        listeners.addElement(l);
    }

    /**
     * Remove a locale listener.
     */
    public static void removeListener(LocaleObserver l) {
        listeners.removeElement(l);
    }

    /**
     * Notify all locale listeners.
     */
    public static void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            ((LocaleObserver) listeners.elementAt(i)).setLocale(locale);
        }
    }

    /**
     * Return a caption describing the Locale. First component is the name of
     * the locale in the current locale; if the languages differ, the name of
     * the locale in its own locale follows.
     */
    public static String describeLocale(Locale l) {
        String forMyself = l.getDisplayName(l);
        String forCurrent = l.getDisplayName(getLocale());
        // With English current and l German, this gives "German/Deutsch"; with the same language,
        // only the current-locale name.
        if (!getLocale().getLanguage().equals(l.getLanguage())) {
            forMyself = forCurrent + "/" + forMyself;
        } else {
            forMyself = forCurrent;
        }
        return forMyself;
    }
}
