package app.ui;

import java.io.File;

/**
 * The list of recently used files (RecentFileList) under the names the file code gives it:
 * files is the program's list, the same object as UndoManager2.recentFiles.
 */
public class RecentFiles extends RecentFileList {

    public static final RecentFiles files = Preferences.loadRecentFiles(8);

    public RecentFiles(int maxSize) {
        super(maxSize);
    }

    public void add(String path) {
        addPath(path);
    }

    public void add(File file) {
        addFile(file);
    }

    /** Writes the list to the preferences. */
    public void store() {
        loadAll();
    }

    /** The program, whose windows show the list in their menus. */
    public static UndoManager2 getInstance() {
        return UndoManager2.getInstance();
    }
}
