package app.ui;

import de.telnetec.math.Vec;

import java.awt.Graphics2D;

/**
 * One step of what a script draws that none of the pooled shapes does: a setting of the painter
 * (line width, alpha, colours, its style stack, the anchor of pixel drawing) or a point, a line,
 * or a line or rectangle in pixels from the anchor.
 */
public class ScriptShape extends PoolableShape {
	public static final int STROKE_WIDTH = 1, ALPHA = 2, STROKE_COLOR = 3, FILL_COLOR = 4,
			TEXT_COLOR = 5, FILLED = 6, PUSH = 7, POP = 8, ANCHOR = 9, POINT = 10, LINE = 11,
			PIXEL_LINE = 12, PIXEL_RECT = 13, BEGIN = 14;

	private int kind;
	private double value;
	private Vec vec = new Vec();
	private double[] pixels;

	public ScriptShape(int kind, double value) {
		this.kind = kind;
		this.value = value;
	}

	public ScriptShape(int kind, Vec vec) {
		this.kind = kind;
		this.vec.assign(vec);
	}

	public ScriptShape(int kind, double x0, double y0, double x1, double y1) {
		this.kind = kind;
		this.pixels = new double[] { x0, y0, x1, y1 };
	}

	public void draw(Graphics2D g, Renderer painter) {
		switch (kind) {
		case STROKE_WIDTH:
			painter.setStrokeWidth(value);
			break;
		case ALPHA:
			painter.setAlpha(value);
			break;
		case STROKE_COLOR:
			painter.setStrokeColor(vec);
			break;
		case FILL_COLOR:
			painter.setFillColor(vec);
			painter.setHighlightColor(vec);
			break;
		case TEXT_COLOR:
			painter.setShadowColor(vec);
			break;
		case FILLED:
			painter.setFilled(value != 0);
			break;
		case PUSH:
			painter.end();
			break;
		case POP:
			painter.reset();
			break;
		case ANCHOR:
			painter.setAnchor(vec);
			break;
		case POINT:
			painter.drawPoint(vec, g);
			break;
		case LINE:
			painter.drawPortLine(vec, g);
			break;
		case PIXEL_LINE:
			painter.drawThickLine(pixels[0], pixels[1], pixels[2], pixels[3], g);
			break;
		case PIXEL_RECT:
			painter.fillRectangle(pixels[0], pixels[1], pixels[2], pixels[3], g);
			break;
		case BEGIN:
			painter.begin();
			break;
		}
	}

	public PoolableShape next() {
		ScriptShape copy = new ScriptShape(kind, value);
		copy.attach(this);
		return copy;
	}

	public void attach(PoolableShape e) {
		ScriptShape s = (ScriptShape) e;
		kind = s.kind;
		value = s.value;
		vec.assign(s.vec);
		pixels = s.pixels;
	}

	public int getState() {
		return kind;
	}
}
