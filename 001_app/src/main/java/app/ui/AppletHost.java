package app.ui;

import java.awt.Dimension;
import java.net.URL;

/**
 * Where a port reads its page parameters: name/value pairs, the page size and the base URL.
 */
public interface AppletHost {

	/**
	 * The page's value for the named parameter.
	 */
	String getParameter(String name);

	Dimension getSize();

	URL getBase();
}
