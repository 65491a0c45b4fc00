/*
 * Draws points, labels, rectangles, lines, polygons and cached images with AWT Graphics for a
 * Canvas. Most draw methods follow one path: copy the input into tmpVec1, apply transform's
 * translation, map through view.persistence into screenPoint, pick a colour from style against
 * view.colorScheme.baseColor, and draw with Shapes or Graphics. Labels, rectangles, thick lines
 * and drawPointAt take offsets from anchor, which is set by setAnchor. Style and transform are
 * mutable fields shared by every call: begin resets them, end saves a copy on two stacks and reset
 * restores the newest save. The scratch vectors and receivers are overwritten by each call.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.Stack;

public class PortPainter implements Renderer {

	/**
	 * Scratch receiver holding the latest screen position; every draw method overwrites it before
	 * use.
	 */
	public PointReceiver screenPoint = new PointReceiver();
	/** screenPoint under the name the spherical painter uses */
	public final PointReceiver position = screenPoint;
	/**
	 * Second screen end for line drawing; auxPoint holds the mapped third point in
	 * drawClippedLine.
	 */
	private PointReceiver endPoint = new PointReceiver();
	private PointReceiver auxPoint = new PointReceiver();
	public Canvas view;
	public StyleSettings style = new StyleSettings();
	public BasisTarget transform = new BasisTarget();
	/**
	 * Saved states from end(): styleStack gets one StyleSettings per save, and transformStack gets
	 * two entries per save, translation first and then rotation.
	 */
	public Stack styleStack = new Stack();
	public Stack transformStack = new Stack();

	public PortPainter(Canvas view) {
		// Starts with identity translation and rotation, so untransformed coordinates go straight
		// to view.persistence.
		transform.translationVector.copyFrom(ConicData.IDENTITY);
		transform.rotationVector.copyFrom(ConicData.IDENTITY);
		this.view = view;
	}

	public void drawLabel(String text, double x, double y, int an, Graphics g) {
		double fontSize = style.getPointSize();
		Font myFont = g.getFont();
		boolean needUpdate = false;
		// The font is replaced only when its size differs from the style's point size, and the new
		// size is truncated to whole points.
		if (myFont.getSize2D() != fontSize) {
			myFont = new Font(myFont.getName(), myFont.getStyle(), (int) fontSize);
			g.setFont(myFont);
			needUpdate = true;
		}
		FontMetrics fm = g.getFontMetrics();

		int w = fm.stringWidth(text);
		// horizontal alignment: 0 left, 1 centered, 2 right
		int offset = 0;
		// Any value of an outside 0 to 2 keeps offset 0 and so aligns left. Example: text 40 px
		// wide with an 1 gives offset 20, so the text is centred on the anchor's x plus x.
		switch (an) {
		case 0:
			offset = 0;
			break;
		case 1:
			offset = w / 2;
			break;
		case 2:
			offset = w;
			break;
		}
		tmpVec1.assign(anchor);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		g.setColor(style.textWithOpacity(view.colorScheme.baseColor));
		// y is subtracted because AWT screen y grows downward, so a positive y places the text
		// above the anchor.
		g.drawString(text, (int) (screenPoint.getX() + x - offset), (int) (screenPoint.getY() - y));
	}

	public void drawPoint(Vec position, Graphics g) {
		tmpVec1.assign(position);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		// The style's line width is half the square's side: width 3 gives a 6 by 6 square centred
		// on the point.
		double pointSize = style.getLineWidth();
		double doubleSize = pointSize * 2;
		g.setColor(style.strokeWithOpacity(view.colorScheme.baseColor));
		g.fillRect((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize),
				(int) doubleSize, (int) doubleSize);
	}

	public void drawPoint(Vec position, Graphics2D g) {
		double pointSize = style.getLineWidth();
		// A zero size draws nothing. Sizes above 8, or above 5, with the visible flag set get the
		// ringed styles. Otherwise a filled circle is drawn, with an outline only when visible.
		// Example: size 7 and visible uses drawThickPoint, while size 7 and not visible gives the
		// plain circle.
		if (pointSize == 0) return;
		tmpVec1.assign(position);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		if (pointSize > 8 && style.isVisible()) {
			drawDoublePoint(screenPoint, g, pointSize);
		}
		else if (pointSize > 5 && style.isVisible()) {
			drawThickPoint(screenPoint, g, pointSize);
		}
		else {
			g.setColor(style.strokeWithOpacity(view.colorScheme.baseColor));
			Shapes.fillCircle(g, pointSize, screenPoint);
			if (style.isVisible()) {
				g.setColor(style.selectionWithOpacity(view.colorScheme.baseColor));
				Shapes.drawCircle(g, pointSize, screenPoint);
			}
		}
	
	}

	public void drawThickPoint(PointReceiver where, Graphics g, double pointSize) {
		// Fills a disk inset by one pixel, then strokes six ovals shifted by one pixel around it
		// to build a ring about two pixels wide. Size 6 gives a 10 px disk inside a 12 px ring.
		double doubleSize = pointSize * 2;
		g.setColor(style.strokeWithOpacity(view.colorScheme.baseColor));
		g.fillOval((int) (screenPoint.getX() - pointSize + 1),
				(int) (screenPoint.getY() - pointSize + 1), (int) doubleSize - 2, (int) doubleSize - 2);
		g.setColor(style.selectionWithOpacity(view.colorScheme.baseColor));
		g.drawOval((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize),
				(int) doubleSize, (int) doubleSize);
		g.drawOval((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize),
				(int) doubleSize - 1, (int) doubleSize);
		g.drawOval((int) (screenPoint.getX() - pointSize) + 1, (int) (screenPoint.getY() - pointSize),
				(int) doubleSize - 1, (int) doubleSize);
		g.drawOval((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize) + 1,
				(int) doubleSize, (int) doubleSize - 1);
		g.drawOval((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize),
				(int) doubleSize, (int) doubleSize - 1);
		g.drawOval((int) (screenPoint.getX() - pointSize + 1), (int) (screenPoint.getY() - pointSize
				+ 1), (int) doubleSize - 2, (int) doubleSize - 2);
	}

	public void drawDoublePoint(PointReceiver screenPoint2, Graphics g, double pointSize) {
		// Same scheme as drawThickPoint, with a two-pixel inset and seven shifted ovals, giving a
		// wider ring for sizes above 8.
		double doubleSize = pointSize * 2;
		g.setColor(style.strokeWithOpacity(view.colorScheme.baseColor));
		g.fillOval((int) (screenPoint.getX() - pointSize + 2),
				(int) (screenPoint.getY() - pointSize + 2), (int) doubleSize - 4, (int) doubleSize - 4);
		g.setColor(style.selectionWithOpacity(view.colorScheme.baseColor));
		g.drawOval((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize),
				(int) doubleSize, (int) doubleSize);
		g.drawOval((int) (screenPoint.getX() - pointSize) + 1, (int) (screenPoint.getY() - pointSize),
				(int) doubleSize - 2, (int) doubleSize - 2);
		g.drawOval((int) (screenPoint.getX() - pointSize) + 1, (int) (screenPoint.getY() - pointSize)
				+ 2, (int) doubleSize - 2, (int) doubleSize - 2);
		g.drawOval((int) (screenPoint.getX() - pointSize), (int) (screenPoint.getY() - pointSize) + 1,
				(int) doubleSize - 2, (int) doubleSize - 2);
		g.drawOval((int) (screenPoint.getX() - pointSize) + 2, (int) (screenPoint.getY() - pointSize)
				+ 1, (int) doubleSize - 2, (int) doubleSize - 2);
		g.drawOval((int) (screenPoint.getX() - pointSize + 1), (int) (screenPoint.getY() - pointSize
				+ 1), (int) doubleSize - 2, (int) doubleSize - 2);
		g.drawOval((int) (screenPoint.getX() - pointSize + 2), (int) (screenPoint.getY() - pointSize
				+ 2), (int) doubleSize - 4, (int) doubleSize - 4);
	}

	public void fillRectangle(double x, double y, double width, double height, Graphics2D g) {
		tmpVec1.assign(anchor);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		// The offset moves right by x and up by y on screen.
		screenPoint.translated(x, -y);
		g.setColor(style.highlightWithOpacity(view.colorScheme.baseColor));
		// Min and abs let a negative width or height grow the other way. A width of -30 starts 30
		// px left of the offset point and still passes 30 to fillRect. A positive height extends
		// upward from the point.
		g.fillRect((int)Math.min(screenPoint.getX(),screenPoint.getX()+width), (int)Math.min(screenPoint.getY(),screenPoint.getY()-height),
								(int)Math.abs(width),(int)Math.abs(height));
	}

	public void drawRectangle(double x, double y, double width, double height, Graphics2D g) {
		tmpVec1.assign(anchor);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		screenPoint.translated(x, -y);
		// Unlike fillRectangle, the outline takes the style's fill colour.
		g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
		g.drawRect((int)Math.min(screenPoint.getX(),screenPoint.getX()+width), (int)Math.min(screenPoint.getY(),screenPoint.getY()-height),
								(int)Math.abs(width),(int)Math.abs(height));
	}

	public void drawThickLine(double x0, double y0, double x1, double y1, Graphics2D g) {
		tmpVec1.assign(anchor);
		transform.getTranslated(tmpVec1);
		// Stroke thickness is point scale times two minus one, so scale 2 draws 3 px lines.
		// drawLine, drawClippedLine and drawPortLine derive it the same way.
		double pointSize = style.getPointScale() * 2 - 1;
		view.persistence.transform(tmpVec1, screenPoint);
		// endPoint copies the anchor's screen position before either offset is applied, so both
		// ends are relative to the same anchor.
		endPoint.assign(screenPoint);
		screenPoint.translated(x0, -y0);
		endPoint.translated(x1, -y1);
		g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
		Shapes.drawSegment(g, screenPoint, endPoint, (int) pointSize, false, false);
	}

	public void drawLine(Vec a, Vec b, Graphics2D g, boolean drawTips) {
		tmpVec1.assign(a);
		transform.getTranslated(tmpVec1);
		tmpVec2.assign(b);
		transform.getTranslated(tmpVec2);
		double pointSize = style.getPointScale() * 2 - 1;
		view.persistence.transform(tmpVec1, screenPoint);
		view.persistence.transform(tmpVec2, endPoint);
		g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
		Shapes.drawThickLine(g,screenPoint.getX(),screenPoint.getY(),endPoint.getX(),endPoint.getY(),(int) pointSize,false);
	}

	/**
	 * Fills the polygon through the given points.
	 */
	public void drawPolyline(Vec[] values, int count, Graphics g) {
		// Points are mapped one at a time through screenPoint into parallel x and y arrays. Only
		// the first count entries of values are read, and a count of zero draws nothing.
		if (count == 0) return;
		double[] edges1 = new double[count];
		double[] edges2 = new double[count];
		for (int i = 0; i < count; i++) {
			Vec current = values[i];
			tmpVec1.assign(current);
			transform.getTranslated(tmpVec1);
			view.persistence.transform(tmpVec1, screenPoint);
			edges1[i] = screenPoint.getX();
			edges2[i] = screenPoint.getY();
		}
		double pointSize = style.getPointScale() * 2 - 1;
		g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
		Shapes.fillPolygon(g, edges1, edges2, count);
	}

	private PointReceiver conj1 = new PointReceiver();
	private PointReceiver conj2 = new PointReceiver();

	public void drawClippedLine(Vec a, Vec b, Vec third, Graphics2D g) {
		tmpVec1.assign(a);
		transform.getTranslated(tmpVec1);
		tmpVec2.assign(b);
		transform.getTranslated(tmpVec2);
		tmpVec3.assign(third);
		transform.getTranslated(tmpVec3);
		double pointSize = style.getPointScale() * 2 - 1;
		view.persistence.transform(tmpVec1, screenPoint);
		view.persistence.transform(tmpVec2, endPoint);
		view.persistence.transform(tmpVec3, auxPoint);
		// the third point lies outside the segment: draw the two outer rays instead
		boolean infiniteLine = false;
		// Each product is negative when the third point lies outside the two ends on that axis.
		// The -1e-9 lets a third point on an end count as inside. Rays are drawn when it is
		// outside on either axis.
		if (!((screenPoint.getX() - auxPoint.getX()) * (auxPoint.getX() - endPoint.getX()) > -1e-9)
				|| !((screenPoint.getY() - auxPoint.getY()) * (auxPoint.getY() - endPoint.getY()) > -1e-9)) infiniteLine = true;
		g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
		if (infiniteLine) {
			// (tx, ty) is the segment direction turned a quarter turn, so the offsets below run
			// along the segment and each ray extends 2000 px outward from its own end. Example:
			// ends (0,0) and (10,0) give tx 0, ty -10 and l 10, so conj1 is (-2000,0) and conj2 is
			// (2010,0).
			double tx = endPoint.getY() - screenPoint.getY();
			double ty = -(endPoint.getX() - screenPoint.getX());
			double l = Math.sqrt(tx * tx + ty * ty);
			conj1.set(screenPoint.getX() + ty / l * 2000, screenPoint.getY() - tx / l * 2000);
			conj2.set(endPoint.getX() - ty / l * 2000, endPoint.getY() + tx / l * 2000);
			Shapes.drawSegment(g, screenPoint, conj1, (int) pointSize, false, false);
			Shapes.drawSegment(g, conj2, endPoint, (int) pointSize, false, false);
		}
		else Shapes.drawSegment(g,screenPoint, endPoint, (int) pointSize, false, false);
	}
	
	/**
	 * Scratch vectors shared by all draw methods. anchor is the origin for label, rectangle,
	 * thick-line and drawPointAt offsets, and it changes only through setAnchor.
	 */
	public Vec tmpVec = new Vec();
	private Vec tmpVec1 = new Vec();
	private Vec tmpVec2 = new Vec();
	private Vec tmpVec3 = new Vec();
	private Vec anchor = new Vec();

	/**
	 * Screen ends of the last line drawn by drawPortLine; isValid combines the projection results
	 * from updatePortBounds.
	 */
	public PointReceiver portStart = new PointReceiver();
	public PointReceiver portEnd = new PointReceiver();
	public boolean isValid;

	private void updatePortBounds(Vec offset) {
		isValid = true;
		EuclideanPort window = (EuclideanPort) view;
		// When offset.isSteep() holds, the line is crossed with the bottom and top edges;
		// otherwise it is crossed with the left and right edges. Each crossing is projected to a
		// screen end.
		if (offset.isSteep()) {
			tmpVec.cross(window.bottomEdge, offset);
			window.viewport.projectTo(tmpVec, portStart);
			// projectTo runs twice for each end, and only the second call's result enters isValid.
			isValid = isValid && window.viewport.projectTo(tmpVec, portStart);
			tmpVec.cross(window.topEdge, offset);
			window.viewport.projectTo(tmpVec, portEnd);
			isValid = isValid && window.viewport.projectTo(tmpVec, portEnd);
		}
		else {
			tmpVec.cross(window.leftEdge, offset);
			window.viewport.projectTo(tmpVec, portStart);
			isValid = isValid && window.viewport.projectTo(tmpVec, portStart);
			tmpVec.cross(window.rightEdge, offset);
			window.viewport.projectTo(tmpVec, portEnd);
			isValid = isValid && window.viewport.projectTo(tmpVec, portEnd);
		}
	}

	public void drawPortLine(Vec offset, Graphics2D g) {
		tmpVec1.assign(offset);
		// The offset goes through the inverse rotation rather than the translation used for
		// points.
		transform.getInverseRotated(tmpVec1);
		double pointSize = style.getPointScale() * 2 - 1;
		// Views other than EuclideanPort draw nothing, since updatePortBounds reads their edges
		// and viewport.
		if (view instanceof EuclideanPort == false) return;
		updatePortBounds(tmpVec1);
		g.setColor(style.fillWithOpacity(view.colorScheme.baseColor));
		Shapes.drawSegment(g, portStart, portEnd, (int) pointSize, false, false);
	}

	public void drawCross(Vec v, Graphics2D g) {
		tmpVec1.assign(v);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		// Marks the point with a circle whose radius is the line width plus one, in the theme
		// highlight colour rather than a style colour; drawAsterisk draws the same mark.
		g.setColor(view.theme.getHighlight());
		Shapes.drawCircle(g, style.getLineWidth() + 1, screenPoint);
	}

	public void drawAsterisk(Vec v, Graphics2D g) {
		tmpVec1.assign(v);
		transform.getTranslated(tmpVec1);
		view.persistence.transform(tmpVec1, screenPoint);
		g.setColor(view.theme.getHighlight());
		Shapes.drawCircle(g, style.getLineWidth() + 1, screenPoint);
	}

	/**
	 * Draws a cached image into the clipping area using g
	 */
	public Result drawCachedImage(Vec bottomLeft, Vec topRight, Transform2 t, int quality, int max, Graphics2D g,
			Result current) {
		if (view instanceof EuclideanPort) {
			Point tmpPoint = new Point();
			// Both corners are mapped to pixels with dragTo and clamped to the view. For example,
			// x values of -50 and 300 in a view 200 wide give startX 0 and endX 200.
			view.persistence.dragTo(bottomLeft, tmpPoint);
			Point target = new Point();

			view.persistence.dragTo(topRight, target);
			int startX = Math.max(Math.min(tmpPoint.x, target.x), 0);
			int endX = Math.min(Math.max(tmpPoint.x, target.x), view.getWidth());
			int startY = Math.max(Math.min(tmpPoint.y, target.y), 0);
			int endY = Math.min(Math.max(tmpPoint.y, target.y), view.getHeight());
			Result current2 = current;
			// A null current builds and runs a new Result at once; when quality differs from max,
			// it is also handed to Dispatcher.scheduler with delay 10. A non-null current is drawn
			// without recomputing, so the caller passes back the returned Result to keep its
			// image.
			if (current == null) {
				current2 = new Result(this,startX,endX,startY,endY,t, quality, max);
				current2.run();
				if (quality != max) Dispatcher.scheduler.schedule(current2, 10);
			}
			g.drawImage(current2.image, startX, startY, endX - startX, endY - startY, null);
			return current2;
		}
		// Any other kind of view draws nothing and returns null.
		return null;
	}

	/**
	 * Interface for setting the position.
	 */
	public void setAnchor(Vec tmpVec) {
		this.anchor.assign(tmpVec);
	}

	/**
	 * Just draws the point at the position + offset.
	 */
	public void drawPointAt(double xs, double ys, Graphics2D g) {
		// Maps anchor directly through view.persistence, without transform's translation, then
		// applies the offset. Size selection matches drawPoint(Vec, Graphics2D), except that a
		// size of zero is not skipped.
		view.persistence.transform(anchor, screenPoint);
		screenPoint.translated(xs, -ys);
		double pS = style.getLineWidth();
		if (pS > 8 && style.isVisible()) {
			drawDoublePoint(screenPoint, g, pS);
		}
		else if (pS > 5 && style.isVisible()) {
			drawThickPoint(screenPoint, g, pS);
		}
		else {
			double d = pS * 2;
			g.setColor(style.strokeWithOpacity(view.colorScheme.baseColor));
			Shapes.fillCircle(g, pS, screenPoint);
			if (style.isVisible()) {
				g.setColor(style.selectionWithOpacity(view.colorScheme.baseColor));
				Shapes.drawCircle(g, pS, screenPoint);
			}
		}
	}

	public void drawTextAt(double x, double y, String text, Graphics2D g) {
		// Coordinates are truncated to int and the text is left-aligned.
		drawLabel(text, (int) x, (int) y, 0, g);
	}

	public void drawElement(Layer type, Graphics g, Painter p) {
		// p.state selects the renderer, which is created on first use and kept in its field; any
		// other state draws nothing.
		if (p.state == 0) {
			if (lineRenderer == null) lineRenderer = new SparkleEffect();
			lineRenderer.paint(type, g, p, view);
		}
		if (p.state == 1) {
			if (pixelRenderer == null) pixelRenderer = new RippleField();
			pixelRenderer.drawRipples(type, g, p, view);
		}
	}

	public RippleField pixelRenderer;
	public SparkleEffect lineRenderer;

	/**
	 * Style Handling
	 */
	public void setFilled(boolean v) {
		style.setVisible(v);
	}

	public void setPointSize(double pointSize) {
		int myValue = (int) pointSize;
		// Sizes are truncated and then clamped to 1 to 40, so 0.5 becomes 1 and 55 becomes 40.
		if (myValue < 1) myValue = 1;
		if (myValue > 40) myValue = 40;
		style.setPointSize(myValue);
	}

	public void setLineWidth(double width) {
		int widthInt = (int) width;
		// Clamped to 0 to 3000 after truncation. This width is also the point radius that
		// drawPoint uses.
		if (widthInt < 0) widthInt = 0;
		if (widthInt > 3000) widthInt = 3000;
		style.setLineWidth(widthInt);
	}

	public void setStrokeWidth(double width) {
		int widthInt = (int) width;
		if (widthInt < 0) widthInt = 0;
		// Clamped to 0 to 30 and stored as the point scale, which caps stroke thickness at 59 px.
		if (widthInt > 30) widthInt = 30;
		style.setPointScale((double) widthInt);
	}

	public void setAlpha(double alpha) {
		if (alpha < 0) alpha = 0;
		if (alpha > 1) alpha = 1;
		style.setOpacity(alpha);
	}

	public void setFillColor(Vec color) {
		// Components from 0 to 1 are scaled to 0 to 255 by truncation and then clamped: 0.5 gives
		// 127 and 1.2 gives 255. The other colour setters do the same.
		int r = (int) (255 * color.xr);
		int g = (int) (255 * color.yr);
		int b = (int) (255 * color.zr);
		r = Math.min(Math.max(r, 0), 255);
		g = Math.min(Math.max(g, 0), 255);
		b = Math.min(Math.max(b, 0), 255);
		Color col = ColorUtil2.ofRgb(r, g, b);
		style.setFillColor(col);
	}

	public void setStrokeColor(Vec color) {
		int r = (int) (255 * color.xr);
		int g = (int) (255 * color.yr);
		int b = (int) (255 * color.zr);
		r = Math.min(Math.max(r, 0), 255);
		g = Math.min(Math.max(g, 0), 255);
		b = Math.min(Math.max(b, 0), 255);
		Color col = ColorUtil2.ofRgb(r, g, b);
		style.setStrokeColor(col);
	}

	public void setShadowColor(Vec color) {
		int r = (int) (255 * color.xr);
		int g = (int) (255 * color.yr);
		int b = (int) (255 * color.zr);
		r = Math.min(Math.max(r, 0), 255);
		g = Math.min(Math.max(g, 0), 255);
		b = Math.min(Math.max(b, 0), 255);
		Color col = ColorUtil2.ofRgb(r, g, b);
		// This setter writes the style's text colour, which drawLabel uses.
		style.setTextColor(col);
	}

	public void setHighlightColor(Vec color) {
		int r = (int) (255 * color.xr);
		int g = (int) (255 * color.yr);
		int b = (int) (255 * color.zr);
		r = Math.min(Math.max(r, 0), 255);
		g = Math.min(Math.max(g, 0), 255);
		b = Math.min(Math.max(b, 0), 255);
		Color col = ColorUtil2.ofRgb(r, g, b);
		style.setHighlightColor(col);
	}

	/**
	 * Transformation stuff
	 */
	public void setTranslation(ConicData translate, ConicData rotation) {
		// Builds on the current transform: translate is multiplied in on the left of the
		// translation, and rotation is multiplied onto the rotation. setScale overwrites both
		// instead.
		transform.translationVector.leftMultiply(translate);
		transform.rotationVector.multiply(rotation);
	}

	public void setScale(ConicData scale, ConicData rotation) {
		transform.translationVector.copyFrom(scale);
		transform.rotationVector.copyFrom(rotation);
	}

	public void resetTransform() {
		transform.translationVector.copyFrom(ConicData.IDENTITY);
		transform.rotationVector.copyFrom(ConicData.IDENTITY);
	}

	public void clear() {
		// Unlike begin, this leaves the saved states on the stacks.
		resetTransform();
		style = new StyleSettings();
	}

	public void begin() {
		// Clears both stacks, so each drawing pass starts with no saved states, an identity
		// transform and a default style.
		transformStack.removeAllElements();
		styleStack.removeAllElements();
		resetTransform();
		style = new StyleSettings();
	}

	public void end() {
		// Push style
		StyleSettings olde = style.copy();
		styleStack.push(olde);
		// Push transform
		ConicData translate = (ConicData) transform.translationVector.self();
		ConicData scale = (ConicData) transform.rotationVector.self();
		transformStack.push(translate);
		transformStack.push(scale);
	}

	public void reset() {
		if (!styleStack.isEmpty()) style = (StyleSettings) styleStack.pop();
		if (!transformStack.isEmpty()) {
			// Rotation was pushed last, so it is popped first; an empty stack leaves the current
			// state unchanged.
			transform.rotationVector = (ConicData) transformStack.pop();
			transform.translationVector = (ConicData) transformStack.pop();
		}
	}

	public void setLabelColor(Vec labelColor) {
		int r = (int) (255 * labelColor.xr);
		int g = (int) (255 * labelColor.yr);
		int b = (int) (255 * labelColor.zr);
		r = Math.min(Math.max(r, 0), 255);
		g = Math.min(Math.max(g, 0), 255);
		b = Math.min(Math.max(b, 0), 255);
		Color col = ColorUtil2.ofRgb(r, g, b);
		// This setter writes the style's selection colour, which outlines points.
		style.setSelectionColor(col);
	}
}
