package app.ui;

/**
 * A panel drawn through an off-screen buffer.
 */
public abstract class BufferedPanel extends DoubleBufferedPanel {
    public void paintContents(java.awt.Graphics g) {
        // Draws the contents straight into the graphics it is given.
        paintDirect(g);
    }
}
