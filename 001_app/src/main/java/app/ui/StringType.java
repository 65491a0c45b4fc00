/*
 * Attribute for string values. createValue casts the object to String and wraps it in a
 * StringSource, accept hands the attribute to the visitor and ignores the string argument, and
 * canMerge accepts every attribute.
 */
package app.ui;

/**
 * Attribute type holding string values.
 */

public class StringType extends Attribute {

    public StringType(int i, int j, int k, int l) {
        super(i, j, k, l);
    }

    public StringType(int i, int j, int k, int l, boolean flag) {
        super(i, j, k, l, flag);
    }

    public void accept(ElementVisitor pgelementwriter, String s) {
        pgelementwriter.visit(this);
    }

    public ValueSource createValue(Object obj) {
        return new StringSource((String) obj);
    }

    public String getCaption() {
        return "String";
    }

    public boolean canMerge(Attribute attribute) {
        return true;
    }
}
