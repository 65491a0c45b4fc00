package app.ui;

/**
 * Sets an attribute of an entity by its name to a value given as text (inspect with three
 * arguments).
 */
public class AttributeMatcher {
	/**
	 * True if the entity has the attribute and took the value.
	 */
	public static boolean matches(Entity e, String key, String value) {
		Attribute a = AttributeLookup.attribute(e, key);
		if (a == null) {
			return false;
		}
		StringAttributeValue source = new StringAttributeValue();
		source.setValue(value);
		try {
			e.render(a, source);
			return true;
		} catch (Exception ex) {
			// Any exception the entity throws reads as false and goes no further.
			return false;
		}
	}
}
