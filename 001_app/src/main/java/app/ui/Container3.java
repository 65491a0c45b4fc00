/*
 * Declares what a top-level window offers: constraint-based adding, layout, title, packing,
 * visibility and clearing.
 */
package app.ui;

import java.awt.LayoutManager;

/**
 * A top-level window of widgets.
 */
public interface Container3 extends Displayable {
    void addComponent(String constraint, Displayable component);

    void applyLayout(LayoutManager layout);

    void setTitle(String title);

    void pack();

    void setVisible(boolean visible);

    void removeAll();
}
