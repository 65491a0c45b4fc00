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
    
    
}
