/*
 * Couples two points with a force along the line between them, chosen by mode. Mode 0 is a spring
 * with zero rest length, and mode 1 is a spring with rest length restLength that a motor can vary.
 * Mode 2 is an attraction proportional to both masses over the squared distance, and mode 3 a
 * force proportional to both charges over the squared distance. Each end is a physical body when
 * its point has one, otherwise the point's coordinates; equal and opposite forces go to whichever
 * bodies exist. applyForces and getEnergy re-read the bodies first, because currentLength uses the
 * cached ones. writeBehavior writes a script block that setParams, setEnvironment, setMotor and
 * noReadOnInit read back.
 */
package de.telnetec.animations;

import app.ui.Attribute;
import app.ui.Body;
import app.ui.BooleanParameter;
import app.ui.ConstraintException;
import app.ui.Construction;
import app.ui.DoubleParameter;
import app.ui.ExportContext;
import app.ui.Formatter;
import app.ui.IllegalValueException;
import app.ui.IntParameter;
import app.ui.LineElement;
import app.ui.PGElement;
import app.ui.PGFlatElement;
import app.ui.PointElement;
import app.ui.PointReceiver;
import app.ui.ScriptValue;
import app.ui.LineElement2;
import app.ui.Value;
import app.ui.ValueSource;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec2;

import java.io.PrintWriter;
import java.util.Vector;

public class Spring extends PGElement {

    /**
     * Assigned by setParams, which casts the element to LineElement2; this spring is registered as
     * that element's behavior.
     */
    public LineElement segment;
    public PointElement pointA, pointB;
    public double stiffness = 1;
    public double amplitude = 0;
    public double phase = 0;
    public double speed = 1;
    public double restLength = 0;
    public Motor motor;
    /**
     * The default is used unless setEnvironment picks one from the animation. Its scale multiplies
     * the spring force and energy in modes 0 and 1 only.
     */
    public Environment environment = new Environment();
    /**
     * 0 = zero-rest-length spring, 1 = spring with restLength, 2 = mass attraction, 3 = charge
     * force. The script form of this value is shifted; see setParams.
     */
    public int mode = 0;
    private Body bodyA;
    private Body bodyB;
    /**
     * When true in mode 1, initBodies overwrites restLength with the current distance between the
     * two points.
     */
    public boolean readOnInit = true;
    /**
     * Holds amplitude in x and phase in y. The motor reads these when computing the varying rest
     * length, and attributes 32 and 33 report them.
     */
    private PointReceiver motorState = new PointReceiver();

    /**
     * Force on end A from the last applyForces call; end B gets the negation. Script property 116
     * reports it.
     */
    private double forceX;
    private double forceY;

    public static final Attribute stiffnessProperty = new DoubleParameter(3, 2, 1, 31, 0.0, 5.0, true);
    public static final Attribute modeProperty = new IntParameter(3, 2, 2, 0x2b, 0, 3, "forceMode", true);
    public static final Attribute readOnInitProperty = new BooleanParameter(3, 2, 3, 0x62, true);

    public static final Attribute restLengthProperty = new DoubleParameter(3, 2, 4, 34, 0.0, 20.0, true);
    public static final Attribute amplitudeProperty = new DoubleParameter(3, 3, 5, 32, 0.0, 1.0, true);
    public static final Attribute phaseProperty = new DoubleParameter(3, 3, 6, 33, 0.0, 1.0, true);
    public static final Attribute speedProperty = new DoubleParameter(3, 3, 7, 227, 0.0, 3.0, true);

    private static final Vector properties = new Vector(6);
    static {
        properties.add(stiffnessProperty);
        properties.add(amplitudeProperty);
        properties.add(phaseProperty);
        properties.add(speedProperty);

        properties.add(restLengthProperty);
        properties.add(readOnInitProperty);
        properties.add(modeProperty);
    }

    public Vector getProperties() {
        return properties;
    }

    /**
     * Ids 32 and 33 report motorState rather than the amplitude and phase fields. setProperty
     * keeps the two in step.
     */
    public Object getProperty(Attribute a, Formatter f) throws ConstraintException {
        switch (a.getId()) {

            case 31 :
                return new Double(stiffness);
            case 32 :
                return new Double(motorState.getX());
            case 33 :
                return new Double(motorState.getY());
            case 34 :
                return new Double(restLength);
            case 43 :
                return new Integer(mode);
            case 98 :
                return readOnInit ? Boolean.TRUE : Boolean.FALSE;
            case 227 :
                return new Double(speed);
            default :
                return super.getProperty(a, f);
        }
    }

    public void setProperty(Attribute a, ValueSource vs) throws IllegalValueException, ConstraintException {
        switch (a.getId()) {
            case 31 : //stiffness
                stiffness = vs.readDouble();
                break;
            case 34 : //restLength
                 restLength = vs.readDouble();
                 // Runs only when readOnInit is off. initBodies then refreshes the cached bodies
                 // without overwriting the rest length just read.
                 if (!readOnInit&&mode==1) {
                     initBodies();
                 }
                  break;
            case 0x2b : //mode
                mode = vs.readInt();
                break;
            case 0x62 : //readOnInit
                readOnInit = vs.readBoolean();
                break;
            case 32 :
                 amplitude = vs.readDouble();
                motorState.setX(amplitude);
                break;
            case 33 :
                phase = vs.readDouble();
                motorState.setY(phase);

                break;
            case 227 : //speed
                  speed = vs.readDouble();
                 break;
            default :
                super.setProperty(a, vs);
                break;
        }
    }

    public boolean initialized=false;
    /**
     * Bodies are taken only when getBody returns a Body; otherwise the previously cached one
     * stays. Example: A at (0,0) and B at (3,4) in mode 1 with readOnInit set gives restLength 5.
     * If either point is null, only the flag is set.
     */
    public void initBodies() {
        initialized=true;
                if ((pointA != null) && (pointB != null)) {

                double x1 = (((PGFlatElement)pointA).coord).xr / ((PGFlatElement)pointA).coord.zr;
                double y1 = (((PGFlatElement)pointA).coord).yr / ((PGFlatElement)pointA).coord.zr;
                double x2 = (((PGFlatElement)pointB).coord).xr / ((PGFlatElement)pointB).coord.zr;
                double y2 = (((PGFlatElement)pointB).coord).yr / ((PGFlatElement)pointB).coord.zr;
                if (pointA.getBody() instanceof Body)
                    bodyA = (Body) pointA.getBody();
                if (pointB.getBody() instanceof Body)
                    bodyB = (Body) pointB.getBody();
                if (mode == 1 && readOnInit)
                    restLength = Math.sqrt((x1 - x2) * (x1 - x2)
                            + (y1 - y2) * (y1 - y2));
            }
    }

    public void markUninitialized() {
        initialized=false;
    }

    /**
     * Script mode 1 gives mode 1 with the rest length read from the points, and 2 gives mode 1
     * with the given rest length kept. Script modes 3 and 4 become 2 and 3, and 0 stays 0.
     * writeBehavior reverses this mapping.
     */
    public void setParams(StringPGPair c, StringPGPair a, StringPGPair b, Complex s, Complex l, Complex mode) {
        segment = (LineElement2) c.element;
        pointA = (PointElement) a.element;
        pointB = (PointElement) b.element;

        stiffness = s.re;
        restLength = l.re;
        this.mode = (int) mode.re;
        switch (this.mode) {
            case 1 :
                readOnInit = true;
                break;
            case 2 :
                this.mode = 1;
                readOnInit = false;
                break;
            case 3 :
            case 4 :
                this.mode--;
                break;
            case 0 :
                break;

        }
        if (c.element != null)
            c.element.setBehavior(this);
    }

    public void noReadOnInit() {
        readOnInit = false;
    }

    public void setEnvironment(Complex e) {
        int ref = (int) e.re;
        // A reference of −1 keeps the current environment; any other value indexes the animation's
        // environments list.
        if (ref != -1)
            environment = (Environment) dispatcher.animation.environments.elementAt(ref);
    }

    public void setMotor(Complex m, Complex amplitude, Complex phase) {
        int ref = (int) m.re;
        // The motor is looked up in the same environments list. motorState is set from amplitude
        // and phase even when the reference is −1.
        if (ref != -1)
            this.motor = (Motor) dispatcher.animation.environments.elementAt(ref);
        motorState.set(amplitude.re, phase.re);

    }

    public void writeBehavior(PrintWriter out, ExportContext context) {
        out.println("behavior {Spring();");
        out.println("          setParams(" + segment + "," + pointA + ","
                + pointB + "," + stiffness + "," + restLength + "," + (mode >= 2 ? mode + 1 : mode) + ");");
        if (context.objects.contains(environment)) {
            out.println("           setEnvironment(" + context.objects.indexOf(environment) + ");");
        }
        if (motor != null) {
            out.println("           setMotor(" + context.objects.indexOf(motor) + "," + motorState.getX() + "," + motorState.getY() + ");");
        }
        if (!readOnInit) {
            out.println("           noReadOnInit();");
        }

        writeCommon(out, this, context);
        out.println("         }");
    }

    public void applyForces() {
                // Bodies are re-read on every call instead of relying on initBodies. The cast
                // requires getBody to return a Body or null.
                bodyA = (Body) pointA.getBody();
                bodyB = (Body) pointB.getBody();
        double l;
        if (mode == 1) {
            // Example: restLength 2, a motor value of 0.5 and amplitude 0.4 give l = 2·(1 − 0.2) =
            // 1.6.
            if (motor != null)
                l = restLength * (1 - motor.compute(motorState.getY(), speed) * motorState.getX());
            else
                l = restLength;
        } else
            l = 0;
        double x1, y1, x2, y2;
        if (bodyA != null) {
            x1 = bodyA.getX();
            y1 = bodyA.getY();
        } else {
            x1 = (((PGFlatElement)pointA).coord).xr / ((PGFlatElement)pointA).coord.zr;
            y1 = (((PGFlatElement)pointA).coord).yr / ((PGFlatElement)pointA).coord.zr;
        }

        if (bodyB != null) {
            x2 = bodyB.getX();
            y2 = bodyB.getY();
        } else {
            x2 = (((PGFlatElement)pointB).coord).xr / ((PGFlatElement)pointB).coord.zr;
            y2 = (((PGFlatElement)pointB).coord).yr / ((PGFlatElement)pointB).coord.zr;
        }

        double rl = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
        if ((rl == 0) || (mode != 1 && mode != 0)) { //zero length or inverse-square modes
            // Inverse-square forces need both bodies and a nonzero distance. Otherwise the force
            // is zero, which also keeps rl out of a division.
            if ((bodyA != null) && (bodyB != null) && rl != 0) {
                double r = rl * rl * rl;
                if (mode == 2) {
                    // Mode 2 pulls A toward B. Example: A at (2,0), B at the origin, stiffness 1
                    // and both masses 1 give forceX = −2/8 = −0.25, a magnitude of 1/4. Mode 3 has
                    // the opposite sign, so like charges push apart.
                    forceX = -(x1 - x2) * stiffness * bodyA.getMass() * bodyB.getMass() / r;
                    forceY = -(y1 - y2) * stiffness * bodyA.getMass() * bodyB.getMass() / r;
                } else if (mode == 3) {
                    forceX = (x1 - x2) * stiffness * bodyA.getCharge() * bodyB.getCharge() / r;
                    forceY = (y1 - y2) * stiffness * bodyA.getCharge() * bodyB.getCharge() / r;
                }
            } else {
                forceY = 0;
                forceX = 0;
            }
        } else { //spring modes, scaled by the environment
            // Example: A at (3,0), B at (0,0), stiffness 1, l = 1 and scale 1 give rl = 3 and
            // forceX = −3·2/3 = −2. This pulls A toward B, and B gets +2.
            forceX = -(x1 - x2) * stiffness * (rl - l) / rl * environment.scale;
            forceY = -(y1 - y2) * stiffness * (rl - l) / rl * environment.scale;
        }

        // An end without a body receives no force, so it stays at its point.
        if (bodyA != null) {
            bodyA.addForceX(forceX);
            bodyA.addForceY(forceY);
        }
        if (bodyB != null) {
            bodyB.addForceX(-forceX);
            bodyB.addForceY(-forceY);
        }
    }

    /**
     * Bodies are refreshed first because currentLength reads the cached fields. Example in mode 1:
     * stiffness 2, current length 3 and rest length 1 give 0.5·2·4 = 4. Modes 2 and 3 give nonzero
     * energy only when both ends are bodies.
     */
    public double getEnergy() {
        double pe = 0;
                bodyA = (Body) pointA.getBody();
                bodyB = (Body) pointB.getBody();

                int mode = this.mode;
        double l = restLengthFor(mode);
        double rl = currentLength();
        if (mode == 1 || mode == 0) {
            pe = 0.5 * stiffness * (rl - l) * (rl - l) * environment.scale;
        } else if ((bodyA != null) && (bodyB != null)) {
            if (mode == 2) {
                pe = -stiffness * bodyA.getMass() * bodyB.getMass() / rl;
            } else if (mode == 3) {
                pe = stiffness * bodyA.getCharge() * bodyB.getCharge() / rl;
            }
        } else
            pe = 0;
        return pe;

    }

    /**
     * Uses the same formula as applyForces, so the script's lrest and ldiff values agree with the
     * force actually applied.
     */
    private double restLengthFor(int mode) {
        double l;
        if (mode == 1) {
            if (motor != null)
                l = restLength * (1 - motor.compute(motorState.getY(), speed) * motorState.getX());
            else
                l = restLength;
        } else
            l = 0;
        return l;
    }

    /**
     * Uses the cached bodyA and bodyB, so it reflects the bodies fetched last by applyForces,
     * getEnergy or initBodies.
     */
    private double currentLength() {
        double x1, y1, x2, y2;
        if (this.bodyA != null) {
            x1 = bodyA.getX();
            y1 = bodyA.getY();
        } else {
            x1 = (((PGFlatElement)pointA).coord).xr / ((PGFlatElement)pointA).coord.zr;
            y1 = (((PGFlatElement)pointA).coord).yr / ((PGFlatElement)pointA).coord.zr;
        }
        if (bodyB != null) {
            x2 = bodyB.getX();
            y2 = bodyB.getY();
        } else {
            x2 = (((PGFlatElement)pointB).coord).xr / ((PGFlatElement)pointB).coord.zr;
            y2 = (((PGFlatElement)pointB).coord).yr / ((PGFlatElement)pointB).coord.zr;
        }
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Names map to ids 101 to 107, 116 and 125. "pe" and "potential" share 104.
     */
    public int getPropertyId(String key) {
        if (key.equals("l")) //length
            return 0x65;
        else if (key.equals("f")) //force
            return 0x74;
        else if (key.equals("lrest")) //rest length
            return 0x66;
        else if (key.equals("ldiff")) //length difference
            return 0x67;
        else if (key.equals("pe")) //potential energy
            return 0x68;
        else if (key.equals("potential")) //potential energy
            return 0x68;
        else if (key.equals("strength"))
            return 0x69;
        else if (key.equals("amplitude"))
            return 0x6a;
        else if (key.equals("phase"))
            return 0x6b;
        else if (key.equals("speed"))
            return 0x7d;
        else
            return super.getPropertyId(key);
    }

    public void fetchProperty(int id, ScriptValue v) {
        Complex c = null;
        if (id > 100 && id <= 130) {
            v.value = v.createComplex();
            c = (Complex) v.value;
        }
        if (c != null) {
            switch (id) {
                 case 102 :
                    c.set(restLengthFor(mode), 0.0);
                    break;
                case 103 :
                    // Positive when the spring is compressed: rest length 5 and current length 4
                    // give 1.
                    c.set(restLengthFor(mode) - currentLength(), 0.0);
                    break;
                case 104 :
                    c.set(getEnergy(), 0.0);
                    break;
                case 105 :
                                       c.set(stiffness, 0.0);
                                       break;
                case 106 :
                    c.set(amplitude, 0.0);
                    break;
                case 107 :
                                       c.set(phase, 0.0);
                                       break;
                case 101 :
                    c.set(currentLength(), 0.0);
                    break;
                                    case 125 :
                                        c.set(speed, 0.0);
                                        break;
                             case 116 :
                                 // Returned as a vector rather than a complex number, with the y
                                 // component negated.
                                 v.value = new Vec2(forceX, -forceY);
                                 break;
                default :
                    super.fetchProperty(id, v);
            }
        }

    }
    public void applyProperty(int id, Value v, Construction r) {
        switch (id) {
            case 102 :
                if (v != null && v.getType() == 2) {
                    restLength = ((Complex) v).re;
                    // A negative rest length is clamped to 0.
                    if (restLength<0) restLength=0;}
                return;
            case 105 :
                       if (v != null && v.getType() == 2)
                           stiffness = ((Complex) v).re;
                       return;
            case 106 :
                       if (v != null && v.getType() == 2) {
                           amplitude = ((Complex) v).re;
                           // Amplitude and phase are mirrored into motorState, which the motor
                           // computation reads.
                           motorState.setX(amplitude);
                       }
                       return;
            case 107 :
                       if (v != null && v.getType() == 2) {
                           phase = ((Complex) v).re;
                           motorState.setY(phase);
                       }
                       return;
                    case 125 :
                                if (v != null && v.getType() == 2)
                                    speed = ((Complex) v).re;
                                return;
            default :
                super.applyProperty(id, v, r);
                return;
        }
    }
}
