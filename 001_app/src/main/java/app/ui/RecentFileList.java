/*
 * Keeps a bounded, most-recent-last list of readable files. Re-adding a file moves it to the end,
 * and loadAll copies the readable entries to Preferences in order and saves them.
 */
package app.ui;

import java.io.File;
import java.util.Vector;

public class RecentFileList {

  private Vector files = new Vector();
  private int maxSize;

  public RecentFileList(int maxSize) {
    this.maxSize = maxSize;
  }

  public void addPath(String url) {
    addFile(new File(url));
  }

  public void addFile(File file) {
    // Making the path absolute lets removeElement match the same file reached through different
    // relative paths.
    file = new File(file.getAbsolutePath());
    if (file.canRead()) {
      files.removeElement(file);
      files.addElement(file);
    }
    // At most one entry, the oldest at index 0, is removed per call.
    if (files.size() > maxSize)
      files.removeElementAt(0);
  }

  public void loadAll() {
    int pos = 0;
    for (int i = 0; i < files.size(); i++) {
      File f = (File) files.elementAt(i);

      if (f.canRead()) {
        Preferences.addRecentFile(pos, f);
        pos++;
      }
    }
    // kept for the next start; a failure leaves the list for this session only
    try {
      Preferences.savePreferences();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Vector getFiles() {
    // Callers get a shallow copy, so changing it leaves this list as it is.
    return (Vector) files.clone();
  }

}
