/*
 * Visitor that picks the view class for each element type by overload, building every view on the
 * same TextPort. Elements reach their wrap overload through accept, as NamedDockableElement.accept
 * does with visitor.wrap(this). Types with no more specific overload go to wrap(PGElement) and get
 * an ElementView.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;
import de.telnetec.ports.TextPort;

public class ViewFactory extends Visitor {
    /**
     * Kept here as well as in the base class, so each view constructor receives this TextPort.
     */
    private TextPort port;

    public ViewFactory(TextPort port) {
        super(port);
        this.port = port;
    }

    /** Every other element gets a plain row. */
    public Expression wrap(PGElement p) {
        return new ElementView(p, port);
    }

    /** PointValue.accept calls this overload; every point is made as a PointElement. */
    public Expression wrap(PointValue p) {
        return wrap((PointElement) p);
    }

    /**
     * DependentPoint and ConicElement both get a SelectedPointPainter, and both line types get an
     * ArrowMarker.
     */
    public Expression wrap(DependentPoint p) {
        return new SelectedPointPainter(p, port);
    }

    public Expression wrap(PointElement p) {
        return new CircleView(p, port);
    }

    public Expression wrap(LineElement p) {
        return new ArrowMarker(p, port);
    }

    public Expression wrap(LocusElement p) {
        return new ElementInfoColumn(p, port);
    }

    public Expression wrap(TextElement2 p) {
        return new ElementHandler(p, port);
    }

    public Expression wrap(ConicElement p) {
        return new SelectedPointPainter(p, port);
    }

    public Expression wrap(PolygonElement p) {
        return new PolygonMarker(p, port);
    }

    public Expression wrap(LineElement2 p) {
        return new ArrowMarker(p, port);
    }

    public Expression wrap(PGTG p) {
        return new ElementView(p, port);
    }

    public Expression wrap(PGMElement p) {
        return new ElementWrapper(p, port);
    }

    /**
     * PGTG and named dockable elements get the same ElementView as the default overload.
     */
    public Expression wrap(NamedDockableElement p) {
        return new ElementView(p, port);
    }
}
