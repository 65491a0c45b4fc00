package app.ui;

public class StringifiedNode extends Measurement
{
    public StringifiedNode() {}
    
    /**
     * The area, with the squared unit of the distance format.
     */
    public String toText(Formatter formatter) {
        StringBuffer buf = new StringBuffer(30);
        formatter.appendArea(buf, super.value);
        return buf.toString();
    }
    
    public Expression accept(Visitor visitor) {
        return visitor.wrap(this);
    }
}
