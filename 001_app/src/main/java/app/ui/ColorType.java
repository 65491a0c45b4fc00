/*
 * An Attribute with caption "Color" whose accept hands only itself to the visitor and ignores the
 * object name.
 */
package app.ui;

public class ColorType extends Attribute {

	public ColorType(int a, int b, int c, int d) {
		super(a, b, c, d);
	}

	public void accept(ElementVisitor visitor, String objName) {
		visitor.visit(this);
	}

	public String getCaption() {
		return "Color";
	}

}
