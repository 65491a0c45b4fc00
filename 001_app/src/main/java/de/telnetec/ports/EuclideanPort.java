/*
 * Draws and configures a Cartesian drawing canvas. Four observable flags choose a square mesh, a
 * triangular mesh, axes and snapping, and are read and written through numbered attributes, applet
 * parameters, saved scripts, the popup menu and toolbar checkboxes. Each flag change, and each
 * change of the mode model given to setup, goes through one observer that copies snap and
 * square-grid state into the CoordinateSystem viewport and queues a repaint. Resizing recomputes
 * homogeneous border lines of the visible area and the grid step before redrawing. drawGrid paints
 * the grid under the elements from the viewport's mapping, and printPage temporarily rescales that
 * same viewport to paint a page.
 */
package de.telnetec.ports;

import app.ui.BoundCheckMenuItem;
import app.ui.Canvas;
import app.ui.ComponentFactory2;
import app.ui.ConstraintException;
import app.ui.CoordinateSystem;
import app.ui.Entity;
import app.ui.Flag;
import app.ui.Fonts;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.IntProperty;
import app.ui.Layer2;
import app.ui.ModelHolder;
import app.ui.PointReceiver;
import app.ui.PortPainter;
import app.ui.PortViewFactory;
import app.ui.Renderer;
import app.ui.ScriptUtils;
import app.ui.ShapeBuilder;
import app.ui.Theme;
import app.ui.TriggerHub;
import app.ui.AppletHost;
import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.EuclideanViewFactory;
import app.ui.ValueSource;
import app.ui.Visitor;
import app.ui.Widget;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.print.PageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class EuclideanPort extends Canvas {

	public Flag triangularMeshOption = new Flag("tmesh", false);
	public Flag meshOption = new Flag("mesh", false);
	public Flag axesOption = new Flag("axes", false);
	public Flag snapOption = new Flag("snap", false);
	/**
	 * Set by updateBoundaryVectors to the line through the mapped screen points (-1,-1) and
	 * (-1,height+1); the other three edges are the lines through the remaining neighbouring corner
	 * pairs.
	 */
	public Vec bottomEdge = new Vec();

	public Vec leftEdge = new Vec();

	public Vec topEdge = new Vec();

	public Vec rightEdge = new Vec();

	/** The edges and the viewport under the names ConicRenderer uses. */
	public final Vec a_30 = bottomEdge, b_12 = leftEdge, c_8 = topEdge, d_7 = rightEdge;

	/**
	 * The four inset vectors are the same lines taken margin pixels inside the canvas instead of
	 * one pixel outside it.
	 */
	public Vec bottomInset = new Vec();

	public Vec leftInset = new Vec();

	public Vec topInset = new Vec();

	public Vec rightInset = new Vec();

	/**
	 * Read only by updateBoundaryVectors, so a new value takes effect at the next call of that
	 * method.
	 */
	public int margin = 3;

	/**
	 * Scratch point and vectors shared by the drawing methods; each method sets them before
	 * reading them, so they carry nothing from one call to the next.
	 */
	private Point originPoint;

	private PointReceiver gridOrigin;

	private PointReceiver gridUnitPoint;

	private Vec workVector;

	private Vec workVectorAlt;

	private Observer repaintObserver;

	/**
	 * Mode model stored by setup; drawGrid reads its value, so drawGrid must not run before setup.
	 */
	private ModelHolder modeSource;

	/**
	 * Assigned once in the constructor, aliased as a_36 and handed to setPersistence.
	 */
	public final CoordinateSystem viewport;

	public final CoordinateSystem a_36;

	public Vector getAttributeList() {
		return EuclideanPort.propertyList;
	}

	/**
	 * Reads attributes by the code getBottom returns: 49 to 52 give the four flags as Boolean and
	 * 53 gives the viewport's deltaFactor; other codes go to Canvas.
	 */
	public Object evaluate(Attribute attribute, Formatter formatter)
			throws ConstraintException {
		switch (attribute.getBottom()) {
		case 49: // '1'
			return meshOption.getValue() ? Boolean.TRUE : Boolean.FALSE;
		case 50: // '2'
			return triangularMeshOption.getValue() ? Boolean.TRUE : Boolean.FALSE;
		case 51: // '3'
			return axesOption.getValue() ? Boolean.TRUE : Boolean.FALSE;
		case 52: // '4'
			return snapOption.getValue() ? Boolean.TRUE : Boolean.FALSE;
		case 53: // '5'
			return new Integer(viewport.deltaFactor);
		}
		return super.evaluate(attribute, formatter);
	}

	/**
	 * Writes attributes with the same codes as evaluate; mesh and snap are also pushed into the
	 * viewport at once, and a new subdivision recomputes the grid step immediately.
	 */
	public void render(Attribute attribute, ValueSource valueSource)
			throws IllegalValueException, ConstraintException {
		switch (attribute.getBottom()) {
		case 49: // '1'
			meshOption.setValue(valueSource.asBoolean());
			viewport.setSquareGrid(meshOption.value);
			break;

		case 50: // '2'
			triangularMeshOption.setValue(valueSource.asBoolean());
			break;

		case 51: // '3'
			axesOption.setValue(valueSource.asBoolean());
			break;

		case 52: // '4'
			snapOption.setValue(valueSource.asBoolean());
			viewport.setSnapEnabled(snapOption.value);
			break;
		case 53: // '5'
			viewport.deltaFactor = valueSource.asInt();
			viewport.updateGridStep();
			break;
		default:
			super.render(attribute, valueSource);
			break;
		}
	}

	/**
	 * Each call returns the same static zero-length array.
	 */
	public Entity[] getChildren() {
		return emptyArray;
	}

	/**
	 * Field initializers, including the flags and the Euclidean drawStrategy, run before this
	 * body. The observer must exist before swapBuffers registers it, and viewport must be set
	 * before it is aliased and passed to setPersistence.
	 */
	public EuclideanPort() {
		originPoint = new Point();
		gridOrigin = new PointReceiver();
		gridUnitPoint = new PointReceiver();
		workVector = new Vec();
		workVectorAlt = new Vec();
		// Does nothing while theme is null; otherwise resyncs the viewport from the snap and mesh
		// flags, fires an update and queues this canvas for repaint.
		repaintObserver = new Observer() {
			private final EuclideanPort owner;
			public void update(Observable observable, Object obj) {
				if (owner.theme != null) {
					owner.viewport.setSnapEnabled(owner.snapOption.value);
					owner.viewport.setSquareGrid(owner.meshOption.value);
					owner.fireUpdate();
					Dispatcher.repaintQueue.enqueue(owner);
				}
			}

			{
				owner = EuclideanPort.this;
			}
		};
		viewport = new CoordinateSystem();
		a_36 = viewport;
		super.setPersistence(viewport);
		swapBuffers();
		clearAll();
	}

	public Renderer createView() {
		return new PortPainter(this);
	}

	/**
	 * Runs once from the constructor: subscribes the repaint observer to all four flags, then
	 * builds one TriggerHub per flag with rules tying its value to the others; what a rule does is
	 * defined by TriggerHub.
	 */
	private void swapBuffers() {
		meshOption.addObserver(repaintObserver);
		axesOption.addObserver(repaintObserver);
		snapOption.addObserver(repaintObserver);
		triangularMeshOption.addObserver(repaintObserver);
		TriggerHub triggerHub = new TriggerHub(snapOption);
		triggerHub.addTriggerRule(snapOption, true, axesOption, false,
				triangularMeshOption, false, meshOption, true);
		triggerHub.addTriggerRule(snapOption, true, meshOption, false,
				triangularMeshOption, false, axesOption, true);
		TriggerHub triggerhub1 = new TriggerHub(meshOption);
		triggerhub1.addTriggerRule(meshOption, false, axesOption, false,
				triangularMeshOption, false, snapOption, false);
		triggerhub1.addTriggerRule(meshOption, true, triangularMeshOption,
				true, triangularMeshOption, false);
		TriggerHub triggerhub2 = new TriggerHub(triangularMeshOption);
		triggerhub2.addTriggerRule(meshOption, true, triangularMeshOption,
				true, meshOption, false);
		triggerhub2.addTriggerRule(meshOption, false, axesOption, false,
				triangularMeshOption, false, snapOption, false);
		TriggerHub triggerhub3 = new TriggerHub(axesOption);
		triggerhub3.addTriggerRule(meshOption, false, triangularMeshOption,
				false, axesOption, false, snapOption, false);
	}

	/**
	 * Starts as the Euclidean factory and is replaced by setPolarFlag; createModel hands out
	 * whichever is current.
	 */
	private Visitor drawStrategy = new EuclideanViewFactory(this);

	public Visitor createModel() {
		return drawStrategy;
	}

	/**
	 * Returns early when the mode is unchanged, so the factory is not rebuilt. The factory is
	 * swapped before super.setPolarFlag runs.
	 */
	public void setPolarFlag(boolean flag) {
		if (isPolar() == flag)
			return;
		if (flag)
			drawStrategy = new PortViewFactory(this);
		else
			drawStrategy = new EuclideanViewFactory(this);
		super.setPolarFlag(flag);
	}

	/**
	 * Maps the four corners one pixel outside the canvas to homogeneous world vectors and crosses
	 * neighbouring pairs, since the cross product of two homogeneous points is the line through
	 * them. Example on a 680x350 canvas: the corners are (-1,-1), (-1,351), (681,-1) and
	 * (681,351). A second pass does the same with the margin corners for the insets, then the
	 * scene is resized and refreshed.
	 */
	public void updateBoundaryVectors() {
		Point point = new Point(-1, -1);
		Point point1 = new Point(-1, getHeight() + 1);
		Point point2 = new Point(getWidth() + 1, -1);
		Point point3 = new Point(getWidth() + 1, getHeight() + 1);
		Vec vec = new Vec(0.0D, 0.0D, 0.0D);
		Vec vec1 = new Vec(0.0D, 0.0D, 0.0D);
		Vec vec2 = new Vec(0.0D, 0.0D, 0.0D);
		Vec vec3 = new Vec(0.0D, 0.0D, 0.0D);
		viewport.mapPoint(point, vec);
		viewport.mapPoint(point1, vec1);
		viewport.mapPoint(point2, vec2);
		viewport.mapPoint(point3, vec3);
		Vec vec4 = new Vec(0.0D, 0.0D, 0.0D);
		vec4.cross(vec, vec1);
		// copyFrom rewrites the existing Vec objects, so the final aliases a_30 to d_7 keep seeing
		// the current lines.
		bottomEdge.copyFrom(vec4);
		vec4.cross(vec1, vec3);
		rightEdge.copyFrom(vec4);
		vec4.cross(vec3, vec2);
		topEdge.copyFrom(vec4);
		vec4.cross(vec2, vec);
		leftEdge.copyFrom(vec4);
		point.setLocation(margin, margin);
		point1.setLocation(margin, getHeight() - margin);
		point2.setLocation(getWidth() - margin, margin);
		point3.setLocation(getWidth() - margin, getHeight() - margin);
		viewport.mapPoint(point, vec);
		viewport.mapPoint(point1, vec1);
		viewport.mapPoint(point2, vec2);
		viewport.mapPoint(point3, vec3);
		vec4.cross(vec, vec1);
		bottomInset.copyFrom(vec4);
		vec4.cross(vec1, vec3);
		rightInset.copyFrom(vec4);
		vec4.cross(vec3, vec2);
		topInset.copyFrom(vec4);
		vec4.cross(vec2, vec);
		leftInset.copyFrom(vec4);
		scene.resize(getWidth(), getHeight());
		scene.refresh();
	}

	/**
	 * Recomputes the border lines and the grid step before redraw, so the repaint uses both.
	 */
	public void resetBuffers() {
		updateBoundaryVectors();
		viewport.updateGridStep();
		redraw();
	}

	private Color lastBackground;

	/**
	 * Subscribes the repaint observer to the mode model, so a mode change repaints the canvas, and
	 * keeps the model for drawGrid.
	 */
	public void setup(Theme theme, DrawMode drawMode, ModelHolder sourceModel, ShapeBuilder shapeBuilder) {
		super .setup(theme, drawMode, sourceModel, shapeBuilder);
		sourceModel.addObserver(repaintObserver);
		this.modeSource = sourceModel;
	}

	/**
	 * With a scaled background image, rebuilds it when the theme's background differs by reference
	 * from the last one seen, then stretches it over the canvas; otherwise fills with the
	 * background colour.
	 */
	public void paintExtras(Graphics graphics) {
		if (scaledBackground != null) {
			if (theme.getBackground() != lastBackground) {
				updateBackground();
				lastBackground = theme.getBackground();
			}
			graphics.drawImage(scaledBackground, 0, 0, getWidth(), getHeight(), this);
		} else {
			graphics.setColor(theme.getBackground());
			graphics.fillRect(0, 0, getWidth(), getHeight());
		}
	}

	public int getDefaultWidth() {
		return 680;
	}

	public int getDefaultHeight() {
		return 350;
	}

	/**
	 * Draws a three-pixel-thick bar len pixels long with end ticks and the unit value
	 * right-aligned above its right end. Example: on a 680-wide canvas with len 50, x=600 leaves
	 * 30 pixels and stays; x=630 leaves 0, so the bar moves to x=580. The vertical shift also uses
	 * len.
	 */
	public void drawScaleBar(Graphics g, int x, int y, int len, double unit) {

		if (getWidth() - x - len < 7)
			x -= len;
		if (getHeight() - y < 7)
			y -= len;
		g.setColor(theme.shade(0.4));
		g.drawLine(x, y, x + len, y);
		g.drawLine(x, y + 1, x + len, y + 1);
		g.drawLine(x, y - 1, x + len, y - 1);
		g.drawLine(x, y - 3, x, y + 3);
		g.drawLine(x + len, y - 3, x + len, y + 3);
		String s = "" + unit;
		g.drawString(s, x + len - Fonts.textMetrics.stringWidth(s), y
				- Fonts.textMetrics.getDescent());
	}

	/**
	 * Maps the world origin to originPoint and draws three-pixel-wide lines through it across the
	 * whole canvas, with arrowheads at the top edge and the right edge.
	 */
	public void drawOriginAxes(Graphics graphics) {
		workVector.set(0, 0, 1);
		viewport.dragTo(workVector, originPoint);
		graphics.setColor(theme.shade(0.2));
		graphics.drawLine(originPoint.x, 1, originPoint.x, getHeight());
		graphics.drawLine(originPoint.x - 1, 1, originPoint.x - 1, getHeight());
		graphics.drawLine(originPoint.x + 1, 1, originPoint.x + 1, getHeight());
		graphics.drawLine(originPoint.x - 5, 5, originPoint.x, 0);
		graphics.drawLine(originPoint.x + 5, 5, originPoint.x, 0);
		graphics.drawLine(originPoint.x - 5, 6, originPoint.x, 1);
		graphics.drawLine(originPoint.x + 5, 6, originPoint.x, 1);
		graphics.drawLine(0, originPoint.y, getWidth() - 1, originPoint.y);
		graphics.drawLine(0, originPoint.y - 1, getWidth() - 1,
				originPoint.y - 1);
		graphics.drawLine(0, originPoint.y + 1, getWidth() - 1,
				originPoint.y + 1);
		graphics.drawLine(getWidth() - 5, originPoint.y - 5, getWidth(),
				originPoint.y);
		graphics.drawLine(getWidth() - 5, originPoint.y + 5, getWidth(),
				originPoint.y);
		graphics.drawLine(getWidth() - 5 - 1, originPoint.y - 5, getWidth() - 1,
				originPoint.y);
		graphics.drawLine(getWidth() - 5 - 1, originPoint.y + 5, getWidth() - 1,
				originPoint.y);
	}

	/**
	 * The radius is the screen x distance between world (0,0) and (1,0); at 80 pixels per unit the
	 * circle has radius 80. With fg, four more copies shifted by a pixel thicken the outline.
	 */
	public void drawUnitCircle(Graphics g, boolean fg) {
		workVector.set(0, 0, 1);
		viewport.transformToScreen(workVector, gridOrigin);
		workVector.set(1, 0, 1);
		viewport.transformToScreen(workVector, gridUnitPoint);
		double r = gridUnitPoint.getX() - gridOrigin.getX();
		g.setColor(theme.shade(0.2));
		g.drawOval((int) (gridOrigin.getX() - r), (int) (gridOrigin.getY() - r
				+ 1), (int) (r * 2), (int) (r * 2));
		if (fg) {
			g.drawOval((int) (gridOrigin.getX() - r + 1), (int) (gridOrigin
					.getY() - r), (int) (r * 2), (int) (r * 2));
			g.drawOval((int) (gridOrigin.getX() - r - 1), (int) (gridOrigin
					.getY() - r), (int) (r * 2), (int) (r * 2));
			g.drawOval((int) (gridOrigin.getX() - r), (int) (gridOrigin.getY()
					- r), (int) (r * 2), (int) (r * 2));
			g.drawOval((int) (gridOrigin.getX() - r), (int) (gridOrigin.getY()
					- r + 2), (int) (r * 2), (int) (r * 2));
		}
	}

	/** The grid, the axes and the hyperbolic unit circle lie under the elements. */
	public void drawPreBackdrop(Graphics g) {
		drawGrid(g);
	}

	/**
	 * In hyperbolic mode a thin unit circle is drawn first, and a thick one over the grid when any
	 * grid flag is set. With mesh, triangular mesh and axes all off, nothing else is drawn.
	 */
	public void drawGrid(Graphics g) {
		if (modeSource.getValue() == Layer2.hyperbolic)
			drawUnitCircle(g, false);
		if (this.meshOption.value || this.triangularMeshOption.value || this.axesOption.value) {
			double ltx = 0.0D;
			double lty = 0.0D;
			int width = getWidth();
			int height = getHeight();
			this.workVector.set(0, 0, 1);
			this.workVectorAlt.set(this.viewport.gridStep, 0, 1);
			this.viewport.transformToScreen(this.workVector, this.gridOrigin);
			this.viewport.dragTo(this.workVector, this.originPoint);
			this.viewport.transformToScreen(this.workVectorAlt, this.gridUnitPoint);
			// d6 is the screen width of one grid step in pixels; it becomes the spacing of all
			// grid lines and the scale bar length.
			double d6 = this.gridUnitPoint.getX() - this.gridOrigin.getX();
			// Screen point (0,0) is mapped to world coordinates and rounded down to a multiple of
			// gridStep, giving the first grid line at or before the top-left corner; with gridStep
			// 0.5, a corner at x=1.3 gives 1.0.
			this.viewport.projectAt(0, 0, this.workVector);
			this.workVector.dehomogenize();
			// workVectorAlt keeps the unrounded corner, because the triangular mesh rounds y to
			// its own row height.
			this.workVectorAlt.copyFrom(this.workVector);
			this.workVector.xr = (Math.floor(this.workVector.xr / this.viewport.gridStep) * this.viewport.gridStep);
			this.workVector.yr = (Math.floor(this.workVector.yr / this.viewport.gridStep) * this.viewport.gridStep);
			this.viewport.transformToScreen(this.workVector, this.gridOrigin);
			g.setColor(this.theme.shade(0.1));
			if ((this.meshOption.value) || (this.triangularMeshOption.value)) {
				if (this.triangularMeshOption.value) {
					// row height of a triangle mesh with unit side length
					double d9 = Math.sqrt(0.75);
					// d10 is the row height in world units; d11 is the whole index of the corner's
					// row, and d12 ends as the fraction of a row by which the corner lies inside
					// it.
					double d10 = d9 * this.viewport.gridStep;
					double d12 = this.workVectorAlt.yr / d10;
					this.workVectorAlt.xr = (Math.floor(this.workVectorAlt.xr / this.viewport.gridStep) * this.viewport.gridStep);
					this.workVectorAlt.yr = (Math.floor(this.workVectorAlt.yr / d10) * d10);
					this.viewport.transformToScreen(this.workVectorAlt, this.gridOrigin);
					double d11 = this.workVectorAlt.yr / d10;
					d12 -= d11;
					// d13 shifts the slanted lines sideways by half a step per row of that
					// fraction, plus half a step on odd rows. Example: d6=40 and a corner 0.25
					// rows into row 3 give 0.25*20 + 1*20 = 25 pixels.
					double d13 = d12 * d6 / 2.0D;
					d13 += (d11 % 2.0D * (d6 / 2.0D));
					double d15 = this.gridOrigin.getX();
					// Each slanted line moves height*0.5/d9 pixels sideways over the canvas
					// height, which is 60 degrees to the horizontal. d16 steps right and d15 steps
					// left from the origin, and the bound 2*(width+height) lets lines starting
					// off-canvas still cross it.
					for (double d16 = this.gridOrigin.getX(); d16 < 2 * (width + height); d16 += d6) {
						d15 -= d6;
						g.drawLine((int) (d16 + d13), 0, (int) (d16 + height * 0.5D / d9 + d13), height);
						g.drawLine((int)(d15+d13), 0, (int)(d15+height*0.5D/d9+d13), height);
					}
					d15 = this.gridOrigin.getX();
					for (ltx = this.gridOrigin.getX(); ltx < 2 * (width + height); ltx += d6) {
						d15 -= d6;
						g.drawLine((int) (ltx - d13), 0, (int) (ltx - height * 0.5D / d9 - d13), height);
						g.drawLine((int) (d15 - d13), 0, (int) (d15 - height * 0.5D / d9 - d13), height);
					}
					// Horizontal rows are d6*d9 pixels apart; d6=40 gives about 34.6.
					for (lty = this.gridOrigin.getY(); lty < height; lty += d6 * d9) {
						g.drawLine(0, (int) lty, width, (int) lty);
					}
				}
				if (this.meshOption.value) {
					for (ltx = this.gridOrigin.getX(); ltx < width; ltx += d6) {
						g.drawLine((int) ltx, 0, (int) ltx, height);
					}
					for (lty = this.gridOrigin.getY(); lty < height; lty += d6) {
						g.drawLine(0, (int) lty, width, (int) lty);
					}
				}
			}
			else {
				// Axes only: each grid step gets a short tick reaching 4 pixels to either side of
				// the axis instead of a full line.
				int j = this.originPoint.x - 4;
				int k = this.originPoint.x + 4;
				int m = this.originPoint.y - 4;
				int n = this.originPoint.y + 4;
				for (ltx = this.gridOrigin.getX(); ltx < width; ltx += d6) {
					g.drawLine((int) ltx, m, (int) ltx, n);
				}
				for (lty = this.gridOrigin.getY(); lty < height; lty += d6) {
					g.drawLine(j, (int) lty, k, (int) lty);
				}
			}
			if (this.axesOption.value) {
				// ltx and lty still hold where the last grid loops stopped, one step past the last
				// line, which places the bar near the lower right grid cell. Without the square
				// mesh those values come from the triangular or tick loops, so a fixed spot 10
				// pixels from the bottom-right corner is used.
				double d1 = lty - d6;
				double d2 = ltx - 2.0D * d6;
				if (!this.meshOption.value) {
					d1 = height - 10;
					d2 = width - 10 - d6;
				}
				drawOriginAxes(g);
				drawScaleBar(g, (int) d2, (int) d1, (int) d6, this.viewport.gridStep);
			}
			if (((ModelHolder) this.modeSource).value == Layer2.hyperbolic) drawUnitCircle(g, true);
		}
	}

	/**
	 * Only the exact string "true" sets a flag; a missing parameter or any other text clears it.
	 */
	public void load(AppletHost appletHost) {
		super.load(appletHost);
		snapOption.setValue("true".equals(appletHost.getParameter("snap")));
		meshOption.setValue("true".equals(appletHost.getParameter("mesh")));
		axesOption.setValue("true".equals(appletHost.getParameter("axes")));
	}

	public void save(ScriptUtils scriptUtils) {
		super.save(scriptUtils);
		scriptUtils.writeBooleanProperty("Mesh", meshOption.value);
		scriptUtils.writeBooleanProperty("Axes", axesOption.value);
		scriptUtils.writeBooleanProperty("Snap", snapOption.value);
	}

	/**
	 * Only the real part of the Complex argument is used.
	 */
	public void setScale(Complex complex) {
		viewport.setScale(complex.re);
	}

	public void setOriginX(Complex complex) {
		viewport.setOriginY(complex.re);
	}

	public void setOriginY(Complex complex) {
		viewport.setOriginX(complex.re);
	}

	/**
	 * Skips the rebuild while the canvas has no area.
	 */
	public void onPortSizeChanged() {
		super.onPortSizeChanged();
		if (getWidth() > 0 && getHeight() > 0)
			resetBuffers();
	}

	/**
	 * Example: gridStep 0.5 and scale 80 give 40.
	 */
	public double getUnitLength() {
		return viewport.gridStep * viewport.scale;
	}

	/**
	 * Multiplies the viewport scale and origin by r, paints into the page, then restores the saved
	 * values and recomputes the border lines and overlays. mms is one printer point in inches.
	 */
	public void printPage(Graphics g, PageFormat pageFormat, double scale) {
		double mms = 1.0 / 72.0;
		pageFormat.getPaper();
		// Keeps a 20-point border: 40 is taken from each imageable size, and the drawing is
		// translated by 20 and then centred in the rest.
		double ww = pageFormat.getImageableWidth() - 40;
		double hh = pageFormat.getImageableHeight() - 40;
		Graphics2D g2d = ((Graphics2D) g);
		double w = (double) getWidth();
		double h = (double) getHeight();
		double ox = viewport.origin.x;
		double oy = viewport.origin.y;
		double sca = viewport.scale;
		double s1 = ww / w;
		double s2 = hh / h;
		double ss = Math.min(s1, s2);
		double r = 1.0 / viewport.scale * scale / mms * ratioA / ratioB;
		System.out.println("w = " + w);
		System.out.println("h = " + h);
		System.out.println("sca = " + sca);
		System.out.println("r = " + r);
		viewport.scale *= r;
		viewport.origin.x *= r;
		viewport.origin.y *= r;
		updateBoundaryVectors();
		w *= r;
		h *= r;
		System.out.println("w = " + w);
		System.out.println("h = " + h);
		layoutOverlays();
		Graphics2D g2d2 = ((Graphics2D) g);
		scene.clearAll();
		g2d.translate(20, 20);
		g2d.translate((int) (ww - w) / 2, (int) ((hh - h) / 2.0));
		g2d.setColor(Color.black);
		g2d.drawRect(0, 0, (int) w, (int) h);
		g2d.setClip(0, 0, (int) w, (int) h);
		g2d.setFont(Fonts.labelFont);
		drawGrid(g2d);
		paintExtras(g2d2);
		scene.paintHandles(g2d2);
		drawBackdrop(g2d2);
		scene.paintBackground(g2d);
		scene.paintSelected(g2d);
		g2d.drawRect(0, 0, (int) w, (int) h);
		viewport.origin.x = (int) ox;
		viewport.origin.y = (int) oy;
		viewport.scale = sca;
		updateBoundaryVectors();
		layoutOverlays();
		scene.clearAll();
		g2d.dispose();
	}

	public String getViewName() {
		return "EuclideanPort";
	}

	public PopupMenu createPopupMenu(Dispatcher dispatcher) {
		PopupMenu popupmenu = super.createPopupMenu(dispatcher);
		popupmenu.add(new BoundCheckMenuItem(axesOption));
		popupmenu.add(new BoundCheckMenuItem(meshOption));
		popupmenu.add(new BoundCheckMenuItem(snapOption));
		return popupmenu;
	}

	/**
	 * Unlike render with code 53, this does not call updateGridStep, so the step changes at the
	 * next resetBuffers.
	 */
	public void setPrecision(int i) {
		viewport.deltaFactor = i;
	}

	public void addToolbarExtras(Widget widget, Dispatcher dispatcher) {
		widget.setRenderer(ComponentFactory2.checkbox(axesOption));
		widget.setRenderer(ComponentFactory2.checkbox(meshOption));
		widget.setRenderer(ComponentFactory2.checkbox(triangularMeshOption));
		widget.setRenderer(ComponentFactory2.checkbox(snapOption));
	}

	/**
	 * The fourth constructor argument of each attribute is the code evaluate and render switch on,
	 * 49 to 53.
	 */
	public static final Attribute meshProperty = new BooleanParameter(6, 4, 1, 49);

	public static final Attribute triangularMeshProperty = new BooleanParameter(6,
			4, 2, 50);

	public static final Attribute axesProperty = new BooleanParameter(6, 4, 4, 51);

	public static final Attribute snapProperty = new BooleanParameter(6, 6, 1, 52);

	public static final Attribute subdivisionProperty = new IntProperty(6, 4, 3,
			53, -3, 3);

	public void setAxes(Boolean flag) {
		axesOption.setValue(flag.booleanValue());
	}

	public void setMesh(Boolean flag) {
		meshOption.setValue(flag.booleanValue());
	}

	public void setSnap(Boolean flag) {
		snapOption.setValue(flag.booleanValue());
	}

	/**
	 * Filled once in the static block with Canvas's attributes followed by the five declared
	 * above; those fields come earlier in the source, so they are already set when added.
	 */
	public static Vector propertyList;

	private static final Entity[] emptyArray;

	static {
		propertyList = new Vector();
		propertyList.addAll(Canvas.attributeList);
		propertyList.add(meshProperty);
		propertyList.add(triangularMeshProperty);
		propertyList.add(axesProperty);
		propertyList.add(snapProperty);
		propertyList.add(subdivisionProperty);
		emptyArray = new Entity[0];
	}

}
