/*
 * Declares what an implementing element exposes: an attribute list and setter, rendering and
 * evaluation of one attribute, child elements, state listeners and named string properties;
 * getAttributes only forwards to getAttributeList.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;

import java.util.Vector;

public interface Entity {

    static public final Entity[] EMPTY_ARRAY=new Entity[0];
    /** the name the analyzers give EMPTY_ARRAY */
    static public final Entity[] NONE=EMPTY_ARRAY;
    static public final Vector EMPTY_LIST=new Vector();

    Vector getAttributeList();

    /** getAttributeList, under the name inspect() gives it */
    default Vector getAttributes() {
        return getAttributeList();
    }

    void setAttribute(StringPGPair attr, StringPGPair v);

    void render(Attribute attr, ValueSource context) throws IllegalValueException, ConstraintException;
    Object evaluate(Attribute attr, Formatter f) throws ConstraintException;

    Entity[] getChildren();

    void addListener(StateListener sl);
    void removeListener(StateListener sl);
    void setProperty(String name, String value);
}
