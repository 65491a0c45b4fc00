/*
 * Attribute for a whole number with a lower and upper bound; createValue turns an Integer into a
 * constant value source and getCaption shows the bounds.
 */
package app.ui;

/**
 * Attribute holding a whole number between min and max.
 */
public class IntProperty extends Attribute {

	private int min;
	private int max;

	/**
	 * Same as the full constructor with undoable set to false.
	 */
	public IntProperty(int type, int item, int interpretation, int descrip,
			int min, int max) {
		this(type, item, interpretation, descrip, min, max, false);
	}

	public IntProperty(int type, int item, int interpretation, int descrip,
			int min, int max, boolean undoable) {
		super(type, item, interpretation, descrip, undoable);
		this.min = min;
		this.max = max;
	}

	public void accept(ElementVisitor visitor, String name) {
		visitor.visit(this);
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	/**
	 * value must be an Integer.
	 */
	public ValueSource createValue(Object value) {
		// Does not check the number against min and max; a value that is not an Integer throws
		// ClassCastException.
		return new ConstantValue(((Integer) value).intValue());
	}

	public String getCaption() {
		// With min 0 and max 15 this gives "IntRange[0,15]".
		return "IntRange[" + min + "," + max + "]";
	}
}
