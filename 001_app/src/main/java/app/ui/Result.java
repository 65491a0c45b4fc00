/*
 * A progressive render task that fills an offscreen image for a pixel rectangle. For each square
 * cell it projects the cell's centre through the view's persistence, normalizes the vector and
 * paints the cell in colorSource's color. Each run sweeps the rectangle column by column in
 * squares of currentSize, then halves the size, so later passes refine coarser ones. getDelay
 * keeps the task scheduled while currentSize is at least minSize. cancel and release stop further
 * work by setting currentSize to 0.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Result extends Task {

	/**
	 * the selection of the frame to be recalculated.
	 */
	private final int startX;
	private final int endX;
	private final int startY;
	private final int endY;

	private final Transform2 colorSource; // the source for colors

	private int cursorX;
	private int cursorY;

	/**
	 * next square size to compute - for refinement.
	 */
	private int currentSize;
	private int targetSize;
	private int minSize;

	public BufferedImage image;
	private Graphics graphics;
	private PortPainter view;

	public Result(final PortPainter view, final int minX, final int maxX,
			final int minY, final int maxY,
			final Transform2 colorSource, final int frame,
			final int minResolution) {
		this.view = view;

		startX = minX;
		endX = maxX;
		startY = minY;
		endY = maxY;
		this.colorSource = colorSource;

		// An empty or inverted rectangle gets no image and currentSize 0, so run returns at once
		// and getDelay gives -1.
		if (endX - startX <= 0 || endY - startY <= 0) {
			currentSize = 0;
			return;
		}
		cursorX = startX;
		cursorY = startY;
		targetSize = frame;
		currentSize = frame;
		minSize = Math.max(minResolution, 1);

		image = ImageUtil.createImage(endX - startX, endY - startY);
		// The Src composite makes each fillRect replace pixels, alpha included, instead of
		// blending over the coarser pass beneath.
		graphics = image.getGraphics();
		((Graphics2D) graphics).setComposite(AlphaComposite.Src);

	}

	public void release() {
		currentSize = 0;
	}

	public void cancel() {
		currentSize = 0;
	}

	public long getDelay() {
		return (currentSize >= minSize) ? 10 : -1;

	}

	public void run() {
		if (currentSize == 0) {
			return;
		}

		final long startT = System.currentTimeMillis();

		/**
		 * the point under consideration.
		 */
		final Vec v = new Vec();

		// The first pass at full frame size always runs to the end. Refinement passes stop after
		// about 200 ms and resume from the saved cursor on the next run.
		while (cursorX <= endX) {
			while (cursorY <= endY) {

				// break frequently to test for rePainting.
				if (currentSize < targetSize
						&& System.currentTimeMillis() - startT > 200) {
					return; //return without updating cursorY
				}

				// check the square at cursorX cursorY with the size currentSize
				view.view.persistence.projectAt((double) (cursorX + currentSize / 2),
						(double) (cursorY + currentSize / 2), v);
				v.normalize();

				graphics.setColor(
						colorSource.colorAt(v));

				graphics.fillRect(cursorX - startX, cursorY - startY,
						currentSize, currentSize);

				cursorY += currentSize;
			}

			cursorY = startY;
			cursorX += currentSize;
		}

		cursorX = startX;

		// After a refinement pass the view is queued for repaint. With frame 16 and minResolution
		// 2 the passes are 16, 8, 4 and 2; after that currentSize is 1 and getDelay returns -1.
		if (currentSize < targetSize && currentSize > 0) {
			Dispatcher.jobQueue.enqueue(view.view);
		}

		// The cast truncates, so a size of 1 becomes 0, which run treats as finished.
		currentSize = (int) (currentSize / 2.0);
	}

}
