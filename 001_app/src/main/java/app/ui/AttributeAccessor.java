package app.ui;

import de.telnetec.geometry.StringPGPair;

/**
 * The name under which the exercise steps reach AttributeSupport; each method is the
 * AttributeSupport method of the same name.
 */
public final class AttributeAccessor {
    public static void setAttribute(Entity e, StringPGPair name, StringPGPair value) {
        // Passes straight through, so unknown names and refused values behave exactly as in
        // AttributeSupport.
        AttributeSupport.setAttribute(e, name, value);
    }

    public static void setProperty(Entity e, String name, String value) {
        AttributeSupport.setProperty(e, name, value);
    }
}
