package app.ui;

/**
 * The style that new elements share until they get one of their own (ElementStyle.DEFAULT_STYLE):
 * fully visible (levelH 9, as the visibility menu's "full"), lines one pixel wide (corners), points
 * of radius 3 (endIndex).
 */
public class Unrestricted extends ElementStyle {

    public Unrestricted() {
        levelH = 9;
        corners = 1;
        endIndex = 3;
    }
}
