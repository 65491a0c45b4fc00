package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.SphericalPort;

public class FigureFactory extends ViewFactory {
    private SphericalPort port;

    public FigureFactory(SphericalPort port) {
        super(port);
        this.port = port;
    }

    /**
     * Points become SphericalAngleMarker views.
     */
    public DockableRef create(PointValue point) {
        return new SphericalAngleMarker(point, port);
    }

    public DockableRef create(ElementValue element) {
        return new SphericalPortView(element, port);
    }

    public DockableRef create(LineElement2 element) {
        return new SphericalPortView(element, port);
    }

    /**
     * The cast selects the PGElement overload at compile time, so these calls do not recurse into
     * themselves.
     */
    public DockableRef create(TextElement2 element) {
        return create((PGElement) element);
    }

    public DockableRef create(ViewSettings element) {
        return create((PGElement) element);
    }

    public DockableRef create(PolygonElement element) {
        return create((PGElement) element);
    }

    public DockableRef create(PolygonData element) {
        return create((PGElement) element);
    }
}
