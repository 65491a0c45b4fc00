/*
 * Holds a value snapshot: two sizes, a kind code, a flip flag, start and end values, a sign and a
 * homogeneous position tied to a PGFlatElement parent. copyFrom transfers every field, push writes
 * this state into another instance, remove restores this one from another, and accepts compares
 * all fields. alignTo takes a new position but keeps its orientation consistent with the old one,
 * recording any flip in sign.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;

public class PointState implements Node2, ObjectStack {

    public int width = 3;

    public int height = 3;

    public int kind = 1;

    public boolean flipped = false;

    private double startAngle = 0;

    private double endAngle = 0.2;

    private PGFlatElement parent = null;

    public Vec position = new Vec();

    /** position under the name the line view uses; the same vector. */
    public final Vec line = position;

    public int sign = 1;

    /**
     * Lists width, height, kind, flipped, start, end and sign in that order, leaving out parent
     * and position; a default instance gives (3,3,1,false,0.0,0.2,1).
     */
    public String describe() {
        StringBuffer describe = new StringBuffer();
        describe.append('(');
        describe.append(width);
        describe.append(',');
        describe.append(height);
        describe.append(',');
        describe.append(kind);
        describe.append(',');
        describe.append(flipped);
        describe.append(',');
        describe.append(startAngle);
        describe.append(',');
        describe.append(endAngle);
        describe.append(',');
        describe.append(sign);
        describe.append(')');
        return describe.toString();
    }

    /**
     * parent must be a PGFlatElement, or the cast throws ClassCastException. position starts as
     * the parent's coord scaled by sign, so a sign of -1 negates it.
     */
    public PointState(int width, int height, int kind, boolean flipped, double startAngle, double endAngle,
            int sign, PGElement parent) {
        this.width = width;
        this.height = height;
        this.kind = kind;
        this.flipped = flipped;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.sign = sign;
        this.parent = (PGFlatElement) parent;
        position.assign((this.parent).coord);
        position.scale((double) this.sign);
    }

    /**
     * parent stays null and every other field keeps its initial value.
     */
    public PointState() {
        parent = null;
    }

    public PointState(PGFlatElement parent) {
        super();
        this.parent = parent;
    }

    /**
     * node must be a PointState, or the cast throws; the receiver takes all of node's fields.
     */
    public void link(Node2 node) {
        PointState fs = (PointState) node;
        copyFrom(fs);
    }

    public void copyFrom(PointState fs) {
        width = fs.width;
        height = fs.height;
        kind = fs.kind;
        flipped = fs.flipped;
        startAngle = fs.startAngle;
        parent = fs.parent;
        endAngle = fs.endAngle;
        sign = fs.sign;
        position.assign(fs.position);
    }

    /**
     * parent is compared by identity and position with equalsVec; the doubles are compared with
     * ==, so a NaN start or end value never matches.
     */
    private boolean sameAs(PointState fs) {
        return width == fs.width && height == fs.height && kind == fs.kind && flipped == fs.flipped
                && parent == fs.parent && startAngle == fs.startAngle && endAngle == fs.endAngle
                && sign == fs.sign && position.equalsVec(fs.position);
    }

    /**
     * The clone shares the parent but has its own position Vec, assigned from this one.
     */
    public Object clone() {
        PointState clone = new PointState(parent);
        clone.copyFrom(this);
        return clone;
    }

    public boolean accepts(Object o) {
        PointState fs = (PointState) o;
        return sameAs(fs);
    }

    /**
     * Direction matters: push copies this state into o and remove copies o back into this, so a
     * push followed by a remove on the same object restores the state.
     */
    public void push(Object o) {
        PointState fs = (PointState) o;
        fs.copyFrom(this);
    }

    public void remove(Object o) {
        PointState fs = (PointState) o;
        copyFrom(fs);
    }

    public void unlink() {
    }

    public void alignTo(Vec destPos) {
        // The dot product runs over all six real and imaginary components. With position (1,0,0)
        // and destPos (-1,0,0), dot is -1, so the stored position becomes (1,0,0) and sign becomes
        // -1.
        double dot = destPos.xr * position.xr + destPos.xi * position.xi + destPos.yr * position.yr
                + destPos.yi * position.yi + destPos.zr * position.zr + destPos.zi * position.zi;
        position.assign(destPos);
        sign = 1;
        if (dot < 0) {
            position.scale(-1.0);
            sign = -1;
        }
    }

    /** alignTo, getValue and setValue under the names the line view uses. */
    public void setLine(Vec destPos) {
        alignTo(destPos);
    }

    /** alignTo, getValue and setValue under the names the spherical line view uses. */
    public void updateFrom(Vec destPos) {
        alignTo(destPos);
    }

    public double fractionOf(boolean end) {
        return getValue(end);
    }

    public void setFraction(double v, boolean end) {
        setValue(v, end);
    }

    public double getPosition(boolean end) {
        return getValue(end);
    }

    public void setPosition(double v, boolean end) {
        setValue(v, end);
    }

    /**
     * end set to true selects endAngle and false selects startAngle; fractionOf and getPosition
     * read through this method.
     */
    public double getValue(boolean end) {
        return end ? endAngle : startAngle;
    }

    public void setValue(double v, boolean end) {
        if (end)
            endAngle = v;
        else
            startAngle = v;
    }

    /**
     * Returns a fresh default PointState, not a copy of this one's fields.
     */
    public ObjectStack copy() {
        return new PointState();
    }

    /**
     * The new node carries this node's fields, with its own position Vec.
     */
    public Node2 next() {
        PointState newNode = new PointState();
        newNode.link(this);
        return newNode;
    }

}
