/*
 * Swing frame whose content pane uses PortFrameLayout and holds named parts such as "toolbar" and
 * "port". getView asks that layout for the port, so it works only while the layout is a
 * PortFrameLayout. Closing the window is set to do nothing.
 */
package app.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ToolFrame extends JFrame implements Container3, IconWindow {
  private static final Logger log=Logger.forKey("de.telnetec.controls.PortFrame");

  public String getId() {
    return null;
  }

  public Canvas getView() {
    return ((PortFrameLayout)getContentPane().getLayout()).getPort();
  }

  private ToolFrame() {
  }

  public void setLayoutManager(LayoutManager m) {
    getContentPane().setLayout(m);
  }
  /**
   * Returns the first Widget whose label equals toolType, or null if none match; each component
   * and label is printed to standard output.
   */
  public Widget findButton(String toolType) {
    System.out.println("toolbartype = "+toolType);
    for (int i = 0; i < getContentPane().getComponents().length; i++) {
      Component comp = getContentPane().getComponents()[i];
      System.out.println("component = "+comp);
      if (comp instanceof Widget) {
	String l= ((Widget) comp).getLabel();
	System.out.println("id = "+l);
	if (l.equals(toolType))
	  return (Widget) comp;
      }
    }
    return null;
  }
  public ToolFrame(String title) {
    super(title);
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    log.warn("portframe instantiation");
    setLayoutManager(new PortFrameLayout());

  }

  public void removeAll() {
    getContentPane().removeAll();
  }
  /**
   * Calls paint directly.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void addView(String id, Displayable view) {
    getContentPane().add(id, ((java.awt.Component) view));
  }

  /**
   * Puts the toolbar above the view in place of the one it had.
   */
  public void replaceToolbar(Displayable toolbar) {
    // The view is fetched before removeAll, since afterward the layout is asked for it again only
    // through the re-added "port"; then toolbar and view are added and validate relays them out.
    Canvas port = getView();
    removeAll();
    addView("toolbar", toolbar);
    addView("port", port);
    validate();
  }

  public void fitToScreen() {
    // Uses the full screen width and the screen height less 22 pixels.
    setSize(SystemInfo.screenSize.width, SystemInfo.screenSize.height-22);
  }

  /**
   * addComponent and applyLayout just forward to addView and setLayoutManager.
   */
  public void addComponent(String id, Displayable view) {
    addView(id, view);
  }

  public void applyLayout(LayoutManager m) {
    setLayoutManager(m);
  }

}
