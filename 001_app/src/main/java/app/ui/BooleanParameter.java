/*
 * Describes a boolean attribute: it turns a Boolean into a BooleanValue, names itself Boolean and
 * dispatches to the visitor's boolean overload.
 */
package app.ui;

public class BooleanParameter extends Attribute {

    public BooleanParameter(int key, int flags, int sid, int dname) {
        this(key, flags, sid, dname, false);
    }

    public BooleanParameter(int key, int flags, int sid, int dname, boolean headless) {
        super(key, flags, sid, dname, headless);
    }

    public ValueSource createValue(Object o) {
        // Anything but a Boolean fails the cast, and null fails when it is unboxed.
        return new BooleanValue(((Boolean) o).booleanValue());
    }

    public void accept(ElementVisitor visitor, String name) {
        visitor.visit(this, name);
    }

    public String getCaption() {
        return "Boolean";
    }
}
