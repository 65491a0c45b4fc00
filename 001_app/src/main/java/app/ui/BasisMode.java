package app.ui;

import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

/**
 * Contract for a basis that can be validated, constrained and dragged.
 */
public interface BasisMode {
    public Vec getPosition();
    public Vec getDirection();
    public Vec getAnchor();
    
    public boolean isValid();
    public boolean tryConstrain(Vec c,Complex tmp,Vec v);
    public void setConstraint(Vec x,Vec p,Vec a);
    public void applyDrag(ConicData conic,Vec dir);

    /** The centre of the conic: the pole of the line at infinity. */
    public void computeCenter(ConicData conic, Vec center);

    /** The direction d turned by the angle a, into res. */
    public void rotate(Vec d, Complex a, Vec res);

    /** the circle points, under the names ConicFoci uses */
    default Vec getFirst() {
        return getPosition();
    }

    default Vec getSecond() {
        return getDirection();
    }

    /** the line at infinity, under the name LineByFixedAngle uses */
    default Vec getInfinityLine() {
        return getAnchor();
    }
    
    
}
