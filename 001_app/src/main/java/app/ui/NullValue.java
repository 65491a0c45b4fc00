package app.ui;

/**
 * The name under which most script nodes reach the sentinel value Constants.INSTANCE.
 */
public final class NullValue
{
    /**
     * This is the same object as Constants.INSTANCE, so == against either name agrees.
     */
    public static final Constants INSTANCE = Constants.INSTANCE;
}
