package de.telnetec.images;

/**
 * Marks the place of the images: ImageCache loads them relative to this class.
 */
public class ImageLoc {
}
