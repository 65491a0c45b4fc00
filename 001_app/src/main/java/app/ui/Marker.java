/*
 * Pin attached to a Part. Its x and y are offsets that the part's xPos and yPos turn into absolute
 * coordinates for hitTest, getXValue and getYValue. A marker with an owner reads its value from
 * that owner, while stage 2 markers report themselves as owner and keep their value across reset.
 * The value is read as an ActionType level: setFlag writes MOVE for high and SELECT for low, and
 * the alternate-name accessors only forward to these.
 */
package app.ui;

public class Marker extends Node implements Shape {

    public Part shape;
    public String label;
    public Object value;
    public int stage;

    public Marker getOwner() {
        if (stage == 2)
            return this;
        return (Marker) super.owner;
    }

    public Object hitTest(int x, int y) {
        int x0 = this.x + shape.xPos;
        int y0 = this.y + shape.yPos;
        // Counts as a hit when the absolute pin point lies strictly within 5 pixels on both axes.
        // A pin at (100,100) is hit by a click at (104,97) but not by one at (105,100).
        if (x - 5 < x0 && y - 5 < y0 && x0 < x + 5 && y0 < y + 5)
            return this;
        return null;
    }

    public String toString() {
        return shape.label + "_" + label;
    }

    public Marker copy() {
        // Copies only the label, position and stage; shape and value stay unset, so setShape must
        // run before the copy is used by hitTest, toString or getXValue.
        Marker m = new Marker();
        m.setLabel(label);
        m.setPosition(getX(), getY());
        m.setStage(getStage());
        return m;
    }

    public Marker() {
        stage = 0;
        value = null;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setShape(Part part) {
        this.shape = part;
    }

    public void setLabel(String name) {
        label = name;
    }

    public int getXValue() {
        return x + shape.xPos;
    }

    public int getYValue() {
        return y + shape.yPos;
    }

    public void reset() {
        Object level = value;
        setHitCount(0);
        setOwner((Marker) null);
        setValue(null);
        // An output keeps its level, which its part writes only when the level changes.
        if (stage == 2)
            value = level;
    }

    public ActionType getColor() {
        Object o = getValue();
        if (o instanceof ActionType)
            return (ActionType) o;
        // Any value that is not an ActionType, null included, reads as ROTATE.
        return ActionType.ROTATE;
    }

    public Object getValue() {
        if (super.owner != null)
            return super.owner.getValue();
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setFlag(boolean flag) {
        if (flag)
            value = ActionType.MOVE;
        else
            value = ActionType.SELECT;
    }

    /** getColor and setFlag under the names the parts give them */
    public ActionType getSignal() {
        return getColor();
    }

    public ActionType signal() {
        return getColor();
    }

    public void setState(boolean high) {
        setFlag(high);
    }

    public void setSignal(Signal signal) {
        setValue(signal);
    }

    public void setValue(boolean high) {
        setFlag(high);
    }

    /** The pin's level as Part.paint reads it: active while high. */
    public Signal getWire() {
        // The level is read once here, so the returned Signal does not follow later changes.
        final boolean high = getColor().isHigh();
        return new Signal() {
            public boolean isHigh() {
                return high;
            }

            public boolean isActive() {
                return high;
            }
        };
    }

    public boolean hasEnoughHits() {
        // Requires at least two hits.
        return (hitCount > 1);
    }

    public boolean isHit() {
        return true;
    }
}
