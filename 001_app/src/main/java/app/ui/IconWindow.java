/*
 * Container that also takes an icon image, AWT window listeners and a layout pass.
 */
package app.ui;

import java.awt.Image;
import java.awt.event.WindowListener;

public interface IconWindow extends Container3 {
    void setIconImage(Image icon);

    void addWindowListener(WindowListener l);

    void layout();
}
