/*
 * Maps between screen pixels and world coordinates through a scale and an origin. Pixel to world
 * subtracts the origin and divides by the scale; world to pixel dehomogenizes a possibly complex
 * homogeneous vector and reverses that. Pixel mapping can snap to a square or triangular grid
 * whose step is derived from the scale and deltaFactor by updateGridStep, which setView and
 * setOriginY call. The preview origin and scale are copied from the real ones by each setter.
 */
package app.ui;

import de.telnetec.math.Vec;

import java.awt.Point;

public class CoordinateSystem extends ProjectionBase {
    public double scale = 25;
    public Point origin = new Point(100, 300);

    public Point previewOrigin = new Point(100, 300);
    public double previewScale = 25;

    public double gridStep = 0.01;
    public int deltaFactor = 0;

    private Vec snapPoint = new Vec();
    public boolean snapEnabled = false;

    private boolean squareGrid = true;


    public void moveTo(Point p, Vec dest) {
        projectAt(p.x, p.y, dest);
    }

    /**
     * Never snaps, unlike mapPixel. With origin (100, 300) and scale 25, screen (150, 250) becomes
     * (2, -2, 1).
     */
    public void projectAt(double screenX, double screenY, Vec dest) {
        dest.set((screenX - origin.x) / scale, (screenY - origin.y) / scale, 1);
    }

    /** computes sin(60°) */
    public double triangleRatio = Math.sqrt(0.75);

    public void mapPixel(int x, int y, Vec dest) {
        dest.set((x - origin.x) / scale, (y - origin.y) / scale, 1d);
        if (snapEnabled) {
            snapVector(dest);
        }
    }

    /**
     * Moves dest onto the nearest grid point if it lies close enough to it.
     * @param dest  the vector to snap
     */
    private void snapVector(Vec dest) {

        // Rounds each coordinate to a multiple of gridStep and snaps only when the squared
        // distance is below gridStep²/30, about 0.18 of a step. With step 1, (2.1, 3.05) gives (2,
        // 3), distance² 0.0125 < 0.033, so it snaps.
        if (squareGrid) {
            // squares
            snapPoint.set(Math.round(dest.xr / gridStep) * gridStep,
                        Math.round(dest.yr / gridStep) * gridStep, 1d);

            double dx = (snapPoint.xr - dest.xr);
            double dy = (snapPoint.yr - dest.yr);
            if ((dx * dx + dy * dy) < (gridStep * gridStep / 30d)) {
                dest.copyFrom(snapPoint);
            }
        } else {
            // triangles
            double offset = 0d;
            // Triangle rows lie gridStep·sin 60° apart, and odd rows shift by half a step so
            // points form equilateral triangles. Math.abs is needed because % on a negative odd
            // row gives -1.
            if (Math.abs((Math.round(dest.yr / (gridStep * triangleRatio)))) % 2 == 1)
                offset += gridStep / 2d;

            snapPoint.set(Math.round((dest.xr - offset) / gridStep) * gridStep + offset, 
                        Math.round(dest.yr / (gridStep * triangleRatio)) * gridStep * triangleRatio, 1d);
           
            double dx = (snapPoint.xr - dest.xr);
            double dy = (snapPoint.yr - dest.yr);
            if ((dx * dx + dy * dy) < (gridStep * gridStep / 30d)) {
                dest.copyFrom(snapPoint);
            }
        }
    }

    public void mapPointSnapped(Point p, Vec dest) {
        dest.set((p.x - origin.x) / scale, (p.y - origin.y) / scale, 1d);
        if (snapEnabled) {
            snapVector(dest);
        }
    }

    /** projectPoint under the name ConicRenderer uses. */
    public boolean a(Vec p, PointReceiver dest) {
        return projectPoint(p, dest);
    }

    public boolean projectPoint(Vec p, PointReceiver dest) {
       // A point at infinity has no screen position; false is returned and dest is left untouched.
       if ((p.zr == 0) && (p.zi == 0)) return false; 
        double sx;
        double sy;
        // get dehomogenized coords
        if (p.zi == 0) {
            sx = (p.xr / p.zr);
            sy = (p.yr / p.zr);
        } else {
            // project to Z = 1
            double het = p.zr * p.zr + p.zi * p.zi;
            sx = (p.xr * p.zr + p.xi * p.zi) / het;
            sy = (p.yr * p.zr + p.yi * p.zi) / het;
        }
        dest.set(sx * scale + origin.x, sy * scale + origin.y);
        return true;
    }

    public void setView(int x, int y, double s) {
        scale = s;
        origin.move(x, y);

        previewScale = scale;
        previewOrigin.move(x, y);

        updateGridStep();
    }

    public void updateGridStep() {
        // vis is the world length of 50 pixels, and mc becomes 10 to the floor of log10(vis). At
        // scale 25, vis is 2 and mc is 1. None of the thresholds 8, 4 or 2 is exceeded (2 > 2 is
        // false), so p is 2 and the step is 1.0.
        double vis = 50d / scale;
        double help = Math.floor(Math.log(vis) / Math.log(10d));
        double mc = 1d;

        double steps[] = new double[]{0.25, 0.5, 1.0, 2.5, 5.0, 10, 25, 50};
        int p = 4;

        // Clamping to [-2, 2] keeps p - deltaFactor, where p is 2 to 5, inside the eight-entry
        // steps array.
        if (deltaFactor < -2) deltaFactor = -2;
        if (deltaFactor > 2) deltaFactor = 2;

        if (help < 0d) {
            while (help < 0d) {
                mc /= 10d;
                help++;
            }
        } else {
            if (help > 0d) {
                while (help > 0d) {
                    mc *= 10d;
                    help--;
                }
            }
        }

        if (vis > 0.8 * mc * 10d) {
            p = 5;
        } else if (vis > 0.8 * mc * 5d) {
            p = 4;
        } else if (vis > 0.8 * mc * 2.5) {
            p = 3;
        } else {
            p = 2;
        }

        // A positive deltaFactor picks a finer step, a negative one a coarser step.
        p -= deltaFactor;
        gridStep = mc * steps[p];
    }

    /**
     * Any missing or non-numeric parameter throws, skipping the remaining assignments. A view
     * already set by setView stays.
     */
    public void load(AppletHost ah) {
        try {
            String originx = ah.getParameter("originx");
            String originy = ah.getParameter("originy");
            String scale = ah.getParameter("scale");
            setView((new Integer(originx)).intValue(), (new Integer(originy)).intValue(),
                    (new Double(scale)).doubleValue());
            deltaFactor = (new Integer(ah.getParameter("deltafactor"))).intValue();
        } catch (Exception e) {
            System.err.println("Error in HTML: check scale, deltafactor and origin");
        }
    }

    public void save(ScriptUtils scriptUtils) {
        scriptUtils.writeDoubleProperty("Scale", scale);
        scriptUtils.writeIntProperty("OriginY", origin.x);
        scriptUtils.writeIntProperty("OriginX", origin.y);
    }


    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
    }

    public void setSquareGrid(boolean squareGrid) {
        this.squareGrid = squareGrid;
    }

    /**
     * The grid step is not recomputed here.
     */
    public void setScale(double s) {
        scale = s;
        previewScale = scale;
    }

    public void setOriginY(double y) {
        origin.y = (int) y;
        previewOrigin.y = origin.y;
        updateGridStep();
    }

    public void setOriginX(double x) {
        origin.x = (int) x;
        previewOrigin.x = origin.x;
    }

}
