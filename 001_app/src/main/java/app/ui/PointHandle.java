package app.ui;

import de.telnetec.math.Vec;

public class PointHandle {
    
    public PointValue element;
    
    public PointHandle(PointValue cpoint) {
        element = cpoint;
    }
    
    /**
     * Requires the element to be a PolygonElement.
     */
    public Vec getPoint() {
        return ((PolygonElement) this.element).coord;
    }
    
    public String toString() {
        return new StringBuffer().append("CPoint[").append(
                this.element.getName()).append(";").append(
                ((PolygonElement) this.element).coord).append("]").toString();
    }
    
    /**
     * Returns NaN for an infinite coordinate. Otherwise normalizes the shared coordinate in place
     * and then returns its x.
     */
    public double getValue() {
        if (((PolygonElement) this.element).coord.isInfinite()) {
            return Double.NaN;
        }
        
        (((PolygonElement) this.element).coord).normalize();
        return ((PolygonElement) this.element).coord.x;
    }
}
