/*
 * Plain data holder: position, extent, colours, visibility, owning script value and scale; state
 * starts at 0.
 */
package app.ui;

import java.awt.Color;

public class Painter {
    public double posX, posY, posZ;
    public double extentU, extentV;
    public Color fillColor;
    public Color strokeColor;
    public boolean visible;
    public ScriptValue owner;
    public double scale;

    public int state=0;

}
