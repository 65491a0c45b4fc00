/*
 * Keeps a Mass's velocity tied to an arrow in the construction. applyVelocity turns the arrow's
 * start and end points into plane coordinates and passes their scaled difference to the Mass;
 * selectAll does the reverse and moves the end point back to match the current velocity. setParams
 * links the container line, the start point (whose animation must be a Mass) and the end point,
 * and save writes a script that replays that call. The factor and the active flag can be set from
 * the UI by bottom codes 19 and 20, and the factor from scripts under FACTOR.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.BooleanParameter;
import app.ui.Construction;
import app.ui.ConstraintException;
import app.ui.DefaultEventHandler;
import app.ui.DoubleRange;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.LineElement2;
import app.ui.PGFlatElement;
import app.ui.ParamElement;
import app.ui.PointElement;
import app.ui.SaveContext;
import app.ui.ScriptValue;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Vector;

public class Velocity extends DefaultEventHandler {

    /************************************************

     Ueber Velocity:

     Velocity kann an Masse angehaengt werden
     und veraendert deren Geschwindigkeit anhand
     einiger Parameter.

     Parameter sind:
     von welchem punkt der Geschwindigkeitspfeil ausgeht
     Faktor mit dem die Geschwindigkeit skaliert wird
     Flag, ob das ganze aktiv ist.

    ***************************************************/

    public LineElement2 container;
    /**
     * Re-read from the start point's animation on each applyVelocity, so it follows whichever Mass
     * the start point carries.
     */
    public Mass mass;
    public PointElement startPoint, endPoint;
    
    public static final Attribute factorAttribute =
        new DoubleRange(3, 1, 1, 19, 0.0, 5.0, true);
    public static final Attribute activeAttribute =
        new BooleanParameter(3, 1, 2, 20, true);
    
    private Vec velocity = new Vec();
    
    private double
        startX, startY, endX, endY,
        factor = 1.0;
    
    private boolean active = true;
    
    /**
     * Shared by all instances and returned as is by getAttributeList, holding factor then active.
     */
    private static final Vector attributeList = new Vector(2);
    
    static {
        attributeList.add(factorAttribute);
        attributeList.add(activeAttribute);
    }
    
    public Vector getAttributeList() {
        return attributeList;
    }
    
    public Object evaluate(Attribute attribute, Formatter formatter)
        throws ConstraintException {
        switch ( attribute.getBottom() ) {
        case 19:
            return new Double(factor);
        case 20:
            return active ? Boolean.TRUE : Boolean.FALSE;
        default:
            return super.evaluate(attribute, formatter);
        }
    }
    
    public void render(Attribute attribute, ValueSource valueSource)
        throws IllegalValueException, ConstraintException
        {
        switch ( attribute.getBottom() ) {
        case 19:
            factor = valueSource.asDouble();
            break;
        case 20:
            active = valueSource.asBoolean();
            break;
        default:
            super.render(attribute, valueSource);
        }
    }
    
    /**
     * Velocity is (end - start) * factor in plane coordinates. For example, start (1,1), end (4,2)
     * and factor 2 give (6,2). When the flag is inactive, nothing is constrained.
     */
    public void applyVelocity() {

        if ( startPoint.getAnimation() instanceof Mass ) {
            this.mass = (Mass)startPoint.getAnimation();
        }

        if (active) {
            // Dividing the homogeneous x and y by z gives plane coordinates.
            startX = ((PGFlatElement) startPoint).coord.xr / ((PGFlatElement) startPoint).coord.zr;
            startY = ((PGFlatElement) startPoint).coord.yr / ((PGFlatElement) startPoint).coord.zr;
            endX =   ((PGFlatElement) endPoint  ).coord.xr / ((PGFlatElement) endPoint  ).coord.zr;
            endY =   ((PGFlatElement) endPoint  ).coord.yr / ((PGFlatElement) endPoint  ).coord.zr;
            
            mass.constrainVelocity((endX - startX) * factor, (endY - startY) * factor);
        }
    }
    
    public void clearCanvas() {
        applyVelocity();
    }
    
    public void undo() {
        applyVelocity();
    }
    
    /**
     * Inverse of applyVelocity: with the mass at (1,1), velocity (6,2) and factor 2, the end point
     * goes to (4,2).
     */
    public void selectAll() {
        double x=mass.posX+mass.vx/factor,
                y=mass.posY+mass.vy/factor;

        velocity.set(x, y, 1.0);

        dispatcher.construction.moveElement(endPoint, velocity);
    }

    /**
     * The parameter order matches the call that save writes. The start point's animation is cast
     * to Mass and linked back to this object, so it must already be a Mass.
     */
    public void setParams(StringPGPair helper1, StringPGPair helper2, StringPGPair helper3, Complex helper4, Boolean helper5) {
        container = (LineElement2)helper1.element;
        startPoint = (PointElement)helper2.element;
        ((Mass)startPoint.getAnimation()).velocity = this;
        endPoint = (PointElement)helper3.element;
        endPoint.setBehavior( new ParamElement(endPoint) );
        factor = helper4.re;
        active = helper5.booleanValue();
        container.setBehavior(this);
    }
    
    public void save(PrintWriter pw, SaveContext saveContext) {
        pw.println("behavior {Velocity();");
        pw.println("          setParams("
                   + container + "," 
                   + startPoint + "," 
                   + endPoint + "," 
                   + factor + ","
                   + active
                   +  ");");
        saveCommon(pw, this, saveContext);
        pw.println("         }");
    }
    
    public int indexOf(String name) {
        if (name.equals("factor"))
            return FACTOR;
        else
            return super.indexOf(name);
    }
    
    private static final int FACTOR = 108;
    
    /**
     * Indices 101 to 130 get a fresh Complex before the switch; FACTOR (108) is in that range, so
     * its Complex is set to (factor, 0).
     */
    public void insert(int index, ScriptValue value) {
        Complex var = null;
        if (index > 100 && index <= 130) {
            value.value = value.createComplex();
            var = (Complex) value.value;
        }
        switch (index) {
        case FACTOR:
            var.set(factor, 0.0);
            break;
        default:
            super.insert(index, value);
            break;
        }
    }
    
    /**
     * Only a value of type 2 is read, as a Complex whose real part becomes the factor; a null
     * value or any other type leaves the factor unchanged.
     */
    public void apply(int index, Value value, Construction construction) {
        switch (index) {
        case FACTOR:
            if (value != null)
                switch (value.getType()) {
                case 2:
                    factor = ((Complex) value).re;
                }
            break;
        default:
            super.apply(index, value, construction);
            break;
        }
    }
}
