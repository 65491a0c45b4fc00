/*
 * Attribute whose value is one of a fixed list of strings; the list is stored and returned as the
 * same array.
 */
package app.ui;

public class EnumerationType extends Attribute {
    private String[] options;

    public EnumerationType(int left, int top, int right, int bottom, String[] options) {
        this(left, top, right, bottom, options, false);
    }

    public EnumerationType(int left, int top, int right, int bottom, String[] options, boolean flag) {
        super(left, top, right, bottom, flag);
        this.options = options;
    }

    public String[] getOptions() {
        return options;
    }

    /**
     * Casts to String, so a value of another type throws ClassCastException.
     */
    public ValueSource createValue(Object value) {
        return new StringSource((String) value);
    }

    /**
     * The string argument is ignored.
     */
    public void accept(ElementVisitor visitor, String s) {
        visitor.visit(this);
    }

    /**
     * Joins the options with commas, e.g. a and b give Enumeration[a,b], and an empty list gives
     * Enumeration[].
     */
    public String getCaption() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Enumeration[");
        boolean first = true;
        for (int index = 0; index < options.length; index++) {
            String item = options[index];
            if (first) {
                first = false;
            } else {
                buffer.append(",");
            }
            buffer.append(item);
        }
        buffer.append("]");
        return buffer.toString();
    }
}
