/*
 * One shared listener saves a window's bounds to Preferences, keyed by the window title, each time
 * the window is moved or resized; hide and show events do nothing. Windows with a null title are
 * skipped, and windows with equal titles write to the same key.
 */
package app.ui;

import java.util.Hashtable;

public class DialogBoundsSaver implements java.awt.event.ComponentListener {
  private static final Logger log=Logger.forKey("de.telnetec.toolkit.DialogBoundsSaver");
  private static Hashtable savedBounds=new Hashtable(  /*capacity= */ 5);

  private static DialogBoundsSaver instance=new DialogBoundsSaver();

  public static DialogBoundsSaver getInstance() {
    return instance;
  }

  /**
   * A source that is not a WindowLike makes the cast fail; that is logged and nothing is saved.
   */
  private void saveBounds(java.awt.event.ComponentEvent e) {
    WindowLike win=null;
    try {
    	win= (WindowLike) e.getSource();
    } catch (Exception ex) {
    	log.error("programming error");
    }
    if (win!=null) {
      String title=win.getTitle();
      if (title!=null)
	Preferences.setRectangle(title,win.getBounds());
    }
  }

  public void componentResized(java.awt.event.ComponentEvent componentEvent) {
    saveBounds(componentEvent);
  }

  public void componentMoved(java.awt.event.ComponentEvent componentEvent) {
    saveBounds(componentEvent);
  }

  public void componentHidden(java.awt.event.ComponentEvent componentEvent) {
  }

  public void componentShown(java.awt.event.ComponentEvent componentEvent) {
  }
}
