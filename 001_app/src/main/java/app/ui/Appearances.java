package app.ui;

/**
 * The style that loaders give the elements they make (SodaLoader): made like the shared default
 * ElementStyle.DEFAULT_STYLE, but an object of its own, so that what a loader changes in it
 * stays with its elements and does not change every element of the program.
 */
public final class Appearances {
    public static final ElementStyle DEFAULT = new ElementStyle(ElementStyle.DEFAULT_STYLE);

    /** The style a new point of the document gets. */
    public ElementStyle getPointAppearance() {
        // Every call returns the same DEFAULT object, not a copy.
        return DEFAULT;
    }
}
