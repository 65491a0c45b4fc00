/*
 * Stacks a container's children vertically, in the order they were added, each at the full inner
 * width. The one child added under the name "port" takes whatever height is left over. Each child
 * that implements IntMapper gets a height computed from the available width. Other children use
 * their preferred height. The size methods and layoutContainer share the ordered component list
 * and the port reference, and both size methods report zero until a port is registered.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.ArrayList;

public class PortFrameLayout implements LayoutManager {

    private ArrayList components = new ArrayList();
    private Component port;

    public void addLayoutComponent(String name, Component comp) {
        if (comp == null) {
            // A new EmptyComponent is stored instead of null, so the list never holds null and the
            // slot keeps its place in the order.
            comp = new EmptyComponent();
        }

        // The name must not be null. A second "port" throws IllegalAccessError before anything is
        // added, so the list stays unchanged.
        if (name.equals("port")) {
            if (port != null) {
                throw new java.lang.IllegalAccessError("Only one Port per Frame, please");
            }
            port = comp;
        }

        components.add(comp);
    }

    public void removeLayoutComponent(Component comp) {
        if (comp == port) {
            port = null;
        }
        components.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        if (port == null) {
            return new Dimension(0, 0);
        }
        // Example: a port preferring 400 pixels with insets of 10 on each side gives a width of
        // 380.
        int width = port.getPreferredSize().width - parent.getInsets().left - parent.getInsets().right;
        int height = 0;

        height += parent.getInsets().top + parent.getInsets().bottom;

        for (int i = 0; i < components.size(); i++) {
            Component comp = (Component) components.get(i);
            if (comp == port) {
                height += port.getPreferredSize().height;
            }
            else if (comp instanceof IntMapper) {
                height += ((IntMapper) comp).map(width);
            }
            else {
                // getHeight() returns a double, and the compound assignment narrows the sum back
                // to int.
                height += comp.getPreferredSize().getHeight();
            }
        }

        return new Dimension(width, height);
    }

    public Dimension minimumLayoutSize(Container parent) {
        if (port == null) {
            return new Dimension(0, 0);
        }
        // The current parent width is used only to size the IntMapper children. The reported
        // minimum width is fixed at 200, and the port adds no height.
        int width = parent.getWidth() - parent.getInsets().left - parent.getInsets().right;
        int height = 0;

        height += parent.getInsets().top + parent.getInsets().bottom;

        for (int i = 0; i < components.size(); i++) {
            Component comp = (Component) components.get(i);
            if (comp != port) {
                if (comp instanceof IntMapper) {
                    height += ((IntMapper) comp).map(width);
                }
                else {
                    height += comp.getPreferredSize().getHeight();
                }
            }
        }

        return new Dimension(200, height);
    }

    public void layoutContainer(Container parent) {
        int width = parent.getWidth() - parent.getInsets().left - parent.getInsets().right;
        int height = parent.getHeight() - parent.getInsets().top - parent.getInsets().bottom;

        // the port gets whatever height the other components leave over
        for (int i = 0; i < components.size(); i++) {
            Component comp = (Component) components.get(i);
            if (comp != port) {
                if (comp instanceof IntMapper) {
                    // Example: a parent 300 high with no insets and two other children of 40 and
                    // 60 leaves 200 for the port.
                    height -= ((IntMapper) comp).map(width);
                }
                else {
                    height -= comp.getPreferredSize().getHeight();
                }
            }
        }

        // The second pass places children from the top inset downward, advancing y by each child's
        // height in list order.
        int y = parent.getInsets().top;
        int x = parent.getInsets().left;

        for (int i = 0; i < components.size(); i++) {
            int compHeight;
            Component comp = (Component) components.get(i);
            if (comp == port) {
                port.setBounds(x, y, width, height);
                y += height;
            }
            else if (comp instanceof IntMapper) {
                compHeight = ((IntMapper) comp).map(width);
                comp.setBounds(x, y, width, compHeight);
                y += compHeight;
            }
            else {
                compHeight = comp.getPreferredSize().height;
                comp.setBounds(x, y, width, compHeight);
                y += compHeight;
            }
        }
    }

    /**
     * Returns null when no port is registered. A port that is not a Canvas throws
     * ClassCastException.
     */
    public Canvas getPort() {
        return (Canvas) port;
    }
}
