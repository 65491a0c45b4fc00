package app.ui;

/**
 * Attribute whose value is an element's whole style, such as the default point and line styles.
 */
public class StyleAttribute extends GenericType {

	public StyleAttribute(int type, int item, int interpretation, int descrip) {
		super(type, item, interpretation, descrip);
	}

	public String getCaption() {
		// The caption is the same whatever the constructor arguments.
		return "Style";
	}
}
