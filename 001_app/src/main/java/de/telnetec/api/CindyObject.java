/*
 * Wraps one construction element for scripting code, pairing it with the Dispatcher that must be
 * used to repaint. Style changes such as colour, line size and point size are written to the
 * element's style, followed by a drawing update and a repaint. flash blinks the element by
 * switching its style back and forth with pauses in between. Position reads go through the
 * element's "x" and "y" attributes, while writes go to the construction as a deferred move. Two
 * wrappers are equal when their elements have the same string form.
 */
package de.telnetec.api;

import app.ui.ElementStyle;
import app.ui.PointElement;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Point;
import java.util.Iterator;

public class CindyObject {

    private PGElement element;
    private Dispatcher dispatcher;
    /**
     * Colour index saved by setColor and restored by resetColorToIndexed; it is 0 until setColor
     * sees an index other than -1.
     */
    private int savedColorIndex;

    public CindyObject(Dispatcher dispatcher, PGElement element) {
        if (dispatcher == null)
            throw new NullPointerException("I need a dispatcher!");
        this.dispatcher = dispatcher;
        this.element = element;
    }

    /**
     * Each cycle shows the highlight (new fill colour, double point size for points, one more
     * corner) and then the original style, waiting duration / 2 / times ms after each. For
     * example, 1000 ms over 5 times gives 100 ms pauses. Integer division rounds down, so 100 ms
     * over 3 times gives 16 ms. A times of 0 skips the loop, and interruptions are ignored.
     */
    public void flash(Color color, long duration, int times) {

        ElementStyle style = element.style;
        int oldColorIndex = style.getColorIndex();
        Color oldColor = style.getFillColor();
        int poi = style.getSides();
        int th = style.getCorners();

        for (int i = 0; i < times; i++) {
            style.setFillColor(color);
            if (element instanceof PointElement)
                style.setSides(poi * 2);
            style.setCorners(th + 1);

            element.construction.updateAllDrawing();

            Dispatcher.repaintTask.run(dispatcher);

            try {
                Thread.sleep(duration / 2 / times);
            } catch (InterruptedException ignore) {
            }

            element.construction.updateAllDrawing();

            style.setFillColor(oldColor);
            style.setColorIndex(oldColorIndex);

            if (element instanceof PointElement)
                style.setSides(poi);
            style.setCorners(th);

            Dispatcher.repaintTask.run(dispatcher);

            try {
                Thread.sleep(duration / 2 / times);
            } catch (InterruptedException ignore) {
            }

        }

        // Corners were already restored in the last cycle; colour index and sides are set again
        // here.
        style.setColorIndex(oldColorIndex);
        style.setSides(poi);
        Dispatcher.repaintTask.run(dispatcher);

    }

    public Color getColor() {

        return element.style.getFillColor();

    }

    /**
     * Saves the current colour index first, so resetColorToIndexed can return to the indexed
     * colour after a direct fill colour is set.
     */
    public void setColor(Color color) {

        int newColorIndex = element.style.getColorIndex();

        if (newColorIndex != -1) {
            System.out.println("color = " + newColorIndex);
            savedColorIndex = newColorIndex;
        }

        element.style.setFillColor(color);
        element.construction.updateAllDrawing();
        Dispatcher.repaintTask.run(dispatcher);

    }

    public void resetColorToIndexed() {

        System.out.println("oldIndexColor = " + savedColorIndex);

        element.style.setColorIndex(savedColorIndex);
        element.construction.updateAllDrawing();
        Dispatcher.repaintTask.run(dispatcher);
    }

    public void setLineSize(int i) {

        element.style.setCorners(i);
        element.construction.updateAllDrawing();
        element.construction.updateAllDrawing();
        Dispatcher.repaintTask.run(dispatcher);

    }

    public void setPointSize(int i) {

        element.style.setSides(i);
        element.construction.updateAllDrawing();
        element.construction.updateAllDrawing();
        Dispatcher.repaintTask.run(dispatcher);

    }

    public int getLineSize() {
        return element.style.getCorners();
    }

    /**
     * Elements that are not points report the origin.
     */
    public Point getPointPosition() {
        if (element instanceof PointElement)
            return ((PointElement) element).coord.toPoint();
        else
            return new Point(0, 0);
    }

    public void setAttributeLabel(String newLabel) {
        element.setLabel(newLabel);
    }

    /**
     * Compares elements by their string form, and hashCode uses the same string so the two stay
     * consistent.
     */
    public boolean equals(Object o) {
        if (!(o instanceof CindyObject))
            return false;
        else {
            return this.element.toString().equals(
                    ((CindyObject) o).element.toString());
        }
    }

    public int hashCode() {
        return element.toString().hashCode();
    }

    public boolean isPoint() {
        return (element instanceof PointElement);
    }

    public String getLabel() {
        return element.getLabelString();
    }

    /**
     * Pinning is stored in the style's closed flag.
     */
    public boolean getPinning() {
        return element.style.getClosed();
    }

    public void setPinning(boolean b) {
        element.style.setClosed(b);
    }

    public void setUserAttribute(String key, String value) {
        element.setUserAttribute(key, value);
    }

    public String getUserAttribute(String key) {
        return element.getAttribute((Object) key);
    }

    public PGElement getElement() {
        return element;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("CindyObject [");
        sb.append(element.toString()).append(",");
        sb.append(element.construction.toString());

        for (Iterator it = element.getAttributeNames(); it.hasNext();) {
            String current = (String) it.next();
            sb.append(",").append(current).append(" -> ").append(
                    getUserAttribute(current));
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * The y value is negated before the move, so script coordinates point up while the
     * construction's y points down. The move is handed to moveElementLater.
     */
    public void setXY(double newX, double newY) {
        dispatcher.construction.moveElementLater(element, new Vec(newX, -newY,
                1.0));
        Dispatcher.repaintTask.run(dispatcher);
    }

    /**
     * An attribute index of 0 is treated as missing and gives NaN. Other values go through
     * Double.parseDouble, which throws on non-numeric text.
     */
    public double getX() {
        int index = element.getAttributeIndex("x");
        if (index == 0) {
            return Double.NaN;
        }
        return Double.parseDouble(element.getAttributeValue(index));
    }

    /**
     * Moves using the current y from getY, which may be NaN; setY does the same with getX.
     */
    public void setX(double x) {
        setXY(x, getY());
    }

    public void setY(double y) {
        setXY(getX(), y);
    }

    public double getY() {
        int index = element.getAttributeIndex("y");
        if (index == 0) {
            return Double.NaN;
        }
        return Double.parseDouble(element.getAttributeValue(index));
    }
}
