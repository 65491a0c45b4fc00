package app.ui;

import de.telnetec.geometry.PGMElement;
import de.telnetec.geometry.PGTG;
import de.telnetec.ports.TextPort;

/**
 * Maps each element type to its view for a TextPort. The overload is chosen by the argument's type
 * at the call site.
 */
public class ViewFactory extends Visitor {
    /**
     * Kept as TextPort so views receive it without a cast from the superclass field.
     */
    private TextPort port;

    public ViewFactory(TextPort port) {
        super(port);
        this.port = port;
    }

    /**
     * DependentPoint and ConicElement share SelectedPointPainter.
     */
    public Expression wrap(DependentPoint p) {
        return new SelectedPointPainter(p, port);
    }

    public Expression wrap(PointElement p) {
        return new CircleView(p, port);
    }

    /**
     * Lines and segments share ArrowMarker.
     */
    public Expression wrap(LineElement2 p) {
        return new ArrowMarker(p, port);
    }

    /**
     * Loci and traces share ElementInfoColumn.
     */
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

    public Expression wrap(VectorElement p) {
        return new ArrowElement(p, port);
    }

    public Expression wrap(AttributeIds2 p) {
        return new DragHandle(p, port);
    }

    public Expression wrap(BoundElement p) {
        return new ElementBinding(p, port);
    }

    public Expression wrap(ArcElement p) {
        return new HyperbolicArc(p, port);
    }

    public Expression wrap(LineElement2 p) {
        return new ArrowMarker(p, port);
    }

    public Expression wrap(FunctionElement p) {
        return new ElementProxyFunction(p, port);
    }

    public Expression wrap(PlotElement p) {
        return new ElementView(p, port);
    }

    public Expression wrap(TraceElement p) {
        return new ElementInfoColumn(p, port);
    }

    /**
     * Also prints the element to standard output on every wrap.
     */
    public Expression wrap(FieldElement p) {
        System.out.println("fvpe pge = " + p);
        return new SimpleElement(p, port);
    }

    public Expression wrap(GraphicElement p) {
        return new ElementView(p, port);
    }

    public Expression wrap(PGTG p) {
        return new ElementView(p, port);
    }

    public Expression wrap(PGMElement p) {
        return new ElementWrapper(p, port);
    }

    public Expression wrap(SliderElement p) {
        return new SliderHandle(p, port);
    }

    public Expression wrap(NamedDockableElement p) {
        return new ElementView(p, port);
    }
}
