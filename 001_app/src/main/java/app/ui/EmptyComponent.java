/*
 * AWT component with zero preferred size, so layouts give it no room. One shared Dimension is
 * returned each time.
 */
package app.ui;

import java.awt.Component;
import java.awt.Dimension;

public class EmptyComponent extends Component implements Displayable {

    private static final Dimension zeroSize = new Dimension(0, 0);

    public Dimension getPreferredSize() {
        return zeroSize;
    }
}
