package app.ui;

/**
 * Number conversions that RangeSlider uses.
 */
public final class NumberUtils {

    /**
     * A Number's double value; any other object is parsed from its string form.
     */
    public static double toDouble(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        // Non-numeric text throws NumberFormatException. null becomes the text "null" and throws
        // as well.
        return Double.parseDouble(String.valueOf(o));
    }
}
