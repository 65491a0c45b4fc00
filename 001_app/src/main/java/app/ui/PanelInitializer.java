package app.ui;

import de.telnetec.CindyApplet;
import de.telnetec.ports.Dispatcher;

import java.awt.Container;

/**
 * an interface a class implements in order to set up
 * a panel of the applet
 * 
 */
public interface PanelInitializer {

	/**
	 * sets up the given panel
	 * 
	 * @param app the applet
	 * @param dispatcher an handle to the dispatcher
	 * @param panel the panel this function can manipulate
	 */
	void init(CindyApplet app, Dispatcher dispatcher, Container panel);

}
