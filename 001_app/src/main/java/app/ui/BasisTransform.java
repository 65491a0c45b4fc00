package app.ui;

import de.telnetec.geometry.Euclidean;
import de.telnetec.math.Vec;

/**
 * The Euclidean geometry seen through the map of a basis: the construction's geometry while the
 * basis is active. matrix is the owner's translationVector, inverse its rotationVector; first and
 * second are the images of the isotropic points, third the image of the line at infinity.
 */
public class BasisTransform extends Euclidean {
    /**
     * These are the inherited objects themselves, so recompute writes into the fields Euclidean
     * uses.
     */
    public Vec first = isotropicP, second = isotropicQ, third = lineAtInfinity;
    public ConicData matrix = new ConicData(), inverse = new ConicData();

    private BasisTarget owner;
    private ConicData tmp = new ConicData();

    public BasisTarget getOwner() {
        return owner;
    }

    public void setOwner(BasisTarget owner) {
        this.owner = owner;
    }

    /**
     * Points map by matrix, lines by the transposed inverse; the absolute conic and its dual
     * follow.
     */
    public void recompute() {
        // Starts from the plain Euclidean geometry, whatever this one held; owner must be set
        // first.
        Euclidean e = Layer2.euclidean;
        matrix.copyFrom(owner.translationVector);
        inverse.copyFrom(owner.rotationVector);
        first.assign(e.isotropicP).transform(matrix);
        second.assign(e.isotropicQ).transform(matrix);
        // Lines map by the transposed inverse, so a point on a line still lies on it after the
        // map.
        tmp.copyFrom(inverse).transpose();
        third.assign(e.lineAtInfinity).transform(tmp);
        // A conic matrix C becomes inverse^T · C · inverse under the point map.
        vertexPoint.copyFrom(tmp).multiply(e.vertexPoint).multiply(inverse);
        tmp.copyFrom(matrix).transpose();
        // Its dual D becomes matrix · D · matrix^T.
        inverseMatrix.copyFrom(matrix).multiply(e.inverseMatrix).multiply(tmp);
    }
}
