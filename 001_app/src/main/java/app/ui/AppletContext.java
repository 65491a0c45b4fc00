/*
 * Adapts an Applet to AppletHost by forwarding parameter lookup, size and base URL to the wrapped
 * applet, with the code base serving as the base URL.
 */
package app.ui;

import java.applet.Applet;
import java.awt.Dimension;
import java.net.URL;

public class AppletContext implements AppletHost {
	private Applet applet;

	public AppletContext(Applet applet) {
		this.applet = applet;
	}

	public String getParameter(String s) {
		return applet.getParameter(s);
	}

	public Dimension getSize() {
		return applet.getSize();
	}

	public URL getBase() {
		return applet.getCodeBase();
	}
}
