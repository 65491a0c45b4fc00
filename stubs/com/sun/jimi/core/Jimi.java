/*
 * Stand-in for the Jimi image library, which no package registry serves. It holds only what
 * app.ui.Canvas calls (loading a background image) and reads the image with the JDK's ImageIO.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import javax.imageio.ImageIO;

public class Jimi {
	public static Image getImage(URL url) throws IOException {
		return check(ImageIO.read(url));
	}

	public static Image getImage(InputStream in) throws IOException {
		return check(ImageIO.read(in));
	}

	private static Image check(Image image) throws IOException {
		if (image == null) {
			throw new IOException("unknown image format");
		}
		return image;
	}
}
