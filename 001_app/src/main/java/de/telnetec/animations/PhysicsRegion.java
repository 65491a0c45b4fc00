/*
 * Applies a velocity-dependent force to each mass whose position lies inside a polygon. The force
 * is strength times charge times the velocity turned a quarter turn, minus friction times the
 * velocity. applyForces first copies the polygon's vertex positions into receivers, and
 * containsPoint tests masses against those copies, so setRegion (directly, through attachTo or
 * through setParams) must run before either. Strength and friction can be edited through UI
 * attributes (ids 114 and 115) and through script properties (ids 105 and 121). writeBehavior
 * emits a script block that rebuilds the element through setParams.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.ConstraintException;
import app.ui.Construction;
import app.ui.DoubleParameter;
import app.ui.PolygonElement;
import app.ui.ExportContext;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.PGElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.PointValue;
import app.ui.PointReceiver;
import app.ui.ScriptValue;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.Vector;

public class PhysicsRegion extends PGElement {

    /**
     * Polygon whose children are its vertex points, read in child order as the polygon's outline.
     */
    public PolygonElement region;
    public double strength = +1.0;
    public double friction = 0.0;
    public Vector masses;
    /** the masses, under the name DefinePhysicsPolygon sets them by; attach takes them */
    public Vector gravity;
    /**
     * One receiver per polygon vertex, sized when the region is set. Each holds that vertex's
     * position as of the last applyForces call, and stays null until setRegion runs.
     */
    private PointReceiver[] receivers = null;

    public static final Attribute strengthProperty = new DoubleParameter(3, 6, 1, 114, -3.0, 3.0, true);
    public static final Attribute frictionProperty = new DoubleParameter(3, 6, 1, 115, 0.0, 3.0, true);
    private static final Vector properties = new Vector(2);
    static {
        properties.add(strengthProperty);
        properties.add(frictionProperty);
    }

    public Vector getProperties() {
        return properties;
    }

    /**
     * The ids 114 and 115 are the ones given to strengthProperty and frictionProperty; any other
     * attribute goes to the superclass.
     */
    public Object getProperty(Attribute a, Formatter f) throws ConstraintException {
        switch (a.getId()) {
            case 114 :
                return new Double(strength);
            case 115 :
                return new Double(friction);

            default :
                return super.getProperty(a, f);
        }
    }

    public void setProperty(Attribute a, ValueSource v) throws IllegalValueException, ConstraintException {
        switch (a.getId()) {
            case 114 :
                strength = v.readDouble();
                break;

            case 115 :
                friction = v.readDouble();
                break;

            default :
                super.setProperty(a, v);
        }
    }

    public void setRegion(PolygonElement c) {
        region = c;
        // The array length is fixed to the vertex count at this moment, so vertices added later
        // are not read until setRegion runs again.
        receivers = new PointReceiver[region.children.size()];
        for (int i = 0; i < receivers.length; i++) {
            receivers[i] = new PointReceiver();
        }
    }

    public void attach(Dispatcher dispatcher) {
        super.attach(dispatcher);
        // After the superclass attach, a non-null gravity list replaces masses as the list that
        // applyForces walks.
        if (gravity != null)
            masses = gravity;
    }

    /** the name the polygon mode uses for setRegion */
    public void attachTo(PolygonElement c) {
        setRegion(c);
    }

    public double getStrength() {
        return strength;
    }

    public void setStrength(double s) {
        strength = s;
    }

    public double getFriction() {
        return friction;
    }

    public void setFrcition(double s) {
        friction = s;
    }

    public void applyForces() {
        PointReceiver r;
        PGFlatElement p;
        // Converts each vertex from homogeneous coordinates (x/z, y/z) into its receiver, so the
        // containment test below sees current positions.
        for (int i = 0; i < receivers.length; i++) {
            r = receivers[i];
            p = (PointValue) region.children.get(i);
            r.setX(p.coord.xr / p.coord.zr);
            r.setY(p.coord.yr / p.coord.zr);
        }
        // For a mass inside, the added force is strength·charge·(vy, −vx), which is perpendicular
        // to the velocity, plus a drag of −friction·v. Example: v = (1, 0), charge 1, strength 1
        // and friction 0.5 add (−0.5, −1).
        for (int i = 0; i < masses.size(); i++) {
                        Mass body = (Mass) masses.elementAt(i);
            if (containsPoint(body.posX, body.posY)) {
                body.forceX += strength * body.vy * body.charge - friction * body.vx;
                body.forceY += -strength * body.vx * body.charge - friction * body.vy;
            }
        }
    }

    public double getEnergy() {
        return 0;
    }

    /**
     * Only the real parts of the complex arguments are used. The element is registered with this
     * as its behavior and must be a PolygonElement. masses is read from dispatcher.animation, so
     * dispatcher must already be set when this runs.
     */
    public void setParams(StringPGPair c, Complex s, Complex friction) {

        strength = s.re;
        this.friction = friction.re;
        c.element.setBehavior(this);
        setRegion((PolygonElement) c.element);
        masses = dispatcher.animation.masses;
            }

    /**
     * The setParams line follows setParams' argument order (region, strength, friction), and the
     * region appears by its string form.
     */
    public void writeBehavior(PrintWriter out, ExportContext context) {
        out.println("behavior {PhysicsRegion();");
        out.println("          setParams(" + region + "," + strength + "," + friction + ");");
        writeCommon(out, this, context);
        out.println("         }");
    }

    // even-odd crossing test on the polygon scaled to integer coordinates
    public boolean containsPoint(double px, double py) {
        int minX;
        int prevX;
        int i;
        boolean skip;
        int prevY;
        int flipCount;

        flipCount = 0;



        int n = receivers.length;

        // Coordinates are multiplied by 1000 and truncated toward zero, so positions closer than
        // 0.001 can fall on the same grid value.
        px *=1000.0;
        py*=1000.0;
        int ix = (int) px;
        int iy = (int) py;
        // The previous vertex starts as the last one, so the first edge tested is the closing edge
        // from the last vertex back to the first.
        prevX = (int) (1000.0*receivers[n - 1].getX());
        prevY = (int) (1000.0*receivers[n - 1].getY());
        for (i = 0; i < n; i++) {
            int x = (int)(1000.0*receivers[i].getX());
            int y = (int)(1000.0*receivers[i].getY());
            skip = false;
            // Horizontal edges are skipped, since a horizontal ray cannot cross them at a single
            // point.
            if (y != prevY) {
                if (x < prevX) {
                    // If the point is at or right of the edge's larger x, the ray toward +x cannot
                    // meet the edge. minX keeps the edge's smaller x.
                    if (ix >= prevX) {
                        skip = true;
                    }
                    minX=x;
                } else {
                    if (ix >= x) {
                        skip = true;
                    }
                    minX=prevX;
                }
                if (!skip) {
                    // The y range is half-open, [lower, upper), so a vertex shared by two edges
                    // counts once. If ix is left of both ends the edge is crossed without
                    // interpolation; otherwise ix is compared with the edge's x at height iy.
                    if (y < prevY) {
                        if (iy >= y && iy < prevY) {
                            if (ix < minX) {
                                flipCount++;
                                skip = true;
                            }
                        } else {
                            skip = true;
                        }
                        if (!skip)
                            if (ix - x < ((double) (iy - y) / (prevY - y)) * (prevX - x))
                                flipCount++;
                    } else {
                        if (iy >= prevY && iy < y) {
                            if (ix < minX) {
                                flipCount++;
                                skip = true;
                            }
                        } else {
                            skip = true;
                        }
                        if (!skip)
                            if (ix - prevX < ((double) (iy - prevY) / (y - prevY)) * (x - prevX))
                                flipCount++;
                    }
                }
            }
            prevX = x;
            prevY = y;
        }
        // Example: square (0,0), (1,0), (1,1), (0,1) with point (0.5, 0.5). Only the right edge
        // counts, so flipCount is 1 and the point is inside.
        return (flipCount & 1) != 0;
    }

    /**
     * Script names map to 0x69 (105) and 0x79 (121), the ids handled in fetchProperty and
     * applyProperty.
     */
    public int getPropertyId(String key) {
        if (key.equals("strength"))
            return 0x69;
        else if (key.equals("friction"))
            return 0x79;
        else
            return super.getPropertyId(key);
    }

    public void fetchProperty(int id, ScriptValue v) {
        Complex c = null;
        // Ids 101 to 130 get a fresh complex value, and only its real part carries the number.
        if (id > 100 && id <= 130) {
            v.value = v.createComplex();
            c = (Complex) v.value;
        }
        switch (id) {
            case 105 :
               c.set(strength, 0.0);
               break;
            case 121 :
                c.set(friction, 0.0);
                break;
            default :
                super.fetchProperty(id, v);
        }
    }

    public void applyProperty(int id, Value v, Construction c) {
        switch (id) {
            case 105 :
                // Only values of type 2, which are cast to Complex, change the field. Null or
                // other types are ignored.
                if (v != null && v.getType() == 2)
                    strength = ((Complex) v).re;
                return;
            case 121 :
                if (v != null && v.getType() == 2)
                    friction = ((Complex) v).re;
                return;
            default :
                super.applyProperty(id, v, c);
                return;
        }
    }
}
