package app.ui;

import de.telnetec.math.Vec;

import java.awt.Point;

public class ViewTransform extends ProjectionBase {
    public MappingMatrix mapping = new MappingMatrix();

    public Point origin = new Point();
    public int pixelScale;

    /** origin under the name the spherical views use */
    public final Point center = origin;
    /**
     * The names the spherical views read pixelScale, scaling and mapping under; the port's
     * updateSphere sets them after each change.
     */
    public int radius, size;
    public double scale = 1.0;
    public MappingMatrix rotation = mapping, orientation = mapping;
    /** the view itself, under the name the angle marks take a direction into its sphere by */
    public final ViewTransform transform = this;

    private Vec directionVector = new Vec();

    private Vec rotatedVector = new Vec();

    public double scaling = 1.0;

    public double inverseScaling = 1.0;

    public double zoom;

    public void moveTo(java.awt.Point p, Vec out) {
        projectAt(p.x, p.y, out);
    }

    /**
     * A pixel is mapped onto the unit hemisphere around origin. With pixelScale 100 and origin
     * (200,200), pixel (230,240) gives (0.3, 0.4, 0.866). Points outside the disc get z = 0.
     */
    public void projectAt(double x, double y, Vec out) {
        // Only zoom 1.0 is supported here; any other zoom throws.
        if (zoom != 1.0)
            throw new UnsupportedOperationException("toVec auf Background... nicht gut");
        double gx = x, gy = y;
        gx = (gx - origin.x) / pixelScale;
        gy = (gy - origin.y) / pixelScale;
        double z2 = 1 - gx * gx - gy * gy;
        if (z2 > 0)
            z2 = Math.sqrt(z2);
        else
            z2 = 0;
        directionVector.set(gx, gy, z2);
        mapping.apply(directionVector, out);
        // Only the x and y components are scaled; z is left unchanged.
        out.xr *= scaling;
        out.yr *= scaling;
        out.xi *= scaling;
        out.yi *= scaling;
    }

    /**
     * This is the inverse of projectAt. It undoes scaling, applies the inverse mapping and
     * converts to pixels, truncating through the int cast. It always returns true.
     */
    public boolean dragTo(Vec object, java.awt.Point target) {
        rotatedVector.assign(object);
        rotatedVector.xr *= inverseScaling;
        rotatedVector.yr *= inverseScaling;
        rotatedVector.xi *= inverseScaling;
        rotatedVector.yi *= inverseScaling;
        // a complex factor (a point on a circle has one) is divided out, so clean keeps the point
        if (!rotatedVector.isAtInfinity()) rotatedVector.dehomogenize();
        rotatedVector.normalize();
        rotatedVector.clean();
        mapping.applyInverse(rotatedVector, directionVector);
        // This keeps the z >= 0 side, matching the hemisphere that projectAt produces.
        if (directionVector.zr < 0)
            directionVector.scale(-1);
        target.move((int) (zoom * directionVector.xr * pixelScale + origin.x),

        (int) (zoom * directionVector.yr * pixelScale + origin.y));
        return true;
    }

    /**
     * This works like dragTo but passes unrounded double coordinates. It always returns true.
     */
    public boolean projectPoint(Vec object, PointReceiver target) {
        rotatedVector.assign(object);
        rotatedVector.xr *= inverseScaling;
        rotatedVector.yr *= inverseScaling;
        rotatedVector.xi *= inverseScaling;
        rotatedVector.yi *= inverseScaling;
        // a complex factor (a point on a circle has one) is divided out, so clean keeps the point
        if (!rotatedVector.isAtInfinity()) rotatedVector.dehomogenize();
        rotatedVector.normalize();
        rotatedVector.clean();
        mapping.applyInverse(rotatedVector, directionVector);
        if (directionVector.zr < 0)
            directionVector.scale(-1);
        target.set(

        zoom * directionVector.xr * pixelScale + origin.x,

        zoom * directionVector.yr * pixelScale + origin.y);
        return true;
    }

    /**
     * A direction of the document into the frame of the sphere (transform.apply), out must not be
     * v.
     */
    public void apply(Vec v, Vec out) {
        mapping.applyInverse(v, out);
    }

    /**
     * The screen position of a direction of the document, as projectPoint places it, but without
     * normalizing: the direction's length is the zoom, which the caller gives it.
     */
    public void unproject(Vec v, PointReceiver target) {
        mapping.applyInverse(v, directionVector);
        if (directionVector.zr < 0)
            directionVector.scale(-1);
        target.set(directionVector.xr * pixelScale + origin.x, directionVector.yr * pixelScale + origin.y);
    }

    public ViewTransform(double zoom) {
        super();
        this.zoom = zoom;
    }

    /**
     * Any missing or unparsable parameter ends its block. Values assigned before the failure are
     * kept, and the rest keep their defaults.
     */
    public void load(AppletHost ah) {
        try {
            scaling = new Double(ah.getParameter("scal")).doubleValue();
            inverseScaling = new Double(ah.getParameter("scalinv")).doubleValue();
        } catch (Exception e) {
            System.out.println("Error in HTML: check scal and scalinv");
        }

        // A fresh matrix is created first, so a failed block leaves a mix of parsed and default
        // entries.
        mapping = new MappingMatrix();
        try {

            mapping.xx = new Double(ah.getParameter("mapxx")).doubleValue();
            mapping.xy = new Double(ah.getParameter("mapxy")).doubleValue();
            mapping.xz = new Double(ah.getParameter("mapxz")).doubleValue();
            mapping.yx = new Double(ah.getParameter("mapyx")).doubleValue();
            mapping.yy = new Double(ah.getParameter("mapyy")).doubleValue();
            mapping.yz = new Double(ah.getParameter("mapyz")).doubleValue();
            mapping.zx = new Double(ah.getParameter("mapzx")).doubleValue();
            mapping.zy = new Double(ah.getParameter("mapzy")).doubleValue();
            mapping.zz = new Double(ah.getParameter("mapzz")).doubleValue();

            mapping.ixx = new Double(ah.getParameter("mapixx")).doubleValue();
            mapping.ixy = new Double(ah.getParameter("mapixy")).doubleValue();
            mapping.ixz = new Double(ah.getParameter("mapixz")).doubleValue();
            mapping.iyx = new Double(ah.getParameter("mapiyx")).doubleValue();
            mapping.iyy = new Double(ah.getParameter("mapiyy")).doubleValue();
            mapping.iyz = new Double(ah.getParameter("mapiyz")).doubleValue();
            mapping.izx = new Double(ah.getParameter("mapizx")).doubleValue();
            mapping.izy = new Double(ah.getParameter("mapizy")).doubleValue();
            mapping.izz = new Double(ah.getParameter("mapizz")).doubleValue();
        } catch (Exception e) {
            System.out.println("Error in HTML: check map");
        }

    }

    /**
     * Only the two scale factors are written; the mapping is not.
     */
    public void save(ScriptUtils scrWriter) {

        scrWriter.writeDoubleProperty("Scale", scaling);

        scrWriter.writeDoubleProperty("InverseScal", inverseScaling);
    }

}
