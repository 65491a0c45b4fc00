/*
 * Checks how ImageUtil.scaleImage lays a 2×2 red square over a white background for each of the
 * mode values 0, 1 and 2, and with its last argument at 1f, by reading single pixels of the
 * result.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class BackgroundImageTest {

	private static BufferedImage redSquare() {
		BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 2, 2);
		g.dispose();
		return img;
	}

	@Test
	void scaleModesPlaceTheImageOverTheBackground() {
		int red = Color.red.getRGB();
		int white = Color.white.getRGB();
		BufferedImage scaled = ImageUtil.scaleImage(redSquare(), 10, 10, 0, Color.white, 0f);
		assertEquals(red, scaled.getRGB(0, 0));
		assertEquals(red, scaled.getRGB(9, 9));
		// With mode 1, the square sits in the middle of the 10×10 result, so (4, 4) is red and the
		// corner (0, 0) keeps the white background.
		BufferedImage centered = ImageUtil.scaleImage(redSquare(), 10, 10, 1, Color.white, 0f);
		assertEquals(white, centered.getRGB(0, 0));
		assertEquals(red, centered.getRGB(4, 4));
		BufferedImage tiled = ImageUtil.scaleImage(redSquare(), 5, 5, 2, Color.white, 0f);
		assertEquals(red, tiled.getRGB(4, 4));
		BufferedImage hidden = ImageUtil.scaleImage(redSquare(), 10, 10, 0, Color.white, 1f);
		assertEquals(white, hidden.getRGB(5, 5));
	}
}
