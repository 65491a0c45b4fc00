/*
 * Chooses the Expression that draws each element type in one EuclideanPort. Points, both line
 * kinds, conics and PGMElement get dedicated classes built with the port. Text, dependent points,
 * polygons, view settings, toggles and IFS elements are upcast to PGElement, so the general wrap
 * overload decides their Expression.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.ports.EuclideanPort;

public class PortViewFactory extends EuclideanViewFactory {

    private EuclideanPort port;
    public PortViewFactory(EuclideanPort port) {
        super(port);
        this.port = port;
    }
    
    @Override
	public Expression wrap(PointValue m) {
        return new SegmentLabel(m, port);
    }

    @Override
	public Expression wrap(LineElement l) {
        return new SelectionTool(l, port);
    }

    @Override
	public Expression wrap(LineElement2 l) {
        return new SelectionTool(l, port);
    }

   
    @Override
	public Expression wrap(TextElement2 te) {
        // The cast makes the compiler pick the wrap(PGElement) overload instead of calling this
        // same method again, so there is no endless recursion.
        return wrap((PGElement)te);
    }

    @Override
	public Expression wrap(DependentPoint dp) {
        return wrap((PGElement)dp);
    }
    
    @Override
	public Expression wrap(ConicElement ce) {
        return new ConicRenderer(ce, port);
    }

    @Override
	public Expression wrap(PolygonElement pe) {
        return wrap((PGElement)pe);
    }

    @Override
	public Expression wrap(ViewSettings vs) {
        return wrap((PGElement)vs);
    }
    
    @Override
	public Expression wrap(ToggleButtonElement tbe) {
        return wrap((PGElement)tbe);
    }

    @Override
	public Expression wrap(ToggleLogicElement ge) {
        return wrap((PGElement)ge);
    }

    @Override
	public Expression wrap(IFSElement ifs) {
        return wrap((PGElement)ifs);
    }

    @Override
	public Expression wrap(PGMElement pe) {
        return new ElementWithAction(pe,port);
    }
}
