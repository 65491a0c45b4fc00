package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Drawing operations over Vec positions. Methods that take a Graphics2D need one, while the others
 * accept a plain Graphics.
 */
public interface Renderer {
	
	void drawPoint(Vec pos, Graphics2D g);

	void drawSimplePoint(Vec pos, Graphics g);

	void drawSegment(Vec x, Vec y, Graphics2D g, boolean showDot);

	void drawPolyline(Vec[] vertices, int count, Graphics g);

	void drawTriangle(Vec a, Vec b, Vec c, Graphics2D g);

	void drawText(String text, double x, double y, int align, Graphics g);
	
	void drawMarker(Vec position, Graphics2D g);
	
	void setLineWidth(double lineWidth);
	void setDashLength(double dashLength);
	void setAlpha(double alpha);
	void setPointSize(double pointSize);

	void setAntialias(boolean enabled);

	void moveTo(Vec to);
	void lineTo(Vec to);

	void addPoint(Vec p);
	void addVertex(Vec p);

	void clear();
	
	void begin();
	void end();

	void reset();

	void markPoint(Vec p);

	void drawDot(Vec point, Graphics2D g);

	void drawCross(Vec point, Graphics2D g);

	void applyMatrix(ConicData a, ConicData b);
	void concatMatrix(ConicData a, ConicData b);
	
	/**
	 * Takes a Result and returns one.
	 */
	Result drawStep(Vec a, Vec b, Transform2 at, int divs, int ptSize, Graphics2D g, Result r);
	
	void drawLayer(Layer layer, Graphics g, Painter painter);
	
	void showPoint(Vec a);

	void drawBox(double x, double y, Graphics2D g);

	void fillRect(double x, double y, double w, double h, Graphics2D g);
	void drawString(double x, double y, String s, Graphics2D g);

	void strokeRect(double x, double y, double w, double h, Graphics2D g);

	void drawRectangle(double x, double y, double w, double h, Graphics2D g);

}
