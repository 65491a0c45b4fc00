/*
 * Interface for objects whose color can be read and set.
 */
package app.ui;

import java.awt.Color;

public interface ColorHolder {
    public void setColor(Color c);
    public Color getColor();
}
