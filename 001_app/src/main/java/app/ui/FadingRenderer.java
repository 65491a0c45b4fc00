/*
 * Wraps another Renderer and forwards most calls to it, changing only point size and stroke width
 * by how far a fade has gone. Fade progress comes from fadeStart and fadeTotal, which the setters
 * store and which setPointSize and setStrokeWidth read on each call. The setters must therefore
 * run before the sizes are set for a new fade step to affect them.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class FadingRenderer implements Renderer {
	private Renderer delegate;

	/**
	 * The default of 1.0 leaves point sizes unscaled, because setPointSize only scales when this
	 * differs from 1.0.
	 */
	private double fadeExponent = 1.0;

	public void setFadeExponent(double fadeExponent) {
		this.fadeExponent = fadeExponent;
	}

	private double fadeTotal = 1.0;

	/**
	 * Defaults to 0, which gives a remaining fraction of 1 and so leaves stroke widths unchanged.
	 */
	private double fadeStart;

	public void setFadeStart(double fadeStart) {
		this.fadeStart = fadeStart;
	}

	public void setFadeTotal(double fadeTotal) {
		this.fadeTotal = fadeTotal;
	}

	public FadingRenderer(Renderer delegate) {
		this.delegate = delegate;
	}

	@Override
	public void drawPointAt(double x, double y, Graphics2D g) {
		delegate.drawPointAt(x, y, g);
	}

	@Override
	public void drawLabel(String text, double x, double y, int growth, Graphics g) {
		delegate.drawLabel(text, x, y, growth, g);
	}

	public void drawPoint(Vec v, Graphics2D g) {
		delegate.drawPoint(v, g);
	}

	public void drawPoint(Vec v, Graphics g) {
		delegate.drawPoint(v, g);
	}

	public void drawPortLine(Vec v, Graphics2D g) {
		delegate.drawPortLine(v, g);
	}

	public void drawLine(Vec v1, Vec v2, Graphics2D g, boolean transparent) {
		delegate.drawLine(v1, v2, g, false);
	}

	public void drawClippedLine(Vec v1, Vec v2, Vec v3, Graphics2D g) {
		delegate.drawClippedLine(v1, v2, v3, g);
	}

	public void drawPolyline(Vec[] v, int anz, Graphics gg) {
		delegate.drawPolyline(v, anz, gg);
	}

	@Override
	public void setAlpha(double op) {
		delegate.setAlpha(op);
	}

	public void setPointSize(double op) {
		// The exponent of the power is fadeStart/fadeTotal. With fadeExponent 0.5, fadeStart 1 and
		// fadeTotal 2 that exponent is 0.5, the factor is about 0.707, and a size of 4 becomes
		// about 2.83. At an exponent of 1.0 the factor would be 1 anyway, so the else branch
		// passes the size on directly.
		if (fadeExponent != 1.0) {
			// scale by fadeExponent raised to the already faded fraction
			double f = (fadeTotal - fadeStart) / fadeTotal;
			double g = 1 - f;
			double target = Math.pow(fadeExponent, g);
			op *= target;
			delegate.setPointSize(op);
		} else {
			delegate.setPointSize(op);
		}
	}

	@Override
	public void setLineWidth(double th) {
		delegate.setLineWidth(th);
	}

	@Override
	public void setStrokeWidth(double th) {
		// scale by the cube of the remaining fraction
		double f = (fadeTotal - fadeStart) / fadeTotal;
		th *= f * f * f;
		delegate.setStrokeWidth(th);
	}

	@Override
	public void setFilled(boolean b) {
		delegate.setFilled(b);
	}

	@Override
	public void setFillColor(Vec v) {
		delegate.setFillColor(v);
	}

	@Override
	public void setStrokeColor(Vec v) {
		delegate.setStrokeColor(v);
	}

	public void setShadowColor(Vec v) {
		delegate.setShadowColor(v);
	}

	public void setHighlightColor(Vec v) {
		delegate.setHighlightColor(v);
	}

	@Override
	public void clear() {
		delegate.clear();
	}

	@Override
	public void begin() {
		delegate.begin();
	}

	public void end() {
		delegate.end();
	}

	@Override
	public void reset() {
		delegate.reset();
	}

	@Override
	public void setLabelColor(Vec v) {
		delegate.setLabelColor(v);
	}

	@Override
	public void setAnchor(Vec v) {
		delegate.setAnchor(v);
	}

	public void drawCross(Vec v, Graphics2D g) {
	}

	public void drawAsterisk(Vec v, Graphics2D g) {
	}

	@Override
	public void setTranslation(ConicData ellipse, ConicData point) {
		delegate.setTranslation(ellipse, point);
	}

	@Override
	public void setScale(ConicData ellipse, ConicData p) {
		delegate.setScale(ellipse, p);
	}

	@Override
	public Result drawCachedImage(Vec p1, Vec p2, Transform2 t, int x, int y, Graphics2D g2, Result line) {
		return line;
	}

	@Override
	public void drawElement(Layer l, Graphics gg, Painter painter) {
	}

	@Override
	public void fillRectangle(double x, double y, double x2, double y2, Graphics2D g) {
		delegate.fillRectangle(x, y, x2, y2, g);
	}

	@Override
	public void drawTextAt(double x, double y, String label, Graphics2D g) {
		delegate.drawTextAt(x, y, label, g);
	}

	@Override
	public void drawThickLine(double x1, double y1, double x2, double y2, Graphics2D g) {
		delegate.drawThickLine(x1, y1, x2, y2, g);
	}

	@Override
	public void drawRectangle(double x, double y, double width, double height, Graphics2D g) {
		delegate.drawRectangle(x, y, width, height, g);
	}
}
