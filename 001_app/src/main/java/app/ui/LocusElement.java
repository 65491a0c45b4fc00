/*
 * A construction element for a locus whose Locus algorithm traces a path. It keeps drawing
 * settings, drafting and animation flags, and a cache of 50 sampled points. render and evaluate
 * write and read these settings by attribute id, and pass any other id to the base class.
 * computePoints fills the cache only when needsRecompute is set and the path is a point path, and
 * isOnLocus tests those samples against a conic or a polygon. computeLocusPoints traces the
 * element into a caller's array, and save writes the settings back as script calls.
 */
package app.ui;

import de.telnetec.algorithms.Locus;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Vector;

public class LocusElement extends ElementBase
{
    /**
     * Only indices 0 to 49 are filled by ensurePointsAllocated and read by computePoints and
     * isOnLocus.
     */
    public Vec points[] = new Vec[55];
    /**
     * isOnLocus reuses distance as the scratch result for every residual it checks.
     */
    public Complex tx, ty, ux, distance;
    /**
     * Set once the 50 sample vectors exist, so they are allocated during the first sampling only.
     */
    private boolean initialized;
    /**
     * Makes isOnLocus test a conic through its normalized adjugate instead of its matrix.
     */
    public boolean useInverse;
    /**
     * Starts true and is cleared after a sampling pass; resetCurve sets it again to force new
     * samples.
     */
    public boolean needsRecompute;

	public boolean followTracer;
    /** The locus is traced by a moving line (Locus.isEnvelope). */
    public boolean envelope;
    public boolean updateInAnim;

    public int draftingPoints;
    public boolean hasPoints;
    /** The locus's own drawing settings (point, line, segment and fill style, drafting). */
    public ElementStyle settings = new ElementStyle();

    /**
     * The fourth arguments 105, 106, 97 and 104 match the cases in render and evaluate for
     * followTracer, updateInAnim, the drafting flag and the drafting point count.
     */
    static public final Attribute tabMeasure = new BooleanParameter(1, 6, 0, 105, true);
    static public final Attribute tabPDF = new BooleanParameter(1, 6, 1, 106, true);
    static public final Attribute tabDrafting = new BooleanParameter(1, 6, 2, 97, true);
    static public final Attribute tabPaging = new IntProperty(1, 6, 3, 104, 0, 150, true);
    /**
     * Built by the first getAttributeList call and returned unchanged on every later call.
     */
    private Vector properties;

    /**
     * A point path adds the value property and a line path adds the homogeneous and clip
     * properties; any other path type adds nothing.
     */
    private void addLocusProperties(Vector v) {
        if(((Locus)algorithm).pathElement instanceof PointValue)
            v.add(PointValue.valueProperty);
        if(((Locus)algorithm).pathElement instanceof LineElement) {
            v.add(LineElement.homogProperty);
            v.add(LineElement.clipProperty);
        }
    }

    public Vector getAttributeList() {
        // Because the list is cached, the path-dependent entries reflect the path element as it
        // was at the first call.
        if(properties == null) {
            properties = super.getAttributeList();
            properties.add(tabDrafting);
            properties.add(tabPaging);
            properties.add(tabMeasure);
            properties.add(tabPDF);
            properties.add(LineElement.sizeProperty);
            properties.add(PGElement.commonAttribute);
            properties.add(PGElement.extraAttribute);
            addLocusProperties(properties);
        }
        return properties;
    }

    public void render(Attribute g, ValueSource arg)
        throws IllegalValueException, ConstraintException
    {
        // The algorithm is refreshed before any attribute is applied, including ids that go to the
        // base class.
        algorithm.refresh();
        // Each id handled here is also handled in evaluate, so a value set here can be read back.
        switch(g.getId()) {
        case 1: 
            settings.setPointStyle(arg.asInt());
            break;

        case 12: 
            settings.setLineStyle(arg.asInt());
            break;

        case 13: 
            settings.setSegmentStyle(arg.asInt());
            break;

        case 14: 
            settings.setFillStyle(arg.asInt());
            break;

        case 97: 
            setDraftingFlag(arg.asBoolean());
            break;

        case 104: 
            setDraftingPoints2(arg.asInt());
            break;

        case 105: 
            setFollowTracer(arg.asBoolean());
            break;

        case 106: 
            setUpdateInAnim2(arg.asBoolean());
            break;

        default:
            super.render(g, arg);
            break;
        }
    }

    public java.lang.Object evaluate(Attribute g, Formatter formatter)
        throws ConstraintException
    {
        switch(g.getId()) {
        case 1:
            return new Integer(settings.getPointStyle());

        case 12:
            return new Integer(settings.getLineStyle());

        case 13:
            return new Integer(settings.getSegmentStyle());

        case 14: 
            return new Integer(settings.getFillStyle());

        // This reads isShowDrafting, which is also true for a non-point path, so it can report
        // true after the drafting flag was set to false.
        case 97:
            return isShowDrafting() ? Boolean.TRUE : Boolean.FALSE;

        case 104:
            return new Integer(getDraftingPoints());

        case 105:
            return isFollowTracer() ? Boolean.TRUE : Boolean.FALSE;

        case 106:
            return isUpdateInAnim() ? Boolean.TRUE : Boolean.FALSE;
        }
        return super.evaluate(g, formatter);
    }

    public boolean isUpdateInAnim()
    {
        return updateInAnim;
    }

    public void setUpdateInAnim2(boolean flag)
    {
    	updateInAnim = flag;
    }

    public boolean isFollowTracer()
    {
        return followTracer;
    }

    public void setFollowTracer(boolean flag)
    {
    	followTracer = flag;
    }

    public int getDraftingPoints()
    {
        return draftingPoints;
    }

    /**
     * With the default of 60 this returns 70.
     */
    public int getAdjustedDraftingPoints() {
        return 10 + draftingPoints;
    }

    public void setDraftingPoints2(int newDrafting)
    {
    	draftingPoints = newDrafting;
    }

    public boolean isShowDrafting() {
        boolean flag = ((Locus)algorithm).pathIsNotPoint;
        return settings.drafting || flag;
    }

    public void setDraftingFlag(boolean flag) {
    	settings.drafting = flag;
    }

    private void ensurePointsAllocated()
    {
        if(!initialized) {
            initialized = true;
            for(int i = 0; i < 50; i++)
                points[i] = new Vec();
        }
    }

    // Samples 50 points along the locus, used to compare it with other elements.
    public void computePoints()
    {
        // A current cache, or a path that is not a point path, leaves the samples as they were.
        if(!needsRecompute || ((Locus)algorithm).pathIsNotPoint)
            return;
        ensurePointsAllocated();
        Locus locus = (Locus)algorithm;
        // Move blocking stays on only while the trace runs and is switched off after endTrace.
        Construction.moveBlockingEnabled = true;
        // The trace start gives the first sample, and each of the 49 steps of 0.02 adds one more,
        // for 50 samples.
        locus.beginPointTrace(points[0]);
        for(int i = 1; i < 50; i++)
            locus.stepPoint(0.02D, points[i]);

        locus.endTrace();
        Construction.moveBlockingEnabled = false;
        needsRecompute = false;
    }

    public void update()
    {
        computePoints();
    }

    /** Samples the locus anew, as after its algorithm changed (DefineLocus). */
    public void resetCurve()
    {
        needsRecompute = true;
        computePoints();
    }

    public ConicData mirrorVec = new ConicData();
	private Vec circularPlus;
	private Vec circularMinus;

    public boolean isOnLocus(PGElement other)
    {
        // With a non-point path or with loci replacement turned off, no element counts as a match.
        if(((Locus)algorithm).pathIsNotPoint || !Settings.replaceLoci)
            return false;
        if((other instanceof ConicElement) && !useInverse)
        {
            // Samples are refreshed only when needsRecompute is set; otherwise the cached ones are
            // compared.
            computePoints();
            ConicData cd1 = ((ConicElement)other).coords;
            for(int i = 0; i < 50; i++) {
                // Each sample must satisfy the conic's quadratic form to within 1e-5 in absolute
                // value; the first sample outside that bound returns false.
                distance.quadraticForm(cd1, points[i]);
                if(distance.abs() > 1.0E-005D)
                    return false;
            }

            return true;
        }
        if((other instanceof ConicElement) && useInverse)
        {
            computePoints();
            ConicData cd2 = ((ConicElement)other).coords;
            // The conic's adjugate, normalized, takes the place of its matrix as the form each
            // sample is checked against.
            mirrorVec.setToAdjugate(cd2);
            mirrorVec.normalize();
            for(int i = 0; i < 50; i++) {
                distance.quadraticForm(mirrorVec, points[i]);
                if(distance.abs() > 1.0E-005D)
                    return false;
            }

            return true;
        }
        if(other instanceof PolygonElement) {
            computePoints();
            // The polygon is tested through its flat coordinate: the dot product of each sample
            // with it must lie within 1e-5 of zero.
            Vec pe = ((PGFlatElement)other).coord;
            for(int i = 0; i < 50; i++) {
                distance.setDot(pe, points[i]);
                if(distance.abs() > 1.0E-005D)
                    return false;
            }

            return true;
        }
        return false;
    }

    /**
     * The points parameter hides the field of the same name. The caller's array must already hold
     * Vec objects in its first maxPoints entries, because each entry is written with copyFrom.
     */
    public int computeLocusPoints(int maxPoints, double simple, Vec points[], View view)
    {
        int segs = 0;
        Vec vec = new Vec();
        Locus d = (Locus)algorithm;
        boolean flag;
        if(d.beginElementTrace() != 1)
            flag = true;
        else
            flag = false;
        // hasPoints is false exactly when beginElementTrace returns 1.
        hasPoints = flag;
        if(hasPoints) {
            boolean abort = false;
            // The loop stops at maxPoints or after the first step with a nonzero status, and that
            // step's point is still stored, so a trace that ends on its third step returns 3.
            while(!abort && segs < maxPoints) {
                int status = d.stepElement(simple);
                vec.copyFrom(((PGFlatElement)d.movingPoint).coord);
                vec.normalize();
                points[segs++].copyFrom(vec);
                // any nonzero step status ends the trace
                if(status != 0)
                    abort = true;
            }
        }
        // endTrace runs whether or not any points were traced.
        d.endTrace();
        return segs;
    }

    /** computeLocusPoints, under the name locusdata gives it */
    public int computePoints(int maxPoints, double step, Vec points[], Construction c)
    {
        // Passes null as the view; the construction argument is not passed on.
        return computeLocusPoints(maxPoints, step, points, null);
    }

    public Expression accept(Visitor v) {
        return v.wrap(this);
    }


    /**
     * After the base output, the drafting count is always written. Each flag is written only when
     * true, because a new element starts with both false. For example, a count of 60 with
     * updateInAnim set writes a setDraftingPoints(60) line and a setUpdateInAnim() line.
     */
    public void save(PrintWriter out, ScriptUtils event) {
        super.save(out,event);
        out.println(""+this+".setDraftingPoints("+draftingPoints+");");
        if (updateInAnim) out.println(""+this+".setUpdateInAnim();");
        if (followTracer) out.println(""+this+".setFollowTracerOn();");
    }
    
    /**
     * No-argument setters matching the calls that save writes.
     */
    public void setFollowTracerOn() {setFollowTracer(true);}
    
    public void setUpdateInAnim(){setUpdateInAnim2(true);}


    public LocusElement()
    {
        useInverse = false;
        // needsRecompute starts true, so the first computePoints samples the locus.
        needsRecompute = true;

        followTracer = false;
        updateInAnim = false;
        
        draftingPoints = 60;
        // Complex conjugate vectors (1, i, 0) and (1, -i, 0).
        circularPlus = new Vec(new Complex(1.0D, 0.0D), new Complex(0.0D, 1.0D), new Complex(0.0D, 0.0D));
        circularMinus = new Vec(new Complex(1.0D, 0.0D), new Complex(0.0D, -1D), new Complex(0.0D, 0.0D));
        initialized = false;
        tx = new Complex();
        ty = new Complex();
        ux = new Complex();
        distance = new Complex();
    }
}
