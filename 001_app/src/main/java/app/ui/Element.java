package app.ui;

import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Component;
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

	/** the part's two icons, its position and its size under the names the parts give them */
	public Image image, altImage;
	/**
	 * Copies kept by the setters below; getX and getY read xPos and yPos instead.
	 */
	public int x, y, boxWidth, boxHeight;

	public static Graphics createGraphics(Color bgColor, int width, int height) {
		Graphics g = IconPainter.createGraphics(bgColor, width, height);
		// Part.image is written through the class name, so the change applies to every part.
		blankImage = Part.image = placeholderImage;
		return g;
	}

	public void setNormalImage(Image icon) {
		// super first, then the copy, so both names agree afterwards; the other setters follow the
		// same order.
		super.setNormalImage(icon);
		image = icon;
	}

	public void setHoverImage(Image hoverImage) {
		super.setHoverImage(hoverImage);
		altImage = hoverImage;
	}

	public void setXPos(int xPos) {
		super.setXPos(xPos);
		x = xPos;
	}

	public void setYPos(int yPos) {
		super.setYPos(yPos);
		y = yPos;
	}

	public void setWidth(int width) {
		super.setWidth(width);
		boxWidth = width;
	}

	public void setHeight(int height) {
		super.setHeight(height);
		boxHeight = height;
	}

	/** the position under the names Oszi gives it */
	public int width() {
		return x;
	}

	public int height() {
		return y;
	}

	/** Draws the part; a part that draws more overrides paint or paintTrace. */
	public void paint(Graphics g, Component c) {
		// paint calls paintTrace, which calls super.paint, so overriding either one is reached
		// from paint.
		paintTrace(g, c);
	}

	public void paintTrace(Graphics g, Component c) {
		super.paint(g, c);
	}

	/** Whether (x, y) is on the part's button; a click there presses it. */
	public boolean contains(int x, int y) {
		// Without an override no click lands on the part, so press is not triggered.
		return false;
	}

	public void press() {
	}

	public void release() {
	}

	/** The icon with its signal dot greyed, shown while the active pin is low. */
	public Image createAltIcon(Color c) {
		return createIconRed(c);
	}

	public Image createIconRed(Color c) {
		return renderIcon(c);
	}

	/** Computes the outputs from the inputs; true if an output changed. */
	public boolean isConnectable() {
		// isConnectable, update and evaluate chain; false by default means no output changed.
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
		// drawBody, configure and setup chain to an empty setup, which parts override.
		setup(c, x, y);
	}

	public void setup(Color c, int x, int y) {
	}

	public Part duplicate() {
		return copy();
	}

	public Part copy() {
		// super.duplicate, not duplicate: duplicate calls copy, so it would loop.
		return super.duplicate();
	}

	public void setDispatcher(Dispatcher dispatcher) {
	}

	public void drawFrame(Graphics g) {
		paintBackground(g);
	}

	public Image getAltIcon() {
		// Reads the superclass's hoverImage; it matches altImage only if it was set through
		// setHoverImage.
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

	public void setOpaque(boolean palette) {
		// setOpaque passes through setSelectable to setDisabled with the same flag.
		setSelectable(palette);
	}

	public void setLocation(int x, int y) {
		// Goes through setPosition to snapToGrid.
		setPosition(x, y);
	}

	public void innerSetSize(int w, int h) {
		setSize(w, h);
	}

	/** Which pin's level picks the icon (Part.paint); -1 for none. */
	public void setRotation(int index) {
		setActiveIndex(index);
	}

	public void setLayer(int index) {
		setRotation(index);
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

	/** The drawing helpers under the names the parts give them. */
	public void drawSymbol(Graphics g, int x, int y, Color c) {
		paintDotAt(g, x, y, c);
	}

	public void drawDot(Graphics g, int x, int y, Color c) {
		paintDotAt(g, x, y, c);
	}

	public void drawGlow(Graphics g, int x, int y, Color c) {
		paintBigDotAt(g, x, y, c);
	}

	public void drawLamp(Graphics g, int x, int y, Color c) {
		paintBigDotAt(g, x, y, c);
	}

	public static void drawBubble(Graphics g, int x, int y) {
		paintDot(g, x, y);
	}

	public static void drawGateBody(Graphics g) {
		paintCircleArrow(g);
	}

	public static void drawGate(Graphics g) {
		paintCircleArrow(g);
	}

	public static void drawTriangle(Graphics g) {
		paintPolygonIcon(g, Color.lightGray);
	}

	public static void drawLampBody(Graphics g) {
		paintSquare(g);
	}

	public static void drawBox(Graphics g) {
		paintFrame(g);
	}

	public static void fillBackground(Graphics g, int width, int height) {
		paintFrameSized(g, width, height);
	}

	/** A flip-flop's frame with its clock input at the left middle, marked for the rising edge. */
	public static void drawClock(Graphics g, boolean risingEdge) {
		paintSwitchOn(g, risingEdge);
	}

	public static void drawEdgeMark(Graphics g, boolean risingEdge) {
		drawClock(g, risingEdge);
	}

	/** Fills the body of a small part (a 30 by 30 icon) in c, with a black border. */
	public void fillBody(Graphics g, Color c) {
		// Example: the black 25x30 block at x 5 and the 21x26 fill at (7,2) leave a 2-pixel border
		// all round; the colour ends as black for later drawing.
		g.setColor(Color.black);
		g.fillRect(5, 0, 25, 30);
		g.setColor(c);
		g.fillRect(7, 2, 21, 26);
		g.setColor(Color.black);
	}
}
