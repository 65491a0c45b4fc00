/*
 * A single callback through which an implementer is handed a Locale.
 */
package app.ui;

import java.util.Locale;

public interface LocaleObserver {
    void setLocale(Locale locale);
}
