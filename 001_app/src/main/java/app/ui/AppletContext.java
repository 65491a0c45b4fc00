package app.ui;

import java.applet.Applet;
import java.awt.Dimension;
import java.net.URL;

public class AppletContext implements AppletHost {
	private Applet applet;

	public AppletContext(Applet applet) {
		this.applet = applet;
	}

	public String getAppletParameter(String s) {
		return applet.getParameter(s);
	}

	public Dimension getAppletSize() {
		return applet.getSize();
	}

	public URL getCodeBaseUrl() {
		return applet.getCodeBase();
	}
}
