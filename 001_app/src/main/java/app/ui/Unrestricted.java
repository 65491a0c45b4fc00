package app.ui;

/**
 * The style that new elements share until they get one of their own (ElementStyle.DEFAULT_STYLE):
 * fully visible (levelH 9, as the visibility menu's "full"), blue (palette index 3) with a black
 * outline that is fully visible too (outlineIndex 1, levelI 9), lines one pixel wide (corners),
 * points of radius 3 (endIndex).
 */
public class Unrestricted extends ElementStyle {

    public Unrestricted() {
        levelH = 9;
        colorIndex = 3;
        outlineIndex = 1;
        levelI = 9;
        corners = 1;
        endIndex = 3;
    }
}
