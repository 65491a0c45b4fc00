package app.ui;

import java.util.Vector;

/**
 * Reads an attribute of an entity by its name, as the inspector shows it (inspect).
 */
public class AttributeLookup {
	/**
	 * The entity's attribute named key, or null when it has none of that name.
	 */
	public static Attribute attribute(Entity e, String key) {
		Vector attributes = e.getAttributeList();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute a = (Attribute) attributes.elementAt(i);
			// The first attribute whose id string equals key exactly is the one returned.
			if (AttributeIds.attributeIdString(a.getBottom()).equals(key)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * The value of the entity's attribute named key (a String, Number, Boolean or Color), or null.
	 */
	public static Object find(Entity e, String key) {
		Attribute a = attribute(e, key);
		if (a == null) {
			return null;
		}
		try {
			return e.evaluate(a, Formatter.DEFAULT);
		} catch (ConstraintException ex) {
			// An attribute that cannot be read counts as missing, so the caller gets null in both
			// cases.
			return null;
		}
	}
}
