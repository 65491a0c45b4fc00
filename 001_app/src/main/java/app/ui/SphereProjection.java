package app.ui;

import de.telnetec.math.Vec;

/**
 * The rotation of the spherical view at one moment, kept so that points placed on its sphere can
 * be taken back to the document's directions after the view has turned.
 */
public class SphereProjection {

    private MappingMatrix orientation = new MappingMatrix();

    /**
     * Keeps the entries of the given rotation, not the matrix itself, which the view may change.
     */
    public void setOrientation(MappingMatrix m) {
        // The entries are copied one by one, so a later change to m by the view does not move this
        // snapshot.
        orientation.xx = m.xx; orientation.xy = m.xy; orientation.xz = m.xz;
        orientation.yx = m.yx; orientation.yy = m.yy; orientation.yz = m.yz;
        orientation.zx = m.zx; orientation.zy = m.zy; orientation.zz = m.zz;
    }

    /**
     * The document's direction of a point v of the sphere's frame; out must not be v.
     */
    public void project(Vec v, Vec out) {
        orientation.apply(v, out);
    }
}
