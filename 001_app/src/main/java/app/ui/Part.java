/*
 * Models a placeable circuit part: an image pair, grid position, size, label and ordered input and
 * output pin lists, used for hit tests, painting, copying and writing a saved-circuit script. Pin
 * order matters because the same indexes drive setInId and setOutId, exportScript and the
 * active-pin choice in paint. duplicate builds a fresh instance by reflection, copies the fields,
 * then appends copies of every pin pointed at the new part; register adds the part to the
 * dispatcher's circuit.
 */
package app.ui;

import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.io.PrintWriter;
import java.util.Vector;

public abstract class Part extends Hardware {
    public Image icon;
    /**
     * When set, getIcon returns it instead of icon.
     */
    public Image hoverImage;
    public int xPos = 0;
    public int yPos = 0;
    /**
     * Index of the pin whose wire decides which image paint draws; outputs are searched first, and
     * a negative value means none.
     */
    public int activeIndex = 0;
    public int width = 0;
    public int height = 0;
    public String label;
    public boolean disabled;
    /**
     * Appended to the label of each duplicate and raised after each successful copy.
     */
    public int copyCount = 0;
    public int marker = 0;
    public Vector inputPins = new Vector();
    public Vector outputPins = new Vector();
    public static Image placeholderImage;
    /** the name Switch and other parts give placeholderImage */
    public static Image image;

    public Image getIcon() {
        if (hoverImage == null) {
            return icon;
        }
        return hoverImage;
    }

    public void setHoverImage(Image hoverImage) {
        this.hoverImage = hoverImage;
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    public void setActiveIndex(int activeIndex) {
        this.activeIndex = activeIndex;
    }

    /**
     * Input pins get stage 1 and output pins stage 2; each new pin goes to the end of its list, so
     * its index equals the number of earlier calls.
     */
    public Marker addInput(String label, int x, int y) {
        Marker marker = new Marker();
        inputPins.addElement(marker);
        marker.setShape(this);
        marker.setLabel(label);
        marker.setPosition(x, y);
        marker.setStage(1);
        return marker;
    }

    public Marker addOutput(String label, int x, int y) {
        Marker marker = new Marker();
        outputPins.addElement(marker);
        marker.setShape(this);
        marker.setLabel(label);
        marker.setPosition(x, y);
        marker.setStage(2);
        return marker;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Image getNormalImage() {
        return icon;
    }

    public void setNormalImage(Image icon) {
        this.icon = icon;
    }

    public int getXPos() {
        return xPos;
    }

    public void setXPos(int xPos) {
        this.xPos = xPos;
    }

    public int getYPos() {
        return yPos;
    }

    public void setYPos(int yPos) {
        this.yPos = yPos;
    }

    /** The position and pin indexes as a saved circuit gives them (exportScript). */
    public void setxPos(Complex x) {
        // Only the real part is used, truncated, e.g. 12.9 gives 12.
        setXPos((int) x.re);
    }

    public void setyPos(Complex y) {
        setYPos((int) y.re);
    }

    /**
     * Both numbers are truncated to int; a pin number outside the list throws from
     * Vector.elementAt.
     */
    public void setInId(Complex pin, Complex index) {
        ((Node) inputPins.elementAt((int) pin.re)).setIndex((int) index.re);
    }

    public void setOutId(Complex pin, Complex index) {
        ((Node) outputPins.elementAt((int) pin.re)).setIndex((int) index.re);
    }

    public void setPos(int x, int y) {
        setXPos(x);
        setYPos(y);
    }

    public void snapToGrid(int x, int y) {
        // Adding 7 before cutting to a multiple of 15 rounds to the nearest grid point for
        // non-negative input, e.g. 22 gives 15 and 23 gives 30; Java's % keeps the sign, so -20
        // gives 0.
        x += 7;
        y += 7;
        int snappedX = x - (x % 15);
        int snappedY = y - (y % 15);
        setXPos(snappedX);
        setYPos(snappedY);
    }

    public void setSize(int w, int h) {
        setWidth(w);
        setHeight(h);
    }

    /**
     * Pins win over the body: inputs are tried first, then outputs, and the first non-null hit is
     * returned; the body test excludes its edges.
     */
    public Object findPinAt(int x, int y) {
        for (int index = 0; index < inputPins.size(); index++) {
            Object hit = ((Marker) inputPins.elementAt(index)).hitTest(x, y);
            if (hit != null) {
                return hit;
            }
        }
        for (int index = 0; index < outputPins.size(); index++) {
            Object hit = ((Marker) outputPins.elementAt(index)).hitTest(x, y);
            if (hit != null) {
                return hit;
            }
        }
        if (x > xPos && y > yPos && xPos + width > x && yPos + height > y) {
            return this;
        }
        return null;
    }

    public String toString() {
        return label;
    }

    /**
     * Appends rather than replaces, so pins already on this part stay ahead of the copies.
     */
    public void copyPinsFrom(Part other) {
        for (int i = 0; i < other.inputPins.size(); i++) {
            Marker pin = ((Marker) other.inputPins.elementAt(i)).copy();
            inputPins.addElement(pin);
            pin.setShape(this);
        }
        for (int i = 0; i < other.outputPins.size(); i++) {
            Marker pin = ((Marker) other.outputPins.elementAt(i)).copy();
            outputPins.addElement(pin);
            pin.setShape(this);
        }
    }

    public boolean containsPoint(int x, int y) {
        return false;
    }

    public void onReset() {
    }

    public void onUpdate() {
    }

    /**
     * Needs a no-argument constructor; any failure is printed and gives null. The copy's label
     * gets the counter, e.g. AND with copyCount 0 gives AND0, and its hover image becomes whatever
     * getIcon shows now.
     */
    public Part duplicate() {
        try {
            Part copy;
            copy = (Part) getClass().newInstance();
            copy.setNormalImage(getNormalImage());
            copy.setHoverImage(getIcon());
            copy.snapToGrid(getXPos(), getYPos());
            copy.setWidth(getWidth());
            copy.setHeight(getHeight());
            copy.setLabel(new StringBuffer().append(getLabel()).append(copyCount).toString());
            copy.setDisabled(false);
            copy.copyPinsFrom(this);
            copy.setActiveIndex(getActiveIndex());
            copyCount++;
            return copy;
        } catch (Exception ex) {
            System.err.println(new StringBuffer().append("COPY error: ").append(ex).toString());
            Thread.dumpStack();
        }
        return null;
    }

    public void paint(Graphics graphics, Component component) {
        paintBackground(graphics);
        // While the active pin's wire is on, the normal image is shown; otherwise getIcon, which
        // prefers the hover image.
        if (isPinActive()) {
            graphics.drawImage(this.getNormalImage(), this.getXPos(), this.getYPos(), component);
        } else {
            graphics.drawImage(this.getIcon(), this.getXPos(), this.getYPos(), component);
        }
    }

    /**
     * activeIndex is tried against outputs first and falls back to inputs only when it is past the
     * end of outputPins.
     */
    private boolean isPinActive() {
        if (activeIndex < 0) {
            return false;
        } else if (outputPins.size() > activeIndex) {
            return ((Marker) outputPins.elementAt(activeIndex)).getWire().isActive();
        } else if (inputPins.size() > activeIndex) {
            return ((Marker) inputPins.elementAt(activeIndex)).getWire().isActive();
        } else {
            return false;
        }
    }

    public void paintBackground(Graphics graphics) {
        if (isSelected()) {
            graphics.setColor(Color.white);
            // A white border two pixels wide outside the bounds marks selection.
            graphics.fillRect(this.getXPos() - 2, this.getYPos() - 2, this.getWidth() + 4, this.getHeight() + 4);
        }
    }

    public void paintPins(Graphics graphics, Component component) {
        for (int i = 0; i < inputPins.size(); i++) {
            ((Marker) inputPins.elementAt(i)).draw(graphics);
        }
        for (int i = 0; i < outputPins.size(); i++) {
            ((Marker) outputPins.elementAt(i)).draw(graphics);
        }
    }

    public void refreshPins() {
        for (int i = 0; i < inputPins.size(); i++) {
            ((Marker) inputPins.elementAt(i)).reset();
        }
        for (int i = 0; i < outputPins.size(); i++) {
            ((Marker) outputPins.elementAt(i)).reset();
        }
    }

    public abstract void drawBody(Color color, int x, int y);

    public void register(Dispatcher dispatcher) {
        // The body is drawn at 200, 200 in the theme background; the drawing panel is created
        // first if the dispatcher has none.
        drawBody(dispatcher.theme.getBackground(), 200, 200);
        setDisabled(false);
        if (dispatcher.circuit == null) dispatcher.createDrawingPanel();
        dispatcher.circuit.parts.addElement(this);
    }

    public boolean isConnectable() {
        return false;
    }

    public void exportScript(PrintWriter writer) {
        // Disabled parts write nothing at all.
        if (isDisabled()) {
            return;
        }
        String name = getClass().getName();
        // Keeps the text after the last dot, e.g. app.ui.Switch gives Switch, written as Switch();
        // in the script.
        String simpleName = name.substring(name.lastIndexOf(".") + 1, name.length());
        writer.println(new StringBuffer().append("hardware { ").append(simpleName).append("();").toString());
        writer.println(new StringBuffer().append("   setxPos(").append(xPos).append(");").toString());
        writer.println(new StringBuffer().append("   setyPos(").append(yPos).append(");").toString());
        for (int index = 0; index < inputPins.size(); index++) {
            Node node = (Marker) inputPins.elementAt(index);
            // A zero index is left out, so loading never calls setInId for that pin.
            if (node.getIndex() != 0) {
                writer.println(new StringBuffer().append("   setInId(").append(index).append(",").append(node.getIndex()).append(");").toString());
            }
        }
        for (int index = 0; index < outputPins.size(); index++) {
            Node node = (Marker) outputPins.elementAt(index);
            if (node.getIndex() != 0) {
                writer.println(new StringBuffer().append("   setOutId(").append(index).append(",").append(node.getIndex()).append(");").toString());
            }
        }
        // Subclasses add their own lines here, inside the block and before the closing brace.
        exportExtras(writer);
        writer.println("   }");
    }

    public void exportExtras(PrintWriter writer) {
    }
}
