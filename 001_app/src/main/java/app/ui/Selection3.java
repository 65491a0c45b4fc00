package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JColorChooser;

/**
 * The colour holders that the next colour choice goes to. A click selects a holder; apply lets the
 * user pick a colour, starting from the first holder's, gives it to every selected holder and
 * empties the selection.
 */
public final class Selection3 {

    private static final Vector selected = new Vector();

    public static void select(ColorHolder holder) {
        if (!selected.contains(holder))
            selected.add(holder);
    }

    public static void clear() {
        selected.clear();
    }

    public static void apply() {
        if (selected.isEmpty())
            return;
        ColorHolder first = (ColorHolder) selected.get(0);
        Component parent = first instanceof Component ? (Component) first : null;
        Color c = JColorChooser.showDialog(parent, null, first.getColor());
        if (c != null)
            for (int i = 0; i < selected.size(); i++)
                ((ColorHolder) selected.get(i)).setColor(c);
        clear();
    }
}
