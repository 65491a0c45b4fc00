/*
 * Figure base adding three flags: visible and movable start true, dirty false.
 */
package app.ui;

public abstract class BaseFigure extends IconPainter {
    public boolean visible = true;

    public boolean dirty = false;

    public boolean movable = true;
}
