/*
 * Animates a grid of short trails over a Euclidean canvas, where each grid cell keeps a ring
 * buffer of frameCount recent offsets pushed along a field sampled through the layer. drawRipples
 * calls initialize, which rebuilds the grid when the spacing or bounds change, or when the colours
 * change while the painter is not visible. drawRipples then moves every cell one frame and draws
 * its trail segments blended with the background. advanceRipples does the same stepping without
 * drawing, and initialize uses it to pre-run nine frames. Each cell also counts a phase up to
 * lifetime, after which its trail is reseeded at a random offset and walked backwards against the
 * field.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class RippleField {
	/**
	 * Indexed as [cell x][cell y][frame]: the offset of a cell's trail point from its grid
	 * position. The frame index is a ring buffer of frameCount slots.
	 */
	public double[][][] xPositions;
	public double[][][] yPositions;
	/**
	 * Age of each cell in frames, from 0 to lifetime. It scales the trail's blend weight and
	 * triggers the reseed.
	 */
	public int[][] phase;
	public int frameIndex = 0;
	/**
	 * Setting this to false makes the next initialize reallocate and reseed the whole grid.
	 */
	public boolean built = false;
	/**
	 * Grid spacing in canvas units, copied from painter.posY at build time.
	 */
	public double spacing;
	public double minY;
	public double maxY;
	public double minX;
	public double maxX;
	public int xCount;
	public int yCount;
	/**
	 * Slots 0 to 49 hold the fill colour blended with the background at weight c/50. The last five
	 * slots stay null.
	 */
	public Color[] startColors;
	public Color[] endColors;
	public int currentFrame = 0;
	/**
	 * Sizes the trail arrays at build time, so a new value needs a rebuild.
	 */
	public int frameCount = 6;
	/**
	 * Frames a cell lives before it is reseeded. It is also the divisor that maps phase onto the 0
	 * to 1 input of easeCurve.
	 */
	public double lifetime = 15.0;
	public Color fillColor;
	public Color strokeColor;
	public boolean locked = false;

	/**
	 * Runs on every draw but rebuilds only when the grid no longer matches the painter and bounds.
	 */
	private void initialize(Painter painter, double minX, double maxX, double minY, double maxY, Canvas canvas, Layer layer) {
		// A colour change forces a rebuild only while the painter is not visible. With the painter
		// visible, a colour change is ignored here.
		if ((painter.posY != this.spacing) || (minX != this.minX) || (maxX != this.maxX) || (minY != this.minY) || (maxY != this.maxY) || (!painter.visible && ((!this.fillColor.equals(painter.fillColor)) || (!this.strokeColor.equals(painter.strokeColor))))) {
			this.built = false;
		}
		if (!this.built) {
			this.fillColor = painter.fillColor;
			this.strokeColor = painter.strokeColor;
			this.spacing = painter.posY;
			this.minX = minX;
			this.maxX = maxX;
			this.minY = minY;
			this.maxY = maxY;
			// Three extra cells per axis beyond those that fit: width 400 and spacing 20 give
			// (int)(400/20) + 3 = 23 columns.
			this.xCount = (int) ((maxX - minX) / this.spacing) + 3;
			this.yCount = (int) ((maxY - minY) / this.spacing) + 3;
			this.xPositions = new double[this.xCount][this.yCount][this.frameCount];
			this.yPositions = new double[this.xCount][this.yCount][this.frameCount];
			this.phase = new int[this.xCount][this.yCount];
			this.built = true;
			this.currentFrame = 0;
			Vec dummy = new Vec();
			layer.begin();
			for (int x = 0; x < this.xCount; ++x) {
				for (int y = 0; y < this.yCount; ++y) {
					// Only frame 0 is seeded. Math.random() * -0.5 lies in (-0.5, 0], and the
					// offset is that fraction of extentU.
					this.xPositions[x][y][0] = painter.extentU * (Math.random() * -0.5);
					this.yPositions[x][y][0] = painter.extentU * (Math.random() * -0.5);
					// Random starting phases stagger the moments when cells reseed.
					this.phase[x][y] = (int) (Math.random() * this.lifetime);
				}
			}
			layer.end();
			this.startColors = new Color[55];
			this.endColors = new Color[55];
			for (int c = 0; c < 50; ++c) {
				this.startColors[c] = ColorUtil2.blend(painter.fillColor, canvas.theme.getBackground(), (double) c / 50.0);
				this.endColors[c] = ColorUtil2.blend(painter.strokeColor, canvas.theme.getBackground(), (double) c / 50.0);
			}
			// Nine stepping frames run without drawing, so the trails already have length when
			// they are first drawn.
			for (int i = 1; i < 10; ++i) {
				this.advanceRipples(layer, painter, canvas);
			}
		}
	}

	/**
	 * The parabola 4t(1-t) is 0 at t=0 and t=1 and peaks at 1 when t=0.5. Phase 5 of lifetime 15
	 * gives t=1/3 and 4·(1/3)·(2/3) ≈ 0.89.
	 */
	public double easeCurve(double time) {
		return time * (1.0 - time) * 4.0;
	}

	public void drawRipples(Layer layer, Graphics g, Painter painter, Canvas canvas) {
		// A canvas that is not Euclidean draws nothing.
		if (!(canvas instanceof EuclideanPort)) {
			return;
		}
		this.findPoint(painter);
		// The bounds are the full canvas from (0,0) to its width and height, so resizing the
		// canvas triggers a rebuild.
		double minX = 0.0;
		double maxX = canvas.getWidth();
		double minY = 0.0;
		double maxY = canvas.getHeight();
		this.initialize(painter, minX, maxX, minY, maxY, canvas, layer);
		Vec dummy = new Vec();
		layer.begin();
		// The ring index wraps around: with frameCount 6, current frame 5 advances to 0.
		int nextFrame = this.currentFrame + 1;
		if (nextFrame == this.frameCount) {
			nextFrame = 0;
		}
		for (int x = 0; x < this.xCount; ++x) {
			for (int y = 0; y < this.yCount; ++y) {
				// The cell's current point is its stored offset plus minX plus x times spacing.
				int px = (int) (this.xPositions[x][y][this.currentFrame] + minX + x * this.spacing);
				int py = (int) (this.yPositions[x][y][this.currentFrame] + minY + y * this.spacing);
				// The point is mapped through the canvas projection and then the layer to read the
				// field vector there. Its y component is negated.
				canvas.persistence.projectAt(px, py, dummy);
				PointReceiver q = layer.locate(dummy);
				double vx = q.getX();
				double vy = -q.getY();
				// NaN components become zero, so a cell where the field is undefined does not
				// move.
				if (Double.isNaN(vx)) {
					vx = 0.0;
				}
				if (Double.isNaN(vy)) {
					vy = 0.0;
				}
				// The vector is scaled by ten times posX, then clamped to length posZ: (3,4) with
				// posZ 2.5 has length 5 and becomes (1.5, 2).
				vx *= painter.posX * 10.0;
				vy *= painter.posX * 10.0;
				double len = Math.sqrt(vx * vx + vy * vy);
				if (len > painter.posZ) {
					vx = vx / len * painter.posZ;
					vy = vy / len * painter.posZ;
				}
				double a2 = this.xPositions[x][y][this.currentFrame];
				double b2 = this.yPositions[x][y][this.currentFrame];
				// The new point is the current one moved by the vector times three times extentV.
				// It is written into the next slot, replacing the oldest point.
				a2 += vx * painter.extentV * 3.0;
				b2 += vy * painter.extentV * 3.0;
				this.xPositions[x][y][nextFrame] = a2;
				this.yPositions[x][y][nextFrame] = b2;
				// Segment j joins slots nextFrame+j and nextFrame+j+1 modulo frameCount. With
				// frameCount 6 and nextFrame 2, j=5 joins slot 1 (current) to slot 2 (new), and
				// j=1 joins slots 3 and 4, the oldest pair.
				for (int j = this.frameCount - 1; j > 0; --j) {
					// The blend weight is easeCurve(phase/lifetime) * j / frameCount, so the
					// newest segments of mid-life cells get the largest weight.
					g.setColor(ColorUtil2.blend(painter.fillColor, canvas.theme.getBackground(), this.easeCurve((double) this.phase[x][y] / this.lifetime) * j / this.frameCount));
					// While the painter is visible, the colour comes from the layer's transform of
					// the normalized projected point when that transform returns a value.
					if (painter.visible) {
						dummy.normalize();
						ListValue v = layer.transform(dummy, q);
						if (v != null) {
							g.setColor(ColorUtil2.blend(ColorUtil2.fromElement(v), canvas.theme.getBackground(), this.easeCurve((double) this.phase[x][y] / this.lifetime) * j / this.frameCount));
						}
					}

					g.drawLine((int) (this.xPositions[x][y][(nextFrame + this.frameCount + j) % this.frameCount] + minX + x * this.spacing), (int) (this.yPositions[x][y][(nextFrame + this.frameCount + j) % this.frameCount] + minY + y * this.spacing), (int) (this.xPositions[x][y][(nextFrame + this.frameCount + 1 + j) % this.frameCount] + minX + x * this.spacing), (int) (this.yPositions[x][y][(nextFrame + this.frameCount + 1 + j) % this.frameCount] + minY + y * this.spacing));
				}
				// Age advances every frame, and cells younger than lifetime keep their trail.
				final int phase = this.phase[x][y] + 1;
				this.phase[x][y] = phase;
				if ((double) phase < this.lifetime) {
					continue;
				}
				// At lifetime the cell's age returns to 0 and its next slot restarts at a fresh
				// random offset.
				this.phase[x][y] = 0;
				this.xPositions[x][y][nextFrame] = painter.extentU * (Math.random() * -0.5);
				this.yPositions[x][y][nextFrame] = painter.extentU * (Math.random() * -0.5);
				// The new start is walked against the field for lifetime/2 steps rounded up, so
				// lifetime 15 gives 8 steps, each subtracting the clamped vector.
				for (int i = 0; (double) i < this.lifetime / 2.0; ++i) {
					int px2 = (int) (this.xPositions[x][y][nextFrame] + minX + x * this.spacing);
					int py2 = (int) (this.yPositions[x][y][nextFrame] + minY + y * this.spacing);
					canvas.persistence.projectAt(px2, py2, dummy);
					PointReceiver q2 = layer.locate(dummy);
					double vx2 = q2.getX();
					double vy2 = -q2.getY();
					if (Double.isNaN(vx2)) {
						vx2 = 0.0;
					}
					if (Double.isNaN(vy2)) {
						vy2 = 0.0;
					}
					vx2 *= painter.posX * 10.0;
					vy2 *= painter.posX * 10.0;
					double len2 = Math.sqrt(vx2 * vx2 + vy2 * vy2);
					if (len2 > painter.posZ) {
						vx2 = vx2 / len2 * painter.posZ;
						vy2 = vy2 / len2 * painter.posZ;
					}
					this.xPositions[x][y][nextFrame] -= vx2 * painter.extentV * 3.0;
					this.yPositions[x][y][nextFrame] -= vy2 * painter.extentV * 3.0;
					for (int i2 = 1; i2 < this.frameCount; ++i2) {
						this.xPositions[x][y][(nextFrame + i) % this.frameCount] = this.xPositions[x][y][nextFrame];
						this.yPositions[x][y][(nextFrame + i) % this.frameCount] = this.yPositions[x][y][nextFrame];
					}
				}
			}
		}
		// The frame index advances only after every cell has written its next slot.
		this.currentFrame = nextFrame;
		layer.end();
	}

	/**
	 * Same stepping and reseeding as drawRipples but without drawing. The origin is fixed at
	 * (0,0), which matches the bounds that drawRipples passes.
	 */
	public void advanceRipples(Layer layer, Painter painter, Canvas canvas) {
		if (!(canvas instanceof EuclideanPort)) {
			return;
		}
		double minX = 0;
		double minY = 0;
		Vec dummy = new Vec();
		layer.begin();
		int nextFrame = this.currentFrame + 1;
		if (nextFrame == this.frameCount) {
			nextFrame = 0;
		}
		for (int x = 0; x < this.xCount; ++x) {
			for (int y = 0; y < this.yCount; ++y) {
				int px = (int) (this.xPositions[x][y][this.currentFrame] + minX + x * this.spacing);
				int py = (int) (this.yPositions[x][y][this.currentFrame] + minY + y * this.spacing);
				canvas.persistence.projectAt(px, py, dummy);
				PointReceiver q = layer.locate(dummy);
				double vx = q.getX();
				double vy = -q.getY();
				if (Double.isNaN(vx)) {
					vx = 0.0;
				}
				if (Double.isNaN(vy)) {
					vy = 0.0;
				}
				vx *= painter.posX * 10.0;
				vy *= painter.posX * 10.0;
				double len = Math.sqrt(vx * vx + vy * vy);
				if (len > painter.posZ) {
					vx = vx / len * painter.posZ;
					vy = vy / len * painter.posZ;
				}
				double a2 = this.xPositions[x][y][this.currentFrame];
				double b2 = this.yPositions[x][y][this.currentFrame];
				a2 += vx * painter.extentV * 3.0;
				b2 += vy * painter.extentV * 3.0;
				this.xPositions[x][y][nextFrame] = a2;
				this.yPositions[x][y][nextFrame] = b2;
				final int phase = this.phase[x][y] + 1;
				this.phase[x][y] = phase;
				if ((double) phase < this.lifetime) {
					continue;
				}
				this.phase[x][y] = 0;
				this.xPositions[x][y][nextFrame] = painter.extentU * (Math.random() * -0.5);
				this.yPositions[x][y][nextFrame] = painter.extentU * (Math.random() * -0.5);
				for (int i = 0; (double) i < this.lifetime / 2.0; ++i) {
					int px2 = (int) (this.xPositions[x][y][nextFrame] + minX + x * this.spacing);
					int py2 = (int) (this.yPositions[x][y][nextFrame] + minY + y * this.spacing);
					canvas.persistence.projectAt(px2, py2, dummy);
					PointReceiver q2 = layer.locate(dummy);
					double vx2 = q2.getX();
					double vy2 = -q2.getY();
					if (Double.isNaN(vx2)) {
						vx2 = 0.0;
					}
					if (Double.isNaN(vy2)) {
						vy2 = 0.0;
					}
					vx2 *= painter.posX * 10.0;
					vy2 *= painter.posX * 10.0;
					double len2 = Math.sqrt(vx2 * vx2 + vy2 * vy2);
					if (len2 > painter.posZ) {
						vx2 = vx2 / len2 * painter.posZ;
						vy2 = vy2 / len2 * painter.posZ;
					}
					this.xPositions[x][y][nextFrame] -= vx2 * painter.extentV * 3.0;
					this.yPositions[x][y][nextFrame] -= vy2 * painter.extentV * 3.0;
					for (int i2 = 1; i2 < this.frameCount; ++i2) {
						this.xPositions[x][y][(nextFrame + i) % this.frameCount] = this.xPositions[x][y][nextFrame];
						this.yPositions[x][y][(nextFrame + i) % this.frameCount] = this.yPositions[x][y][nextFrame];
					}
				}
			}
		}
		this.currentFrame = nextFrame;
		layer.end();
	}

	/**
	 * Returns the first node collected from the painter's owner whose label is "#". It returns
	 * null when the painter is not visible, has no owner, or no node matches.
	 */
	public StackNode findPoint(Painter ripple) {
		if (!ripple.visible) {
			return null;
		}
		if (ripple.owner == null) {
			return null;
		}
		Vector v = new Vector();
		ripple.owner.collect(v);
		for (int i = 0; i < v.size(); ++i) {
			StackNode hyperboloid = (StackNode) v.elementAt(i);
			if (!hyperboloid.getLabel().equals("#")) continue;
			return hyperboloid;
		}
		return null;
	}
}
