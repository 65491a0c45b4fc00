package app.ui;

import java.io.File;

/**
 * Where the program is installed.
 */
public class Installation {
    public static File getBaseDir() {
        // The self updater and this lookup use the same search, so both agree on the directory.
        return SelfUpdater.findInstallDir();
    }
}
