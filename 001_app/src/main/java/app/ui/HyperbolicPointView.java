/*
 * A point view for a hyperbolic port; its handle size is 0.3 times the disk radius squared,
 * truncated, so radius 10 gives 30.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.HyperbolicPort;

public class HyperbolicPointView extends PointView {

    public HyperbolicPointView(PGElement geo,Canvas ctx) {
        super(geo,ctx);
        inverse=ctx.isPolar()!=((LocusElement)geo).useInverse ;
    }

    public int getHandleSize() {
        double v=((HyperbolicPort)port).disk.radius;
        return (int)(v*v*0.3);
    }
}
