/*
 * A StringType variant that sends visitors to visitRgbColor; its constructors pass their arguments
 * straight through.
 */
package app.ui;

public class RgbColorType extends StringType {

	public RgbColorType(int z, int w, int x, int y) {
		super(z, w, x, y);
	}

	public RgbColorType(int z, int w, int x, int y, boolean flag) {
		super(z, w, x, y, flag);
	}

	public void accept(ElementVisitor v, String t) {
		v.visitRgbColor(this);
	}
}
