package app.ui;

import de.telnetec.geometry.StringPGPair;

/**
 * The name under which the exercise reaches AttributeSupport: apply sets an attribute by name.
 */
public final class AttributeSetter {
    public static void apply(Entity e, StringPGPair name, StringPGPair value) {
        // Both overloads pass through to AttributeSupport, which ignores unknown names.
        AttributeSupport.setAttribute(e, name, value);
    }

    public static void apply(Entity e, String name, String value) {
        AttributeSupport.setProperty(e, name, value);
    }
}
