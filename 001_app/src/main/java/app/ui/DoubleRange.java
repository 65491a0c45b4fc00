/*
 * Attribute for a numeric setting bounded by a minimum and a maximum. It wraps incoming Double
 * objects as constant values, hands itself to visitors, and labels itself with its bounds.
 * validate returns false without inspecting its arguments.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

public class DoubleRange extends Attribute
{
    private double min;
    private double max;

    public DoubleRange(int type, int item, int interpretation, int descrip, double min, double max)
    {
        // Without an explicit flag, toolbar defaults to false.
        this(type, item, interpretation, descrip, min, max, false);
    }

    public DoubleRange(int type, int item, int interpretation, int descrip, double min, double max, boolean toolbar)
    {
        super(type, item, interpretation, descrip, toolbar);
        this.min = min;
        this.max = max;
    }

    public void accept(ElementVisitor v, String userName)
    {
        v.visit(this);
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }

    public ValueSource createValue(Object value)
    {
        // The caller must pass a Double: another type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        return new ConstantValue(((Double)value).doubleValue());
    }

    public boolean validate(Dispatcher port, ValueSource value, Entity entity)
        throws IllegalValueException
    {
        return false;
    }

    public String getCaption()
    {
        // For example, min 0.0 and max 1.0 give "DoubleRange[0.0,1.0]".
        return (new StringBuffer()).append("DoubleRange[").append(min).append(",").append(max).append("]").toString();
    }
}
