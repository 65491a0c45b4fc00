/*
 * Selectable base for items attached to a Dispatcher's drawing panel. register creates the panel
 * if it is missing, draws the item once in the theme's foreground color at the origin, and then
 * adds it to the panel's attachments. draw does nothing unless a subclass overrides it.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Component;

public abstract class Hardware {

    public boolean selected = false;
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public void toggleSelected() {
        this.selected = !this.selected;
    }
    
    public void register(Dispatcher p) {
        
        if (p.drawingPanel == null) {
            p.createDrawingPanel();
        }
        
        this.draw(p.theme.getForeground(), 0, 0, p.drawingPanel);
        
        p.drawingPanel.attachments.addElement(this);
    }
    
    public void draw(Color color, int x, int y, Component component) {}
}
