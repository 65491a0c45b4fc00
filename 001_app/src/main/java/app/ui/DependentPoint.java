/*
 * A ConicElement that owns an ArrowStyle created with all-zero settings in the constructor. The
 * style is written after the superclass output when defining or saving, is added to the collected
 * shapes, and is updated by setArrowType. The element never matches or lies on another element and
 * always prints as "_".
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

public class DependentPoint extends ConicElement
{
    public Vec startPoint;
    public Vec endPoint;
    public Vec direction;

    public DependentPoint()
    {
        arrowStyle = new ArrowStyle(this, 0, 0, 0, 0);
    }

    public boolean isSameAs(PGElement e)
    {
        return false;
    }

    public boolean isOnElement(PGElement p)
    {
        return false;
    }

    public String toStringWith(Formatter f)
    {
        return "_";
    }

    public void writeDefinition(java.io.PrintWriter p)
    {
        super.writeDefinition(p);
        getArrowStyle().writeJs(p, this.toString());
    }

    public void save(java.io.PrintWriter p, ScriptUtils f)
    {
        super.save(p, f);
        arrowStyle.writeTo(p, toString());
    }

    /**
     * Updates the style from the four complex values, then returns the style's string form so the
     * caller sees the applied result.
     */
    public String setArrowType(Complex r, Complex g, Complex b, Complex f)
    {
        getArrowStyle().setFromComplex(r, g, b, f);
        return getArrowStyle().toString();
    }

    public void collectShapes(java.util.Vector list)
    {
        super.collectShapes(list);
        list.add(arrowStyle);
    }

    public Expression accept(Visitor v)
    {
        return v.wrap(this);
    }

}
