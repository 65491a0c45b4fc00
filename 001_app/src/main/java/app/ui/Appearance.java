package app.ui;

/**
 * The style values that script functions compare an element's style with.
 */
public class Appearance {
	/** the style of an element that is not shown: ElementStyle.DEFAULT_STYLE */
	public static final ElementStyle HIDDEN = ElementStyle.DEFAULT_STYLE;
}
