/*
 * Script operator mapping one number, taken as a hue, to a list of three RGB parts in 0..1, with
 * saturation and brightness both 1. A zero argument or a non-complex value yields
 * Constants.INSTANCE.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.awt.Color;

public class HsbToRgbFunction extends OperatorBase {

    public HsbToRgbFunction(CindyScriptCompiler scriptCompiler) {
        super(scriptCompiler);
    }

    public Value evaluate() {

        if (arguments[0].isZero()) {
            return Constants.INSTANCE;
        }

        Term c0 = arguments[0].evaluate();
        if (c0.getPrecedence() == 2) {
            ListValue o = new ListValue();
            float hue = (float) ((Complex) c0).re;
            // Keeps only the fractional part, so a hue of 1.25 becomes 0.25 and -0.25 becomes
            // 0.75. Hues wrap around the colour wheel.
            hue = (float) (hue - Math.floor(hue));
            hue = Math.max(hue, 0);
            hue = Math.min(hue, 1);
            float saturation = 1;
            saturation = Math.max(saturation, 0);
            saturation = Math.min(saturation, 1);
            float brightness = 1;
            brightness = Math.max(brightness, 0);
            brightness = Math.min(brightness, 1);

            int rgb = Color.HSBtoRGB(hue, saturation, brightness);
            // Unpacks the packed int returned by HSBtoRGB into 0..255 channels. Hue 0 gives
            // 0xffff0000, which yields the list (1, 0, 0).
            int red = (rgb >> 16) & 0xff;
            int green = (rgb >> 8) & 0xff;
            int blue = (rgb >> 0) & 0xff;

            o.add(new Complex(red / 255.0));
            o.add(new Complex(green / 255.0));
            o.add(new Complex(blue / 255.0));

            return o;
        }

        finish();
        return Constants.INSTANCE;
    }
}
