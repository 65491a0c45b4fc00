package app.ui;

public class StringifiedNode extends Measurement
{
    public StringifiedNode() {}
    
    /**
     * The text is whatever the formatter appends for the inherited value.
     */
    public String toText2(Formatter formatter) {
        StringBuffer buf = new StringBuffer(30);
        formatter.appendTo(buf, super.value);
        return buf.toString();
    }
    
    public Expression accept(Visitor visitor) {
        return visitor.wrap(this);
    }
}
