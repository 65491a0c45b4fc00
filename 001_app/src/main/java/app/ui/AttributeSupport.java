package app.ui;

import de.telnetec.geometry.StringPGPair;

import java.util.Vector;

/**
 * Sets an entity's attribute from its name and a text value, as files and applet parameters give
 * them.
 */
public class AttributeSupport {

	private static final CindyLogger LOG = CindyLogger
			.forKey("de.telnetec.inspector.AttributeSupport");

	public static void setAttribute(Entity e, StringPGPair name,
			StringPGPair value) {
		setProperty(e, name.text, value.text);
	}

	/**
	 * An unknown name is ignored; a value the entity refuses is logged.
	 */
	public static void setProperty(Entity e, String name, String value) {
		Vector attributes = e.getAttributeList();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attribute = (Attribute) attributes.elementAt(i);
			// Only the first attribute with this name is set; the return below ends the search.
			if (AttributeIds.attributeName(attribute).equals(name)) {
				StringAttributeValue v = new StringAttributeValue();
				v.setValue(value);
				try {
					e.render(attribute, v);
				} catch (Exception ex) {
					// The refusal is logged, not thrown, so the caller never sees it.
					LOG.error("cannot set " + name + " to " + value + ": " + ex);
				}
				return;
			}
		}
	}
}
