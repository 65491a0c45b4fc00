/*
 * Point view on a spherical port whose drawn radius is capped by the sphere's size before the
 * inherited layout runs.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.SphericalPort;

public class SphericalPortView extends LabelledPoint {
    public SphericalPortView(PGElement element, SphericalPort sphericalPort) {
        super(element, sphericalPort);
    }

    public void updateLayout() {
        PGFlatElement flatElement = (PGFlatElement) ((Expression)this).element;
        if (!wasFixed)
            ((PGFlatElement) ((Expression)this).element).coord.assign(flatElement.coord);
        wasFixed = fixed;
        radius = getStyleRadius();
        // Scales by size/150 but never enlarges the radius. With radius 6 and size 300, the
        // product 12 is discarded and 6 kept. With size 75 the radius becomes 3.
        radius = Math.min(radius,
                radius * ((SphericalPort) port).sphere.size
                        / 150);
        super.updateLayout();
    }
}
