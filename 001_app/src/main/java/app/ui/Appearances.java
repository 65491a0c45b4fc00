package app.ui;

/**
 * The name under which loaders reach the shared default style ElementStyle.DEFAULT_STYLE.
 */
public final class Appearances {
    public static final ElementStyle DEFAULT = ElementStyle.DEFAULT_STYLE;

    /** The style a new point of the document gets. */
    public ElementStyle getPointAppearance() {
        return DEFAULT;
    }
}
