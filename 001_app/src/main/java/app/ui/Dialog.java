/*
 * Declares a dialog window as a FrameWindow with five equivalent ways to add a component under its
 * layout constraint. It adds layout setters and the window operations callers use for placement,
 * visibility and listeners.
 */
package app.ui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowListener;

/**
 * A dialog window. The add methods take a widget or an AWT component and its layout constraint.
 */
public interface Dialog extends FrameWindow {
    /**
     * DefaultDialog routes the other four add methods here, so changing add there changes them
     * all.
     */
    void add(String constraint, Object component);

    void addComponent(String constraint, Object component);

    void addContent(String constraint, Object component);

    void addWithConstraints(String constraint, Object component);

    void place(String constraint, Object component);

    void applyLayout(LayoutManager layout);

    void setDialogLayout(LayoutManager layout);

    void setModal(boolean modal);

    void setResizable(boolean resizable);

    void hide();

    void toFront();

    boolean isShowing();

    Rectangle getBounds();

    Dimension getSize();

    Container getParent();

    void setLocation(Point p);

    void setLocation(int x, int y);

    void addWindowListener(WindowListener l);

    void removeWindowListener(WindowListener l);
}
