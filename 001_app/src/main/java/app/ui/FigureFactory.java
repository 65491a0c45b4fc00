/*
 * Visitor that builds views for a spherical port: points get a SphericalAngleMarker, both line
 * types a SphericalPortView, and the other four types go to the general PGElement create.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.SphericalPort;

public class FigureFactory extends DefaultVisitor {
    private SphericalPort port;

    public FigureFactory(SphericalPort port) {
        super(port);
        this.port = port;
    }

    public Expression create(PointValue point) {
        return new SphericalAngleMarker(point, port);
    }

    public Expression create(LineElement element) {
        return new SphericalPortView(element, port);
    }

    public Expression create(LineElement2 element) {
        return new SphericalPortView(element, port);
    }

    /**
     * The cast picks the PGElement overload at compile time, so this does not call itself.
     */
    public Expression create(TextElement2 element) {
        return create((PGElement) element);
    }

    public Expression create(ViewSettings element) {
        return create((PGElement) element);
    }

    public Expression create(PolygonElement element) {
        return create((PGElement) element);
    }

    public Expression create(IFSElement element) {
        return create((PGElement) element);
    }
}
