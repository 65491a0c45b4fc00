/*
 * An image filter that blends each pixel against one fixed color. Each incoming block of pixels is
 * read through its own color model and rewritten in the default RGB model before it is passed on.
 */
package app.ui;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

public final class ColorBlendFilter extends ImageFilter {
    private final int red;
    private final int green;
    private final int blue;
    private final int rgb;
    private static final ColorModel defaultModel = ColorModel.getRGBdefault();

    public ColorBlendFilter(Color color) {
        this.red = color.getRed();
        this.green = color.getGreen();
        this.blue = color.getBlue();
        this.rgb = 0 | (this.red << 16) | (this.green << 8) | this.blue;
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int offset, int scansize) {
        // The output is packed tightly with row width w, which is why the final call passes offset
        // 0 and scansize w.
        int[] outpixels = new int[(w * h)];
        int srcOff = offset;
        int destOff = 0;
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int pixel = pixels[srcOff++];
                int alpha = model.getAlpha(pixel);
                int red = model.getRed(pixel);
                int green = model.getGreen(pixel);
                int blue = model.getBlue(pixel);
                // Alpha below 64 takes the fixed color outright, alpha 255 keeps the pixel, and
                // anything in between is mixed.
                if (alpha < 64) {
                    // nearly transparent pixels take the background color
                    outpixels[destOff++] = this.rgb;
                } else if (alpha == 255) {
                    // Fully opaque pixels keep their color and are repacked with alpha 255 in the
                    // default model.
                    outpixels[destOff++] = 0xff000000 | (red << 16) | (green << 8) | blue;
                } else {
                    // blend the pixel with the background color by its alpha
                    int blendRed = (alpha * red + (255 - alpha) * this.red) / 255;
                    int blendGreen = (alpha * green + (255 - alpha) * this.green) / 255;
                    int blendBlue = (alpha * blue + (255 - alpha) * this.blue) / 255;
                    outpixels[destOff++] = 0xff000000 | (blendRed << 16) | (blendGreen << 8) | blendBlue;
                }
            }
            // Skips the padding at the end of each source row, since scansize is the row stride
            // and can exceed w.
            srcOff += scansize - w;
        }
        super.setPixels(x, y, w, h, defaultModel, outpixels, 0, w);
    }
}
