package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.SphericalPort;

/**
 * Chooses the view of each kind of element on a spherical port: a point as a disc on the sphere,
 * a line as its great circle. Each wrap hands on to create, which the polar form (FigureFactory)
 * overrides.
 */
public class DefaultVisitor extends Visitor {

    /**
     * Kept as a SphericalPort so each view gets the port without a cast.
     */
    private SphericalPort port;

    public DefaultVisitor(SphericalPort port) {
        super(port);
        this.port = port;
    }

    /**
     * super.wrap, not wrap: wrap(PGElement) here calls create(PGElement), so calling it would
     * recurse without end.
     */
    public Expression create(PGElement e) {
        return super.wrap(e);
    }

    public Expression create(PointValue p) {
        return new SphericalPortView(p, port);
    }

    public Expression create(LineElement l) {
        return new SphericalAngleMarker(l, port);
    }

    public Expression create(LineElement2 l) {
        return new SphericalAngleMarker(l, port);
    }

    public Expression create(TextElement2 t) {
        return new TextLabelView(t, port);
    }

    /** an angle mark as bands around its vertex on the sphere */
    public Expression create(ViewSettings s) {
        return new SphericalArc(s, port);
    }

    public Expression create(LocusElement l) {
        return new SphericalPoint(l, port);
    }

    /** a conic through the sphere's projection, as the hyperbolic view draws one through its disk */
    public Expression create(ConicElement c) {
        return new ConicRenderer(c, port);
    }

    /**
     * The cast picks create(PGElement); without it this call would recurse into itself.
     */
    public Expression create(PolygonElement p) {
        return create((PGElement) p);
    }

    public Expression create(IFSElement i) {
        return new SphericalPolygonShape(i, port);
    }

    public Expression wrap(PGElement e) {
        return create(e);
    }

    public Expression wrap(PointValue p) {
        return create(p);
    }

    public Expression wrap(LineElement l) {
        return create(l);
    }

    public Expression wrap(LineElement2 l) {
        return create(l);
    }

    public Expression wrap(TextElement2 t) {
        return create(t);
    }

    public Expression wrap(ViewSettings s) {
        return create(s);
    }

    public Expression wrap(PolygonElement p) {
        return create(p);
    }

    public Expression wrap(LocusElement l) {
        return create(l);
    }

    public Expression wrap(ConicElement c) {
        return create(c);
    }

    /**
     * With no create(AcceptingElement) here, the compiler picks the most specific create overload
     * that accepts it.
     */
    public Expression wrap(AcceptingElement l) {
        return create(l);
    }

    public Expression wrap(IFSElement i) {
        return create(i);
    }
}
