package app.ui;

import java.awt.Graphics;

/**
 * The gesture keypad's model: a PageNavigator under the names QuikWritingPanel gives it. A stroke
 * from the centre into a group's sector shows the group's keys; back in the centre, the key of the
 * last sector is typed.
 */
public class KeyboardModel extends PageNavigator {

    /** the action of the keypad's empty sectors: back to the groups */
    public final Action blankKey = backAction;

    public void setKeys(Key[] keys) {
        // The keys become the pages of the navigator.
        setPages(keys);
    }

    /** Shows the groups again, centred at (x, y). */
    public void layout(int x, int y) {
        // start resets to the groups, so any open group is closed.
        start(x, y);
    }

    public void draw(Canvas context, Graphics g, int x, int y) {
        // Draws the current page centred at (x, y).
        drawView(context, g, x, y);
    }
}
