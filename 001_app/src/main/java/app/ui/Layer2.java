package app.ui;

import de.telnetec.geometry.Elliptic;
import de.telnetec.geometry.Euclidean;
import de.telnetec.geometry.Hyperbolic;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;

/**
 * Results are built in shared scratch fields, so each call overwrites values left by earlier
 * calls. Callers must copy anything they keep.
 */
public abstract class Layer2 {

    public static final Elliptic elliptic = new Elliptic();
    /** the name the geometry menu gives elliptic */
    public static final Elliptic spherical = elliptic;

    public static final Euclidean euclidean = new Euclidean();

    public static final Hyperbolic hyperbolic = new Hyperbolic();

    /** the names CircleHelperForPolygons compares the geometry with */
    public static final Hyperbolic HYPERBOLIC = hyperbolic;
    public static final Elliptic ELLIPTIC = elliptic;

    public ConicData vertexPoint;

    public Complex offset;

    public Complex scale;

    public Layer2() {
    }

    private Vec t = new Vec();

    private Vec t2 = new Vec();

    /**
     * res = a · inverseMatrix · b. inverseMatrix must be set before this is called.
     */
    public void transform(Vec a, Vec b, Vec res) {
        res.assign(a).transform(inverseMatrix).crossWith(b);
    }

    /**
     * Writes the statement that makes this the current geometry, e.g. Geometry:=Euclidean;
     * (CindyScriptParser.parseGeometry reads it back).
     */
    public void write(PrintWriter p) {
        p.println("Geometry:=" + getClass().getSimpleName() + ";");
    }

    public ConicData h = new ConicData();

    public ConicData tmp = new ConicData();

    public ConicData tmp2 = new ConicData();

    /**
     * Overwrites the public fields h, tmp and tmp2.
     */
    public void transformTo(Vec a, Vec b, ConicData res) {
        h.copyFrom(inverseMatrix);
        tmp.setFromVector(a);
        tmp2.copyFrom(tmp).adjoint().mul(h.mul(tmp));
        res.setCombination(tmp2, vertexPoint, b);
    }

    public boolean isDegenerate() {
        return false;
    }

    public Vec vertex = new Vec(0.0, 0.0, 1.0);

    public Vec xx = new Vec(0.0, 1.0, 1.0);

    public Vec yy = new Vec(1.0, 0.0, 1.0);

    public Vec zz = new Vec(1.0, 1.0, 1.0);

    public Vec getOriginPoint() {
        return vertex;
    }

    public Vec getUpPoint() {
        return xx;
    }

    public Vec getRightPoint() {
        return yy;
    }

    public Vec getFarPoint() {
        return zz;
    }

    public BasisTarget model = null;

    public BasisTarget getModel() {
        return model;
    }

    public void setModel(BasisTarget model) {
        this.model = model;
    }

    /**
     * Into the frame of the coordinate system model, if one is set; v is changed and returned.
     */
    public Vec transformPoint(Vec v) {
        return model == null ? v : model.getInverseTranslated(v);
    }

    /**
     * Back from the frame of model to the plane; v is changed and returned.
     */
    public Vec mapPoint(Vec v) {
        return model == null ? v : model.getTranslated(v);
    }

    /**
     * The conic m in the frame of model: T^t * m * T, where T maps the frame to the plane.
     */
    public ConicData applyConic(ConicData m) {
        if (model == null)
            return m;
        tmp.copyFrom(model.translationVector).transpose();
        return m.leftMultiply(tmp).multiply(model.translationVector);
    }

    /** The origin of the frame, (0, 0, 1). */
    public Vec tmpVecB = new Vec(0.0, 0.0, 1.0);

    private Complex tmpc = new Complex();

    private Complex tpr = new Complex();

    private Complex tpx = new Complex();

    private Complex tpy = new Complex();

    private Vec tp = new Vec();

    private Vec dirA = new Vec();

    private Vec dirB = new Vec();

    private Vec tqr = new Vec();

    /**
     * A NaN real part returns vertexPoint unchanged. Otherwise the factor applied along the line
     * is exp(conj(c) / offset).
     */
    public void transformComplex(Vec p, Complex c, ConicData res) {
        if (Double.isNaN(c.re)) {
            res.copyFrom(vertexPoint);
            return;
        }
        tmpc.assign(c).conjugate();
        tmpc.divide(offset);
        tpr.setExp(tmpc);

        tp.cross(p, Vec.ZERO);
        vertexPoint.intersect(tp, dirA, dirB);
        tpx.setDet(tp, dirA, p);
        tpy.setDet(tp, dirB, p).negate();
        tpy.mul(tpr);
        dirA.multiply(tpy);
        dirB.multiply(tpx);
        tqr.assign(dirA).add(dirB);
        mapToComplex(p, tqr, tmpc);
        tqr.normalize();
        transformTo(p, tqr, res);
    }

    /**
     * Same as transformComplex, but c is used directly as the factor: there is no NaN check, no
     * exp and no normalisation of tqr.
     */
    public void transformComplexFast(Vec p, Complex c, ConicData res) {
        tp.cross(p, Vec.ZERO);
        vertexPoint.intersect(tp, dirA, dirB);
        tpx.setDet(tp, dirA, p);
        tpy.setDet(tp, dirB, p).negate();
        tpy.mul(c);
        dirA.multiply(tpy);
        dirB.multiply(tpx);
        tqr.assign(dirA).add(dirB);
        mapToComplex(p, tqr, tmpc);
        transformTo(p, tqr, res);
    }

    public void applyComplex(ConicData dest, Complex a) {
    }

    public Vec vv = new Vec();

    public Vec dx = new Vec();

    public Vec dy = new Vec();

    public Complex qxc = new Complex();

    public Complex qyc = new Complex();

    public Complex qx = new Complex();

    public Complex qy = new Complex();

    public Complex qr = new Complex();

    /**
     * ret = scale · log(cross ratio). This always returns true.
     */
    public boolean inverseMap(Vec v, Vec b, Complex ret) {
        vv.cross(v, b);
        inverseMatrix.intersect(vv, dx, dy);

        qxc.determinant(Vec.REFERENCE, v, dx);
        qyc.determinant(Vec.REFERENCE, v, dy);
        qx.determinant(Vec.REFERENCE, b, dx);
        qy.determinant(Vec.REFERENCE, b, dy);

        // cross ratio of the four determinants
        qr.assign(qxc).divide(qyc).divide(qx).multiply(qy);

        ret.setLog(qr).mul(scale);

        return true;
    }

    public Vec vy = new Vec();

    public Vec ax = new Vec();

    public Vec bx = new Vec();

    public Vec tax = new Vec();

    public Vec tbx = new Vec();

    public void project(ConicData projection, Vec res) {
        vv.setFrom(projection);
        vy.setFrom(projection);
        h.copyFrom(projection);
        ax.setProduct(h, vv).normalize();
        bx.setProduct(h, vy).normalize();

        transform(ax, vv, tax);
        transform(bx, vy, tbx);
        tax.normalize();
        tbx.normalize();

        res.cross(tax, tbx).normalize();

    }

    /**
     * When the cross product of v and p is zero, the result is 0. Otherwise res = offset ·
     * log(cross ratio). This always returns true.
     */
    public boolean mapToComplex(Vec v, Vec p, Complex res) {
        vv.cross(v, p);
        if (vv.isZero()) {
            res.set(0.0, 0.0);
            return true;
        }

        vertexPoint.intersect(vv, dx, dy);
        qxc.setDet(vv, v, dx);
        qyc.setDet(vv, v, dy);
        qx.setDet(vv, p, dx);
        qy.setDet(vv, p, dy);
        qr.assign(qxc).divide(qyc).divide(qx).multiply(qy);

        res.setLog(qr);
        res.mul(offset);

        return true;
    }

    /**
     * Returns the raw cross ratio, with no log, no offset and no check for a zero cross product.
     */
    public boolean mapUnnormalized(Vec v, Vec p, Complex res) {
        vv.cross(v, p);
        vertexPoint.intersect(vv, dx, dy);
        qxc.setDet(vv, v, dx);
        qyc.setDet(vv, v, dy);
        qx.setDet(vv, p, dx);
        qy.setDet(vv, p, dy);
        res.assign(qxc).divide(qyc).divide(qx).multiply(qy);
        return true;
    }

    /**
     * The result is the square of mapToComplex.
     */
    public boolean mapComplex(Vec v, Vec p, Complex res) {
        mapToComplex(v, p, res);
        res.mul(res);
        return true;
    }

    public ConicData getProjection() {
        return vertexPoint;
    }

    /** the absolute conic, under the name the rotation uses */
    public ConicData getMatrix() {
        return getProjection();
    }

    public ConicData getInverse() {
        return inverseMatrix;
    }

    public ConicData inverseMatrix;

    public Complex getScale() {
        return scale;
    }

    /**
     * Only the 21-character prefix "de.telnetec.geometry." is stripped. For example,
     * de.telnetec.geometry.Euclidean writes "Geometry:=Euclidean;", while other packages keep
     * the full name.
     */
    public void writeGeometry(PrintWriter pw) {
        String name = getClass().getName();
        if (name.startsWith("de.telnetec.geometry.")) {
            name = name.substring(21);
        }
        pw.println("Geometry:=" + name + ";");
    }

    public boolean isNormalized() {
        return false;
    }

    // section: the names the algorithms give the measurements above

    /** The circle with centre a through b (transformTo); Compass, CircleMP, ConicPrincipleDirs. */
    public void circleThrough(Vec a, Vec b, ConicData res) {
        transformTo(a, b, res);
    }

    public void apply(Vec a, Vec b, ConicData res) {
        transformTo(a, b, res);
    }

    public void conicThrough(Vec a, Vec b, ConicData res) {
        transformTo(a, b, res);
    }

    /** The squared distance of a and b (mapComplex), the radius value circleByRadius takes. */
    public boolean distance(Vec a, Vec b, Complex res) {
        return mapComplex(a, b, res);
    }

    /** The circle with centre p and squared radius c (transformComplex). */
    public void circleByRadius(Vec p, Complex c, ConicData res) {
        transformComplex(p, c, res);
    }

    /** The raw cross ratio of a and b with the absolute (mapUnnormalized). */
    public boolean distanceMeasure(Vec a, Vec b, Complex res) {
        return mapUnnormalized(a, b, res);
    }

    /** The circle with centre p whose cross ratio measure is c (transformComplexFast). */
    public void circleByMeasure(Vec p, Complex c, ConicData res) {
        transformComplexFast(p, c, res);
    }

    /** The angle between the lines a and b (inverseMap), turned into 0..pi as lines have no sense. */
    public boolean computeAngle(Vec a, Vec b, Complex res) {
        boolean ok = inverseMap(a, b, res);
        res.re -= Math.PI * Math.floor(res.re / Math.PI);
        return ok;
    }

    private static final ConicData undefined = new ConicData().setInvalid();

    /** The conic an algorithm shows when its input gives none. */
    public ConicData undefinedConic() {
        return undefined;
    }

    /** Circles through three points need the circle points of a BasisMode geometry. */
    public boolean supportsCircles() {
        return this instanceof BasisMode;
    }

    /** Whether angles are measured against the line at infinity, as in the Euclidean plane. */
    public boolean isActive() {
        return this instanceof Euclidean;
    }

    /** The dual absolute, the conic of the lines: the pole of a line is its product with it. */
    public ConicData getCenter() {
        return getInverse();
    }

    public ConicData getDualAbsolute() {
        return getInverse();
    }

    public ConicData getAbsolute() {
        return getProjection();
    }

    /** The factor between an angle and the logarithm of its cross ratio (the scale). */
    public Complex getAngleFactor() {
        return getScale();
    }

    /** transform and inverseMap, under the names PolygonMPForPP uses */
    public void computeNormal(Vec a, Vec b, Vec res) {
        transform(a, b, res);
    }

    public boolean angleBetween(Vec a, Vec b, Complex res) {
        return inverseMap(a, b, res);
    }

    /** Brings the homogeneous coordinates v to unit length. */
    public Vec normalize(Vec v) {
        return v.normalize();
    }

}
