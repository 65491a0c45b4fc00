/*
 * A JFrame that exposes its content pane through the WidgetContainer methods and forwards layout,
 * add and remove calls to that pane.
 */
package app.ui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.JFrame;

public class CindyWindow
         extends JFrame
         implements WidgetContainer
{

    public CindyWindow(String title)
    {
        super(title);
    }

    public void setContentLayout(LayoutManager flowLayout)
    {
        getContentPane().setLayout(flowLayout);
    }

    public void addComponent(String string,
                             Displayable button)
    {
        // The Displayable is cast to Component, so it must be an AWT component; the string is
        // passed to the pane as the layout constraint.
        getContentPane().add((Component) button, string);
    }

    public String getContainerTitle()
    {
        return title;
    }

    public void removeAll()
    {
        getContentPane().removeAll();
    }

    private String  title;

    public void remove(Component component) {
        getContentPane().remove(component);
    }

    public Widget getComponentByName(String name) {
        // Looks nothing up and always returns null.
        return null;
    }

    public void applyLayout(LayoutManager layout) {
        setContentLayout(layout);
    }
}
