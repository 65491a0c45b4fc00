package app.ui;

import de.telnetec.math.Vec;

/**
 * The rotation of the sphere in the spherical view: a real 3x3 matrix (xx .. zz) with its inverse
 * (ixx .. izz), both the identity at first.
 */
public class MappingMatrix {

    /**
     * Whoever changes xx..zz must change ixx..izz to its inverse as well; neither apply method
     * checks that the two agree.
     */
    public double xx = 1, xy = 0, xz = 0;
    public double yx = 0, yy = 1, yz = 0;
    public double zx = 0, zy = 0, zz = 1;

    public double ixx = 1, ixy = 0, ixz = 0;
    public double iyx = 0, iyy = 1, iyz = 0;
    public double izx = 0, izy = 0, izz = 1;

    /**
     * out = M v, real and imaginary parts alike; out must not be v.
     */
    public void apply(Vec v, Vec out) {
        // The matrix is real, so real parts map only to real parts and imaginary parts only to
        // imaginary parts.
        out.setComponents(xx * v.xr + xy * v.yr + xz * v.zr, xx * v.xi + xy * v.yi + xz * v.zi,
                yx * v.xr + yy * v.yr + yz * v.zr, yx * v.xi + yy * v.yi + yz * v.zi,
                zx * v.xr + zy * v.yr + zz * v.zr, zx * v.xi + zy * v.yi + zz * v.zi);
    }

    /**
     * applyInverse under the name the spherical views use: from the document's coordinates into
     * the frame of the view's sphere.
     */
    public void transform(Vec v, Vec out) {
        applyInverse(v, out);
    }

    /**
     * out = M^-1 v; out must not be v.
     */
    public void applyInverse(Vec v, Vec out) {
        out.setComponents(ixx * v.xr + ixy * v.yr + ixz * v.zr, ixx * v.xi + ixy * v.yi + ixz * v.zi,
                iyx * v.xr + iyy * v.yr + iyz * v.zr, iyx * v.xi + iyy * v.yi + iyz * v.zi,
                izx * v.xr + izy * v.yr + izz * v.zr, izx * v.xi + izy * v.yi + izz * v.zi);
    }
}
