package app.ui;

import java.awt.Color;
import java.util.Observable;

/**
 * The colours of a view: a palette that elements address by index, the background, and the
 * shades drawn from it. Observers hear of every palette change.
 */
public class Theme extends Observable {

	/**
	 * The default palette as packed RGB values; files with indexed colours name these by index.
	 * Its 22 entries fill the inspector's palette (ButtonGridPanel, 2 x 11).
	 */
	public static final int[] paletteColors = { 0xffffff, 0x000000, 0xff0000,
			0x0000ff, 0x00ff00, 0xffff00, 0xff00ff, 0x00ffff, 0xff8000,
			0x808080, 0xc0c0c0, 0x800000, 0x000080, 0x008000, 0x808000,
			0x800080, 0x008080, 0x804000, 0xff8080, 0x8080ff, 0x80ff80,
			0x404040 };

	/**
	 * Each theme makes its own Color objects, so setColorAt changes neither paletteColors nor
	 * other themes.
	 */
	private Color[] colors = new Color[paletteColors.length];
	private Color background = Color.white;
	/**
	 * Public: assigning it changes the foreground without notifying observers.
	 */
	public Color baseColor = Color.black;
	private Color highlight = Color.red;
	private boolean editable = true;

	public Theme() {
		for (int i = 0; i < colors.length; i++)
			colors[i] = new Color(paletteColors[i]);
	}

	public Color getColorAt(int index) {
		// No wrapping here: an index outside 0..21 throws, unlike getIndexedColor.
		return colors[index];
	}

	public void setColorAt(int index, Color c) {
		// Observers are not told; call reset after changing the palette.
		colors[index] = c;
	}

	/**
	 * Tells the observers that the palette has changed.
	 */
	public void reset() {
		setChanged();
		notifyObservers();
	}

	/**
	 * Out-of-range indices wrap around the palette.
	 */
	public Color getIndexedColor(int index, double alpha) {
		// With 22 entries, index 25 gives entry 3 and -2 gives entry 2.
		return ColorUtil2.withAlpha(colors[Math.abs(index) % colors.length], alpha);
	}

	public Color getNormalColor(int index, double alpha) {
		return getIndexedColor(index, alpha);
	}

	/**
	 * Selected elements are drawn halfway towards the highlight colour.
	 */
	public Color getSelectedColor(int index, double alpha) {
		// Half highlight, half palette colour; the alpha is applied after blending.
		return ColorUtil2.withAlpha(ColorUtil2.blendUncached(highlight,
				colors[Math.abs(index) % colors.length], 0.5), alpha);
	}

	/**
	 * Animated elements are drawn halfway towards the background.
	 */
	public Color getAnimatedColor(int index, double alpha) {
		// Half palette colour, half background, so the result follows setBackground.
		return ColorUtil2.withAlpha(ColorUtil2.blendUncached(
				colors[Math.abs(index) % colors.length], background, 0.5), alpha);
	}

	public Color getBackground() {
		return background;
	}

	/**
	 * The background with the given opacity, laid over what is to be dimmed.
	 */
	public Color getBackground(double alpha) {
		return ColorUtil2.withAlpha(background, alpha);
	}

	/** getBackground under the names the non-Euclidean views use */
	public Color getBackgroundColor() {
		return getBackground();
	}

	/**
	 * The background at the given opacity, the same as getBackground(alpha).
	 */
	public Color colorFor(double alpha) {
		return getBackground(alpha);
	}

	/** withAlpha under the name the text view's rows use */
	public Color forAlpha(double alpha) {
		return withAlpha(alpha);
	}

	public void setBackground(Color c) {
		// Unlike setColorAt, this notifies the observers through reset.
		background = c;
		reset();
	}

	public Color getForeground() {
		return baseColor;
	}

	public Color getHighlight() {
		return highlight;
	}

	/**
	 * The foreground laid over the background with the given weight: 0 gives the background, 1
	 * the foreground.
	 */
	public Color shade(double weight) {
		// Weight 0.25 lies a quarter of the way from background to foreground.
		return ColorUtil2.blendUncached(baseColor, background, weight);
	}

	public Color withAlpha(double alpha) {
		return ColorUtil2.withAlpha(baseColor, alpha);
	}

	/** getForeground under the name the text view's drag handle row uses */
	public Color lineColor() {
		return getForeground();
	}

	/** withAlpha under the name the spherical angle marks use */
	public Color translucent(double alpha) {
		return withAlpha(alpha);
	}

	public Color foreground() {
		return getForeground();
	}

	public Color textColor() {
		return getForeground();
	}

	public Color dimmed(double weight) {
		return shade(weight);
	}

	public Color derive(double weight) {
		return shade(weight);
	}

	public Color getShade(double weight) {
		return shade(weight);
	}

	public Color tint(double weight) {
		return shade(weight);
	}

	/**
	 * Changes only the foreground's opacity; the same as withAlpha.
	 */
	public Color darker(double alpha) {
		return withAlpha(alpha);
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		// Only stored; nothing in this class reads it apart from isEditable.
		this.editable = editable;
	}
}
