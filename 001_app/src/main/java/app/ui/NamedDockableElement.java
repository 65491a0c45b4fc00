/*
 * Dockable element with a settable label, returned as stored whatever formatter is passed, that
 * hands visitors to their wrap overload for this type.
 */
package app.ui;

import de.telnetec.geometry.AbstractDockablePG;

public class NamedDockableElement extends AbstractDockablePG {
    public ShapeBuilder properties = new ShapeBuilder();
    private String label = "";

    public void setLabel(String text) {
        label = text;
    }

    public String getLabel(Formatter formatter) {
        return label;
    }

    public Expression accept(Visitor visitor) {
        return visitor.wrap(this);
    }
}
