/*
 * A static loadDefaults hook whose body does nothing with the given Properties.
 */
package app.ui;

import java.util.Properties;

public class DefaultsLoader {

	public static final void loadDefaults(Properties props) {
	}

}
