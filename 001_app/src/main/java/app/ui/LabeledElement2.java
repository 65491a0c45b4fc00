/*
 * Integer property with a fixed label attached. The shorter constructor passes false for the flag,
 * and accept hands this object to the visitor and ignores the key.
 */
package app.ui;

public class LabeledElement2 extends IntProperty {
	private String label;

	public String getLabel() {
		return this.label;
	}

	public LabeledElement2(int a, int b, int c, int d, int e, int f, String label, boolean flag) {
		super(a, b, c, d, e, f, flag);
		this.label = label;
	}

	public LabeledElement2(int a, int b, int c, int d, int e, int f, String label) {
		this(a, b, c, d, e, f, label, false);
	}

	public void accept(ElementVisitor visitor, String key) {
		visitor.visit(this);
	}
}
