package app.ui;

import java.awt.Graphics;

/**
 * The look of the Mac OS X toolbars: a striped paper background.
 */
public class Skin {
    /**
     * This is read once, when the class loads, so the look follows the system the program started
     * on.
     */
    public static boolean active = SystemInfo.macOsX;

    public static void paintBackground(Graphics g, int width, int height) {
        SystemInfo.drawPaperLines(g, width, height);
    }
}
