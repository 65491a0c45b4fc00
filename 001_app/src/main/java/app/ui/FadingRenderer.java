package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Wraps another renderer and passes nearly every call through, changing only the faded opacity and
 * thickness.
 */
public class FadingRenderer implements Renderer {
	private Renderer delegate;

	private double fadeExponent = 1.0;

	public void setFadeExponent(double fadeExponent) {
		this.fadeExponent = fadeExponent;
	}

	private double fadeTotal = 1.0;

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
	public void drawDot(double x, double y, Graphics2D g) {
		delegate.drawDot(x, y, g);
	}

	@Override
	public void drawText(String text, double x, double y, int growth, Graphics g) {
		delegate.drawText(text, x, y, growth, g);
	}

	public void drawVec(Vec v, Graphics2D g) {
		delegate.drawVec(v, g);
	}

	public void drawVecBasic(Vec v, Graphics g) {
		delegate.drawVecBasic(v, g);
	}

	public void fillVec(Vec v, Graphics2D g) {
		delegate.fillVec(v, g);
	}

	public void drawSegment(Vec v1, Vec v2, Graphics2D g, boolean transparent) {
		// The transparent flag is ignored, so segments always reach the delegate as
		// non-transparent.
		delegate.drawSegment(v1, v2, g, false);
	}

	public void fillTriangle(Vec v1, Vec v2, Vec v3, Graphics2D g) {
		delegate.fillTriangle(v1, v2, v3, g);
	}

	public void drawPolygon(Vec[] v, int anz, Graphics gg) {
		delegate.drawPolygon(v, anz, gg);
	}

	@Override
	public void setOpacity(double op) {
		delegate.setOpacity(op);
	}

	public void setFadedOpacity(double op) {
		// An exponent of 1 would multiply by one, so the opacity goes through unchanged.
		if (fadeExponent != 1.0) {
			// scale by fadeExponent raised to the already faded fraction
			double f = (fadeTotal - fadeStart) / fadeTotal;
			double g = 1 - f;
			double target = Math.pow(fadeExponent, g);
			op *= target;
			delegate.setFadedOpacity(op);
		} else {
			delegate.setFadedOpacity(op);
		}
	}

	@Override
	public void setThickness(double th) {
		delegate.setThickness(th);
	}

	@Override
	public void setFadedThickness(double th) {
		// scale by the cube of the remaining fraction
		double f = (fadeTotal - fadeStart) / fadeTotal;
		th *= f * f * f;
		delegate.setFadedThickness(th);
	}

	@Override
	public void setVisible(boolean b) {
		delegate.setVisible(b);
	}

	@Override
	public void moveTo(Vec v) {
		delegate.moveTo(v);
	}

	@Override
	public void lineTo(Vec v) {
		delegate.lineTo(v);
	}

	public void setPosition(Vec v) {
		delegate.setPosition(v);
	}

	public void setOrigin(Vec v) {
		delegate.setOrigin(v);
	}

	@Override
	public void beginPath() {
		delegate.beginPath();
	}

	@Override
	public void endPath() {
		delegate.endPath();
	}

	public void flush() {
		delegate.flush();
	}

	@Override
	public void reset() {
		delegate.reset();
	}

	@Override
	public void setPoint(Vec v) {
		delegate.setPoint(v);
	}

	@Override
	public void setAnchor(Vec v) {
		delegate.setAnchor(v);
	}

	/**
	 * Handles and markers are not painted by this renderer.
	 */
	public void paintHandle(Vec v, Graphics2D g) {
	}

	public void paintMarker(Vec v, Graphics2D g) {
	}

	@Override
	public void connect(ConicData ellipse, ConicData point) {
		delegate.connect(ellipse, point);
	}

	@Override
	public void disconnect(ConicData ellipse, ConicData p) {
		delegate.disconnect(ellipse, p);
	}

	/**
	 * Returns the given result unchanged without calling the delegate.
	 */
	@Override
	public Result passThrough(Vec p1, Vec p2, Transform2 t, int x, int y, Graphics2D g2, Result line) {
		return line;
	}

	@Override
	public void paintOverlay(Layer l, Graphics gg, Painter painter) {
	}

	@Override
	public void drawCross(double x, double y, double x2, double y2, Graphics2D g) {
		delegate.drawCross(x, y, x, y, g);
	}

	@Override
	public void drawLabel(double x, double y, String label, Graphics2D g) {
		delegate.drawLabel(x, y, label, g);
	}

	@Override
	public void drawLine(double x1, double y1, double x2, double y2, Graphics2D g) {
		delegate.drawLine(x1, y1, x2, y2, g);
	}

	@Override
	public void drawRectangle(double x, double y, double width, double height, Graphics2D g) {
		delegate.drawRectangle(x, y, width, height, g);
	}
}
