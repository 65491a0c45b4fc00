/*
 * Declares the drawing interface: primitives drawn onto AWT Graphics, setters for stroke, alpha,
 * colors and fill, lifecycle calls, and transform setters that take a pair of ConicData. The
 * default methods route drawDotted to setTranslation and drawSolid to setScale, and make the fade
 * settings empty. An implementation therefore only has to supply the abstract methods.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Graphics2D;

public interface Renderer {
	
	void drawPoint(Vec pos, Graphics2D g);

	void drawPoint(Vec pos, Graphics g);

	void drawLine(Vec x, Vec y, Graphics2D g, boolean showDot);

	void drawPolyline(Vec[] vertices, int count, Graphics g);

	void drawClippedLine(Vec a, Vec b, Vec c, Graphics2D g);

	void drawLabel(String text, double x, double y, int align, Graphics g);
	
	void drawPortLine(Vec position, Graphics2D g);
	
	void setLineWidth(double lineWidth);
	void setStrokeWidth(double dashLength);
	void setAlpha(double alpha);
	void setPointSize(double pointSize);

	void setFilled(boolean enabled);

	void setFillColor(Vec to);
	void setStrokeColor(Vec to);

	void setShadowColor(Vec p);
	void setHighlightColor(Vec p);

	void clear();
	
	void begin();
	void end();

	void reset();

	void setLabelColor(Vec p);

	void drawCross(Vec point, Graphics2D g);

	void drawAsterisk(Vec point, Graphics2D g);

	void setTranslation(ConicData a, ConicData b);
	void setScale(ConicData a, ConicData b);
	
	Result drawCachedImage(Vec a, Vec b, Transform2 at, int divs, int ptSize, Graphics2D g, Result r);
	
	void drawElement(Layer layer, Graphics g, Painter painter);
	
	void setAnchor(Vec a);

	void drawPointAt(double x, double y, Graphics2D g);

	void fillRectangle(double x, double y, double w, double h, Graphics2D g);
	void drawTextAt(double x, double y, String s, Graphics2D g);

	void drawThickLine(double x, double y, double w, double h, Graphics2D g);

	void drawRectangle(double x, double y, double w, double h, Graphics2D g);


	/**
	 * A transformation of what follows, as the script functions set it (translate, rotate,
	 * setbasis): composed with the current one, or replacing it.
	 */
	default void drawDotted(ConicData transform, ConicData inverse) {
		setTranslation(transform, inverse);
	}

	/**
	 * Passes the same pair on to setScale. An implementation that overrides setScale but not
	 * drawSolid gets its behavior here too.
	 */
	default void drawSolid(ConicData transform, ConicData inverse) {
		setScale(transform, inverse);
	}

	/**
	 * Settings of how traces fade; a renderer without fading ignores them.
	 */
	default void setFrames(double frames) {
	}

	default void setFadeEdges(boolean fade) {
	}

	/**
	 * Like setFrames and setFadeEdges, this does nothing by default; only an implementation that
	 * overrides it keeps the depth.
	 */
	default void setMaxDepth(double depth) {
	}
}
