/*
 * Merges the AWT mouse, mouse-motion and key listener interfaces into one type.
 */
package app.ui;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface MouseAndKeyListener extends MouseListener,
        MouseMotionListener, KeyListener {
}
