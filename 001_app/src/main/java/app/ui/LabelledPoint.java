package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * A point view whose disc radius its layout sets, as the spherical view scales its points with
 * the sphere (SphericalPortView).
 */
public class LabelledPoint extends SelectionTool {

    /** whether the element was fixed at the last layout, and is now */
    public boolean wasFixed, fixed;

    /** the disc radius in pixels; until a layout sets it, the one the style gives */
    public double radius;

    public LabelledPoint(PGElement element, Canvas canvas) {
        super(element, canvas);
    }

    public double getRadius() {
        // A radius of zero or less means no layout has set it yet, so the style's radius applies.
        return radius > 0 ? radius : getStyleRadius();
    }

    /** the disc radius the element's style gives */
    public double getStyleRadius() {
        // This bypasses the override, so the style's value is reached even after a layout.
        return super.getRadius();
    }
}
