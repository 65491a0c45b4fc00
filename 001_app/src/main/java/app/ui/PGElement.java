package app.ui;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * Base of the behaviors written against the newer names (Spring, Sun, PhysicsRegion): each
 * Behavior hook calls the newer name, whose default here is the DefaultEventHandler one.
 */
public class PGElement extends DefaultEventHandler {
    public Vector getProperties() {
        // The newer name calls the super version, so the two names of a pair do not call each
        // other in a circle here.
        return super.getAttributeList();
    }

    public Vector getAttributeList() {
        return getProperties();
    }

    public Object getProperty(Attribute a, Formatter f) throws ConstraintException {
        return super.evaluate(a, f);
    }

    public Object evaluate(Attribute a, Formatter f) throws ConstraintException {
        return getProperty(a, f);
    }

    public void setProperty(Attribute a, ValueSource v) throws IllegalValueException, ConstraintException {
        super.render(a, v);
    }

    public void render(Attribute a, ValueSource v) throws IllegalValueException, ConstraintException {
        setProperty(a, v);
    }

    public int getPropertyId(String key) {
        return super.indexOf(key);
    }

    public int indexOf(String key) {
        return getPropertyId(key);
    }

    public void fetchProperty(int id, ScriptValue v) {
        super.insert(id, v);
    }

    public void insert(int id, ScriptValue v) {
        fetchProperty(id, v);
    }

    public void applyProperty(int id, Value v, Construction c) {
        super.apply(id, v, c);
    }

    public void apply(int id, Value v, Construction c) {
        applyProperty(id, v, c);
    }

    public void writeBehavior(PrintWriter out, ExportContext context) {
    }

    public void save(PrintWriter out, SaveContext context) {
        // writeBehavior is empty here, so saving writes nothing unless a subclass overrides it.
        writeBehavior(out, context);
    }

    public void writeCommon(PrintWriter out, Behavior b, ExportContext context) {
        writeLevels(out, b, context);
    }

    /** the force hook (start) */
    public void applyForces() {
    }

    public void start() {
        // The older hook names only forward: start, getScale and clearCanvas call the newer ones.
        applyForces();
    }

    /** the potential energy (getScale) */
    public double getEnergy() {
        // The energy is 0 unless a subclass overrides this.
        return 0;
    }

    public double getScale() {
        return getEnergy();
    }

    /** the hook run when a simulation starts (clearCanvas) */
    public void initBodies() {
    }

    public void clearCanvas() {
        initBodies();
    }
}
