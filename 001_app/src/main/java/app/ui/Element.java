package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Vector;

/**
 * A circuit part as most parts in de.telnetec.hardware see it: IconPainter under their names.
 * Each step also stands under its other names: the first calls the next, so an override under any
 * of them is reached.
 */
public abstract class Element extends IconPainter {

	/** the pin lists under the names the parts give them */
	public Vector inputs = inputPins, outputs = outputPins;

	/** the image the last createGraphics call draws into */
	public static Image blankImage;

	public static Graphics createGraphics(Color bgColor, int width, int height) {
		Graphics g = IconPainter.createGraphics(bgColor, width, height);
		blankImage = placeholderImage;
		return g;
	}

	/** Computes the outputs from the inputs; true if an output changed. */
	public boolean isConnectable() {
		return update();
	}

	public boolean update() {
		return evaluate();
	}

	public boolean evaluate() {
		return false;
	}

	/** Makes the icons and pins and places the part at x, y. */
	public void drawBody(Color c, int x, int y) {
		configure(c, x, y);
	}

	public void configure(Color c, int x, int y) {
		setup(c, x, y);
	}

	public void setup(Color c, int x, int y) {
	}

	public Part duplicate() {
		return copy();
	}

	public Part copy() {
		return super.duplicate();
	}

	public void setDispatcher(Dispatcher dispatcher) {
	}

	public void drawFrame(Graphics g) {
		paintBackground(g);
	}

	public Image getAltIcon() {
		return hoverImage;
	}

	public void setAltIcon(Image image) {
		setHoverImage(image);
	}

	public void setIcon(Image image) {
		setNormalImage(image);
	}

	public int getX() {
		return xPos;
	}

	public int getY() {
		return yPos;
	}

	public void setPosition(int x, int y) {
		snapToGrid(x, y);
	}

	public String getName() {
		return getLabel();
	}

	public void setTitle(String title) {
		setLabel(title);
	}

	public void setSelectable(boolean palette) {
		setDisabled(palette);
	}

	public int getOutputs() {
		return getWidth();
	}

	public void setOutputs(int width) {
		setWidth(width);
	}

	public int getPoints() {
		return getHeight();
	}

	public void setPoints(int height) {
		setHeight(height);
	}

	public void setOriginal(Part original) {
		copyPinsFrom(original);
	}

	public int getAttributes() {
		return getActiveIndex();
	}

	public void setAttributes(int index) {
		setActiveIndex(index);
	}

	/** Fills the body of a small part (a 30 by 30 icon) in c, with a black border. */
	public void fillBody(Graphics g, Color c) {
		g.setColor(Color.black);
		g.fillRect(5, 0, 25, 30);
		g.setColor(c);
		g.fillRect(7, 2, 21, 26);
		g.setColor(Color.black);
	}
}
