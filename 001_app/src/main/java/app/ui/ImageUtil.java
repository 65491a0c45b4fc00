package app.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * Offscreen images for the view buffers and the scaled view background.
 */
public class ImageUtil {

	public static BufferedImage createImage(int width, int height) {
		// TYPE_INT_RGB has no alpha channel, so the buffer is opaque and anything drawn with alpha
		// blends into what is already there.
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}

	/**
	 * Modes as the background inspector names them: 0 scale to fit, 1 centre, 2 tile, 3 keep the
	 * aspect ratio inside the view, 4 keep it and fill the view. The image is then laid over the
	 * background colour with the given dimming, 0 leaving it unchanged and 1 hiding it.
	 */
	public static BufferedImage scaleImage(Image image, int width, int height,
			int mode, Color background, float dimming) {
		BufferedImage result = createImage(width, height);
		Graphics2D g = result.createGraphics();
		g.setColor(background);
		// The background is filled first so that areas the image leaves uncovered show the
		// background colour.
		g.fillRect(0, 0, width, height);
		int iw = image.getWidth(null);
		int ih = image.getHeight(null);
		// getWidth(null) is -1 while the size is unknown; skipping here also avoids division by
		// zero in modes 3 and 4.
		if (iw > 0 && ih > 0) {
			switch (mode) {
			case 1:
				// A 40-pixel image in a 100-pixel view starts at x 30; a larger image gets a
				// negative offset and is cropped on both sides.
				g.drawImage(image, (width - iw) / 2, (height - ih) / 2, null);
				break;
			case 2:
				for (int y = 0; y < height; y += ih)
					for (int x = 0; x < width; x += iw)
						g.drawImage(image, x, y, null);
				break;
			case 3:
			case 4: {
				double sx = (double) width / iw;
				double sy = (double) height / ih;
				// In a 200x100 view with a 100x100 image, mode 3 gives s 1 and draws 100x100 at x
				// 50; mode 4 gives s 2 and draws 200x200 at y -50.
				double s = mode == 3 ? Math.min(sx, sy) : Math.max(sx, sy);
				int w = (int) (iw * s);
				int h = (int) (ih * s);
				g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
				break;
			}
			default:
				g.drawImage(image, 0, 0, width, height, null);
			}
		}
		if (dimming > 0) {
			// Dimming above 1 is clamped, so the background then covers the image fully.
			g.setColor(ColorUtil2.withAlpha(background, Math.min(dimming, 1f)));
			g.fillRect(0, 0, width, height);
		}
		g.dispose();
		return result;
	}
}
