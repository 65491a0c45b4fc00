/*
 * Single shared placeholder for undefined script values. It is its own value, reports zero, is not
 * cacheable, prints as "___" and converts to an empty vector. UNDEFINED, NONE and NULL are the
 * same object.
 */
package app.ui;

public final class Constants extends ScriptValue
{

    private Constants()
    {
        super(null);
        // Pointing value at itself makes the placeholder resolve to itself wherever its value is
        // read.
        value = this;
    }

    public Value asValue()
    {
        return this;
    }

    public boolean lessThan(Value v)
    {
        return true;
    }

    public boolean isCacheable()
    {
        return false;
    }

    public int getPrecedence()
    {
        return 0;
    }

    public final boolean isZero()
    {
        return true;
    }

    public String toString()
    {
        return "___";
    }

    public String getValue()
    {
        return "___";
    }

    public ListValue toVector()
    {
        return emptyList;
    }

    public static final Constants INSTANCE = new Constants();
    /**
     * These aliases are the same object as INSTANCE, so identity comparisons against any of them
     * match each other.
     */
    public static final Constants UNDEFINED = INSTANCE, NONE = INSTANCE, NULL = INSTANCE;
    private static final ListValue emptyList = new ListValue();

}
