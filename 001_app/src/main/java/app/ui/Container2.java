package app.ui;

import java.awt.LayoutManager;

/**
 * A panel of widgets laid out by constraint strings.
 */
public interface Container2 extends Displayable {
    /**
     * constraint is the string by which the panel's layout manager places component.
     */
    void addComponent(String constraint, Displayable component);

    void setLayout(LayoutManager layout);

    void setLayoutManager(LayoutManager layout);

    void setTitle(String title);

    void pack();

    void removeAll();
}
