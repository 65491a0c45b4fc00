/*
 * An attribute for a color given as a palette index: createValue wraps an Integer in a
 * ConstantValue, and format prints the index back as text.
 */
package app.ui;

public class IndexedColorType extends Attribute {

	public void accept(ElementVisitor v, String inTag) {
		v.visit(this);
	}

	public ValueSource createValue(Object v) {
		return new ConstantValue(((Integer) v).intValue());
	}

	public String format(ValueSource h) {
		int colorPaletteEntry;
		try {
			colorPaletteEntry = h.asInt();
			return colorPaletteEntry+"";
		} catch (IllegalValueException e) {
			return "<error>";
		}
	}

	public IndexedColorType(int r, int g, int b, int a) {
		super(r, g, b, a);

	}

	public String getCaption() {
		return "IndexedColor";
	}

	public IndexedColorType(int r, int g, int b, int a, boolean applyAlpha) {
		super(r, g, b, a, applyAlpha);

	}

}
