/*
 * Point view for a spherical port. At construction and on every refresh it copies the sphere's
 * orientation, center, radius and zoom from the canvas. It lifts the inherited screen sample
 * points onto the sphere and maps them back. flipped is fixed in the constructor. When set, it
 * replaces the inherited zoom adjustment and adds a solver step to the move computation. It also
 * selects which threshold set applyDefaultLimits and applyStrictLimits install.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.SphericalPort;

public class SphericalPoint extends PointView {
    private SphereProjection projection;
    private int centerX;
    private int centerY;
    private double radius;
    private double zoom;
    private boolean flipped;
    private Vec spherePoint;
    private Vec sphereOther;
    /**
     * Screen points of the previous and current solved drag point; computeMove shifts them and
     * adjustZoom compares them.
     */
    private PointReceiver startPoint;
    private PointReceiver endPoint;
    /**
     * The same previous and current pair for the positions returned through newPos.
     */
    private PointReceiver startBackup;
    private PointReceiver endBackup;
    private Vec projectedVec;

    public SphericalPoint(PGElement element, Canvas context) {
        super(element, context);
        this.projection = new SphereProjection();
        this.zoom = 1.0;
        this.spherePoint = new Vec();
        this.sphereOther = new Vec();
        this.startPoint = new PointReceiver();
        this.endPoint = new PointReceiver();
        this.startBackup = new PointReceiver();
        this.endBackup = new PointReceiver();
        this.projectedVec = new Vec();
        this.flipped = false;
        this.projection.setOrientation(((SphericalPort) context).sphere.orientation);
        this.centerX = ((SphericalPort) context).sphere.center.x;
        this.centerY = ((SphericalPort) context).sphere.center.y;
        this.radius = (double) ((SphericalPort) context).sphere.radius;
        this.zoom = ((SphericalPort) context).sphere.zoom;
        // Example: a polar canvas with useInverse false gives flipped true; a polar canvas with
        // useInverse true gives false.
        this.flipped = context.isPolar() != ((LocusElement) element).useInverse;
    }

    /**
     * flipped stays as the constructor set it; only the sphere parameters are read again.
     */
    public void refresh() {
        super.refresh();
        this.projection.setOrientation(((SphericalPort) this.canvas).sphere.orientation);
        this.centerX = ((SphericalPort) this.canvas).sphere.center.x;
        this.centerY = ((SphericalPort) this.canvas).sphere.center.y;
        this.radius = (double) ((SphericalPort) this.canvas).sphere.radius;
        this.zoom = ((SphericalPort) this.canvas).sphere.zoom;
    }

    public void projectPoints() {
        SphericalPort sphericalCanvas = (SphericalPort) this.canvas;

        // Lift each screen point onto the unit sphere, rotate it and map it back to the screen.
        for (int n = 0; n < this.pointCount + 1 && n < 999; ++n) {
            // Scales into the unit disc: a sample at center.x + radius gives xPos 1.
            double xPos = ((double) this.xs[n] - (double) this.centerX) / this.radius;
            double yPos = ((double) this.ys[n] - (double) this.centerY) / this.radius;
            // Points on or outside the disc get z 0, on the sphere's rim. Example: xPos 0.6, yPos
            // 0 gives sqrt(0.64) = 0.8, while xPos 0.6, yPos 0.8 gives 0.
            double zPos = 1.0 - xPos * xPos - yPos * yPos;
            if (zPos > 0.0) {
                zPos = Math.sqrt(zPos);
            } else {
                zPos = 0.0;
            }

            this.spherePoint.set(xPos, yPos, zPos);
            this.projection.project(this.spherePoint, this.projectedVec);
            // Zoom scales all four components, including t.
            this.projectedVec.xr *= this.zoom;
            this.projectedVec.yr *= this.zoom;
            this.projectedVec.zr *= this.zoom;
            this.projectedVec.t *= this.zoom;
            sphericalCanvas.sphere.unproject(this.projectedVec, this.scratchPoint);
            this.xs[n] = this.scratchPoint.getX();
            this.ys[n] = this.scratchPoint.getY();
        }

    }

    /**
     * Grows with the square of the sphere radius: radius 100 gives (int) (10000 * 0.3) = 3000.
     */
    public int getHitRadius() {
        int radius = ((SphericalPort) this.canvas).sphere.radius;
        return (int) (radius * radius * 0.3);
    }

    /**
     * For both the current and the backup pair, lifts the two screen points onto the sphere and
     * takes the length of their cross product divided by the radius, which is radius times the
     * sine of the angle between them. It zooms in when both values are below lowerThreshold, and
     * otherwise zooms out when either is above upperThreshold. Example: radius 100 and thresholds
     * 14 give 100 for a right angle, so zoom is divided by 4.0; for a sine of 0.1 in both pairs it
     * gives 10, so zoom is multiplied by 1.5. A NaN from a point outside the circle blocks zooming
     * in.
     */
    public void adjustZoom() {
        if (!this.flipped) {
            super.adjustZoom();
        } else {
            SphericalPort view = (SphericalPort) this.canvas;
            double centerX = view.sphere.center.x;
            double centerY = view.sphere.center.y;
            double radius = view.sphere.radius;
            double aX = this.startPoint.getX() - centerX;
            double aY = this.startPoint.getY() - centerY;
            double bX = this.endPoint.getX() - centerX;
            double bY = this.endPoint.getY() - centerY;
            this.spherePoint.set(aX, aY, Math.sqrt(radius * radius - aX * aX - aY * aY));
            this.sphereOther.set(bX, bY, Math.sqrt(radius * radius - bX * bX - bY * bY));
            this.spherePoint.cross(this.sphereOther);
            double start = Math.sqrt(this.spherePoint.sqrNorm()) / radius;
            aX = this.startBackup.getX() - centerX;
            aY = this.startBackup.getY() - centerY;
            bX = this.endBackup.getX() - centerX;
            bY = this.endBackup.getY() - centerY;
            this.spherePoint.set(aX, aY, Math.sqrt(radius * radius - aX * aX - aY * aY));
            this.sphereOther.set(bX, bY, Math.sqrt(radius * radius - bX * bX - bY * bY));
            this.spherePoint.cross(this.sphereOther);
            double backup = Math.sqrt(this.spherePoint.sqrNorm()) / radius;
            if ((!(start < this.lowerThreshold) || !(backup < this.lowerThreshold))) {
                if (start > this.upperThreshold || backup > this.upperThreshold) {
                    this.currentZoom = this.currentZoom / this.zoomOutFactor;
                }
            } else {
                this.currentZoom = this.currentZoom * this.zoomInFactor;
            }
        }
    }

    /**
     * Flipped views get equal lower and upper thresholds of 14 and a zoom-in factor of 1.5;
     * unflipped views keep thresholds 1 and 10 with a factor of 1.2.
     */
    public void applyDefaultLimits() {
        if (this.flipped) {
            this.maxZoom = 100.0;
            this.upperThreshold = 14.0;
            this.lowerThreshold = 14.0;
            this.defaultZoom = 10.0;
            this.zoomInFactor = 1.5;
            this.zoomOutFactor = 4.0;
        } else {
            this.maxZoom = 100.0;
            this.upperThreshold = 10.0;
            this.lowerThreshold = 1.0;
            this.defaultZoom = 10.0;
            this.zoomInFactor = 1.2;
            this.zoomOutFactor = 4.0;
        }

    }

    /**
     * Lowers maxZoom from 100 to 10; flipped thresholds become 5 and 5, unflipped ones 0.001 and
     * 0.01.
     */
    public void applyStrictLimits() {
        if (this.flipped) {
            this.maxZoom = 10.0;
            this.upperThreshold = 5.0;
            this.lowerThreshold = 5.0;
            this.defaultZoom = 10.0;
            this.zoomInFactor = 1.5;
            this.zoomOutFactor = 4.0;
        } else {
            this.maxZoom = 10.0;
            this.upperThreshold = 0.01;
            this.lowerThreshold = 0.001;
            this.defaultZoom = 10.0;
            this.zoomInFactor = 1.2;
            this.zoomOutFactor = 4.0;
        }

    }

    /**
     * Moves the current ends into the previous slots first, so adjustZoom compares old against
     * new. Flipped views then call the solver with 0.000001 and dragPoint, cross dragVec with
     * dragPoint and store dragPoint's screen position as endPoint. In every case newPos and
     * endBackup get dragVec's screen position, and moveCount stays 0 unless the solver ran.
     */
    public void computeMove(PointReceiver newPos, double zoom) {
        this.startPoint.set(this.endPoint);
        this.startBackup.set(this.endBackup);
        this.moveCount = 0;
        if (this.flipped) {
            this.moveCount = this.solver.solve(0.000001, this.dragPoint);
            this.dragVec.cross(this.dragPoint);
            this.canvas.persistence.toScreen(this.dragPoint, this.endPoint);
        }

        this.canvas.persistence.toScreen(this.dragVec, newPos);
        this.endBackup.set(newPos);
    }
}
