package app.ui;

/**
 * Attribute that only shows a value, such as a view's size.
 */
public class GenericType extends Attribute {

	public GenericType(int type, int item, int interpretation, int descrip) {
		super(type, item, interpretation, descrip);
	}

	public void accept(ElementVisitor visitor, String name) {
		visitor.visit(this);
	}

	public boolean isEditable() {
		// Always false: the value is shown but cannot be changed.
		return false;
	}

	public String getCaption() {
		return "Generic";
	}
}
