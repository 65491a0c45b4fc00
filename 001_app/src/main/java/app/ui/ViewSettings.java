/*
 * Geometry element carrying three points, a complex position, and fixed and visible flags. The
 * flags are exposed as two attributes appended after the base PGElement attributes. render writes
 * an attribute and evaluate reads one; each handles keys 246 and 247 here and passes other keys to
 * the superclass. It reports a size of 3 and refuses to contain, or be contained by, any element.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.Vector;

public class ViewSettings extends PGElement implements Indexed {
    public Vec firstPoint;
    public Vec secondPoint;
    public Vec thirdPoint;

    public Complex position;

    /** secondPoint, firstPoint, thirdPoint and position under the names the spherical view reads */
    public Vec vertex, start, end;
    public Complex value;

    /**
     * New elements start not fixed and visible.
     */
    public boolean fixed = false;
    public boolean visible = true;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * The last constructor arguments equal the case values 246 and 247 tested in render and
     * evaluate.
     */
    public static final Attribute FIXED_PROPERTY = new BooleanParameter(0, 6, 1, 246);
    public static final Attribute VISIBLE_PROPERTY = new BooleanParameter(0, 6, 2, 247);


    /**
     * The size is fixed at 3, and getLength reports the same.
     */
    public int size() {
        return 3;
    }

    public int getLength() {
        return size();
    }

    private Vector properties;

    public Vector getAttributeList() {
        // Built on the first call and cached, so later changes to PGElement.ATTRIBUTES are not
        // picked up; every caller receives the same mutable Vector.
        if (properties == null) {
            properties = new Vector();
            properties.addAll(PGElement.ATTRIBUTES);
            properties.add(FIXED_PROPERTY);
            properties.add(VISIBLE_PROPERTY);
        }
        return properties;
    }


    public void render(Attribute bn, ValueSource h) throws IllegalValueException, ConstraintException {
        // Set before the switch, so the construction is marked modified even when asBoolean or the
        // superclass throws.
        construction.modified = true;
        switch (bn.getBottom()) {
        case 246:
            setFixed(h.asBoolean());
            break;
        case 247:
            setVisible(h.asBoolean());
            break;
        default:
            super.render(bn, h);
        }
    }

    public Object evaluate(Attribute bn, Formatter ae) throws ConstraintException {
        switch (bn.getBottom()) {
        case 246:
            // Returns the shared Boolean constants instead of creating new objects.
            return isFixed() ? Boolean.TRUE : Boolean.FALSE;
        case 247:
            return isVisible() ? Boolean.TRUE : Boolean.FALSE;
        default:
            return super.evaluate(bn, ae);
        }
    }

    /**
     * Returns false for every element, including null.
     */
    public boolean canContain(PGElement a) {
        return false;
    }

    public boolean canBeContainedBy(PGElement a) {
        return false;
    }

    public ViewSettings() {
    }

    /**
     * Hands this element to the visitor's wrap and returns its result.
     */
    public Expression accept(Visitor v) {
        return v.wrap(this);
    }
}
