package app.ui;

import de.telnetec.geometry.PGMElement;
import de.telnetec.ports.HyperbolicPort;

/** Creates the view that draws each kind of element on a hyperbolic port. */
public class ElementFactory extends Visitor {
    
    private HyperbolicPort p;

    public ElementFactory(HyperbolicPort p) {
	super(p);
	this.p = p;
    }

    /**
     * Points get a HyperbolicView only when the port uses the alternate model.
     */
    public Expression wrap(PointElement e) {
	return p.isPolar() ?
	(Expression) new HyperbolicView(e, p)
	    : (Expression) new SelectionTool(e, p);
    }

    /** PointValue.accept calls this overload; every point is made as a PointElement. */
    public Expression wrap(PointValue e) {
	return wrap((PointElement) e);
    }

    /**
     * Lines and segments use the opposite mapping from points: SelectionTool under the alternate
     * model.
     */
    public Expression wrap(LineElement e) {
	return p.isPolar() ?
	(Expression) new SelectionTool(e, p)
	    : (Expression) new HyperbolicView(e, p);
    }

    // segment
    public Expression wrap(LineElement2 e) {
	return p.isPolar() ?
	(Expression) new SelectionTool(e, p)
	    : (Expression) new HyperbolicView(e, p);
    }

    public Expression wrap(DependentPoint e) {
	return new ConicRenderer(e, p);
    }

    public Expression wrap(ConicElement e) {
	return new ConicRenderer(e, p);
    }

    /**
     * Under the alternate model this returns null, so text labels get no view there.
     */
    public Expression wrap(TextElement2 e) {
	return p.isPolar() ? (Expression) null
	    : (Expression) new TextLabelView(e, p);
    }

    public Expression wrap(LocusElement e) {
	return new HyperbolicPointView(e, p);
    }

    /** an angle mark between the images of its points, as the Euclidean view draws it */
    public Expression wrap(ViewSettings e) {
	return new AngleMarker(e, p);
    }

    public Expression wrap(AcceptingElement e) {
	return new HyperbolicPointView(e, p);
    }

    public Expression wrap(PolygonElement e) {
	return new HyperbolicPolygon(e, p);
    }
    
    public Expression wrap(PGMElement e) {
	return new PointElement2(e, p);
    }

    /**
     * Under the alternate model IFS elements get a null view as well.
     */
    public Expression wrap(IFSElement e) {
	return p.isPolar() ? (Expression) null
	    : (Expression) new HyperbolicPolygon2(e, p);
    }
}
