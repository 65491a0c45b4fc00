package app.ui;

import java.awt.Color;

/**
 * Colour arithmetic that ColorUtil2 uses.
 */
public final class ColorMath {

    /**
     * The alpha of c as a fraction, 0 transparent to 1 opaque.
     */
    public static double alphaOf(Color c) {
        // Dividing by 255.0 rather than 255 keeps the fraction: alpha 128 gives about 0.502.
        return c.getAlpha() / 255.0;
    }
}
