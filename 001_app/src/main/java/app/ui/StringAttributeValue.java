/*
 * A ValueSource holding one string, set with setValue, and parsing it when asked as an int,
 * double, boolean or a colour written "[r,g,b]".
 */
package app.ui;

import java.awt.Color;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class StringAttributeValue extends ValueSource {

    private String value;

    public StringAttributeValue() {
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Java cast to string
     */
    public String asString() throws IllegalValueException {
        return value;
    }


    public int asInt() throws IllegalValueException {
        // A malformed number escapes as an unchecked NumberFormatException, not as
        // IllegalValueException.
        return Integer.parseInt(value);
    }

    public double asDouble() throws IllegalValueException {
        return Double.parseDouble(value);
    }

    public boolean asBoolean() throws IllegalValueException {
        // True only for "true" in any letter case. Anything else, including null, gives false.
        return (new Boolean(value)).booleanValue();
    }


    public Color asColor() throws IllegalValueException {

        int r, g, b;
        String line;

        if (!value.startsWith("[") || !value.endsWith("]")) {
            throw new IllegalValueException(
                    "String unsuitable for Color: " + value);
        }

        try {

            line = value.substring(1, value.length() - 1);

            // Tokens are split on commas only. Fewer than three raises NoSuchElementException,
            // extra tokens are ignored, and a space before a number such as "[255, 0, 0]" fails in
            // parseInt.
            StringTokenizer st = new StringTokenizer(line, ",");

            r = Integer.parseInt(st.nextToken());
            g = Integer.parseInt(st.nextToken());
            b = Integer.parseInt(st.nextToken());

            // "[255,128,0]" gives r 255, g 128, b 0. A part outside 0..255 makes the Color
            // constructor throw IllegalArgumentException, which is not caught here.
            return new Color(r, g, b);

        } catch (NumberFormatException n) {
            throw new IllegalValueException(
                    "String unsuitable for Color: " + value);

        } catch (NoSuchElementException n) {
            throw new IllegalValueException(
                    "String unsuitable for Color: " + value);
        }
    }

    public String toString() {
        return "StringAVAdapter string=" + value;
    }

}
