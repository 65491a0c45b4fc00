/*
 * Builds AWT colours from integer channels, vectors and script lists, and mixes or fades them.
 * Most helpers compute their channels and pass them to ofRgba, which packs the four channels into
 * one int key and returns a cached Color, so equal RGBA values share one instance. The blend
 * helpers return opaque results, while the alpha helpers scale a colour's existing alpha.
 * blendUncached does the same arithmetic as blend but always builds a new Color. No shown code
 * removes a cache entry, so every distinct colour requested stays in the map.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Color;
import java.util.HashMap;

public final class ColorUtil2 {

    /**
     * Maps ColorKey objects holding the packed RGBA int to Color instances; only ofRgba reads or
     * writes it.
     */
    private static final HashMap colorCache = new HashMap(256);
    public static final Color transparent = new Color(0, 0, 0, 0);

    public static Color blendColors(Color a, Color b) {
        // Weights the mix toward a by the alpha ColorMath reports for a, so a value of 0.5 gives
        // the midpoint of the two RGB values; the result is opaque.
        return blend(a, b, ColorMath.alphaOf(a));
    }

    public static Color withMinAlpha(Color c, double alpha, double minAlpha) {
        // Raises alpha to the floor and leaves larger values unchanged: 0.1 with a floor of 0.3
        // becomes 0.3, while 0.7 stays 0.7.
        if (alpha < minAlpha) {
            alpha = minAlpha;
        }
        return withAlpha(c, alpha);
    }

    public static Color blendWithMinAlpha(Color a, Color b, double alpha, double minAlpha) {
        if (alpha < minAlpha) {
            alpha = minAlpha;
        }
        return blend(a, b, alpha);
    }

    public static Color withAlpha(Color c, double fadeOut) {
        // Multiplies the colour's own alpha rather than replacing it: a factor of 0.5 on a colour
        // whose alpha is reported as 0.8 gives 0.4, which ofRgba turns into 102.
        double transp = fadeOut * ColorMath.alphaOf(c);
        return ofRgba(c.getRed(), c.getGreen(), c.getBlue(), transp);
    }

    public static Color blend(Color obj, Color background, double alpha) { // 0 -> background, 1 -> object
        // Each channel is computed separately and truncated by the int cast. With alpha 0.25,
        // object red 200 and background red 40, the result is 0.75*40 + 0.25*200 = 80. The result
        // is always opaque.
        return ofRgb((int) ((1 - alpha) * background.getRed() + alpha * obj.getRed()),
                (int) ((1 - alpha) * background.getGreen() + alpha * obj.getGreen()), (int) ((1 - alpha) * background.getBlue() + alpha * obj.getBlue()));
    }

    public static Color withAlphaScaled(Color c, double alpha) {
        double transp = alpha * ColorMath.alphaOf(c);
        return ofRgba(c.getRed(), c.getGreen(), c.getBlue(), transp);
    }

    public static Color rgb(int red, int green, int blue) {
        return ofRgb(red, green, blue);
    }

    public static Color ofRgb(int red, int green, int blue) {
        // Alpha 1 becomes 255 in ofRgba, so the colour is fully opaque.
        return ofRgba(red, green, blue, 1);
    }

    // Single lookup key, reused for every cache access.
    private static ColorKey cacheKey = new ColorKey();

    public static Color ofRgba(int red, int green, int blue, double alpha) {
        // The cast truncates, so 0.999 gives 254. An alpha outside 0..1 gives a value outside
        // 0..255, and the Color constructor rejects that with IllegalArgumentException.
        int intAlpha = (int) (alpha * 255);
        // Packs the channels in base 256 with alpha lowest, then red, green and blue. For example,
        // red 1, green 0, blue 0 and alpha 255 give 255 + 256 = 511. Keys are distinct only while
        // every channel is in 0..255.
        cacheKey.value = intAlpha + 256 * (red + 256 * (green + 256 * blue));
        Color c = (Color) colorCache.get(cacheKey);
        if (c == null) {
            c = new Color(red, green, blue, intAlpha);
            // A new ColorKey is stored because the shared cacheKey is overwritten on the next
            // call, and a mutated key inside the map would no longer match its entry.
            colorCache.put(new ColorKey(cacheKey.value), c);
        }
        return c;
    }

    public static Color blendUncached(Color obj, Color background, double alpha) { // 0 -> background, 1 -> object
        // Same weighting as blend, but it bypasses the cache and returns a new opaque Color each
        // call.
        return new Color(
                (int) ((1 - alpha) * background.getRed() + alpha * obj.getRed()),
                (int) ((1 - alpha) * background.getGreen() + alpha * obj.getGreen()), (int) ((1 - alpha) * background.getBlue() + alpha * obj.getBlue()));
    }

    public static Color fromElement(ListValue coordinates) {
        // Falls back to black when the list gives no vector.
        Vec coords = coordinates.asVec();
        if (coords != null) {
            return fromVec(coords);
        }
        return Color.black;
    }

    public static Color fromVec(Vec list) {
        // Components are treated as 0..1, scaled to 0..255, truncated and then clamped: 1.2
        // becomes 306 and then 255, and -0.1 becomes -25 and then 0.
        int r = (int) (list.xr * 255);
        int g = (int) (list.yr * 255);
        int b = (int) (list.zr * 255);
        return ofRgb(Math.min(Math.max(r, 0), 255), Math.min(Math.max(g, 0), 255),
                Math.min(Math.max(b, 0), 255));
    }
}
