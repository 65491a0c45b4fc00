package app.ui;

/**
 * The style that new elements share until they get one of their own (ElementStyle.DEFAULT_STYLE):
 * fully visible (levelH 9, as the visibility menu's "full"), blue (palette index 3), lines one
 * pixel wide (corners), a point's size 3 (endIndex), a disc of radius 3. levelI stays 0: a
 * point's outline is not drawn, and a line does not fill its half-plane.
 */
public class Unrestricted extends ElementStyle {

    public Unrestricted() {
        // Every field not assigned here keeps what ElementStyle gives it.
        levelH = 9;
        colorIndex = 3;
        corners = 1;
        endIndex = 3;
    }
}
