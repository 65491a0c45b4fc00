/*
 * Wraps a PointValue and reads its coordinates through PGFlatElement casts, so the wrapped value
 * must be one.
 */
package app.ui;

import de.telnetec.math.Vec;

public class PointHandle {
    
    public PointValue element;
    
    public PointHandle(PointValue cpoint) {
        element = cpoint;
    }
    
    public Vec getPoint() {
        return ((PGFlatElement) this.element).coord;
    }
    
    public String toString() {
        return new StringBuffer().append("CPoint[").append(
                this.element.getName()).append(";").append(
                ((PGFlatElement) this.element).coord).append("]").toString();
    }
    
    /**
     * Returns NaN for a point at infinity. Otherwise it calls normalize on the element's own
     * coordinate vector before returning its xr.
     */
    public double getValue() {
        if (((PGFlatElement) this.element).coord.isAtInfinity()) {
            return Double.NaN;
        }
        
        (((PGFlatElement) this.element).coord).normalize();
        return ((PGFlatElement) this.element).coord.xr;
    }
}
