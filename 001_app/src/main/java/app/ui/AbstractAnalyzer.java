package app.ui;

import de.telnetec.algorithms.Join;
import de.telnetec.algorithms.Mid;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.Graphics2D;
import java.util.Vector;

public abstract class AbstractAnalyzer implements Analyzer {
    private static final CindyLogger logger = CindyLogger.getLogger(
            "de.telnetec.strokes.analyzer.AbstractAnalyzer");

    /** owner is set using setOwner() */
    public StrokeRecorder owner;

    /** shared list returned by getSharedList(). */
    public static Vector sharedList = new Vector(1);

    /**
     * Listeners added and removed through addListener/removeListener.
     */
    private ListenerList listeners = new ListenerList();

    private String displayName;


    public void addListener(StateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public Vector getSharedList() {
        return sharedList;
    }

    public void setAttribute(StringPGPair property, StringPGPair value) {
        // Not supported by default.
        throw new UnsupportedOperationException();
    }

    public void setProperty(String name, String value) {
        throw new UnsupportedOperationException();
    }

    /**
     * Return a value for an attribute of this entity.
     * Default throws a ConstraintException.
     *
     * @param attr instance of an Attribute record of this entity.
     * @param form the formatter
     * @return the value.
     */
    public Object computeValue(Attribute attr, Formatter form)
            throws ConstraintException {
        // Subclasses must override to provide attribute values.
        throw new ConstraintException(this, attr, null);
    }

    /**
     * Set the value of an attribute for this entity.
     * Default throws a ConstraintException.
     *
     * @param attr the attribute record to be set
     * @param source the source of the value to be set.
     */
    public void applyValue(Attribute attr, ValueSource source)
            throws IllegalValueException, ConstraintException {
        throw new ConstraintException(this, attr, source);
    }

    /**
     * Returns the input entities of this analyzer.
     */
    public Entity[] getInputs() {
        // No inputs by default.
        return Entity.NONE;
    }

    /**
     * Sets the owner.
     */
    public void setOwner(StrokeRecorder owner) {
        this.owner = owner;
    }


    /**
     * Returns the simple class name, computed on first use.
     */
    public String getName2() {
        // Cached after the first call; the class name without its package.
        if (displayName == null) {
            displayName = getClass().getName();
            displayName = displayName.substring(displayName.lastIndexOf('.') + 1);
        }
        return displayName;
    }

    /*
     * The names the scribble mode gives the analyzer's members (Renderable, Entity): its recorder
     * (setContext), rating (getDepth), icon (drawShape), action (attach), features (getChildren2),
     * dispatcher hook (init), name (getLabel), id (getCount) and settings.
     */
    public void setContext(StrokeRecorder recorder) {
        setOwner(recorder);
    }

    public int getDepth() {
        return getStrokeCount();
    }

    public void drawShape(Graphics2D g, int x, int y, int w, int h) {
        draw(g, x, y, w, h);
    }

    public void attach(Dispatcher dispatcher, Canvas canvas) {
        execute(dispatcher, canvas);
    }

    public Labeled[] getChildren2() {
        return getHandles();
    }

    public void init(Dispatcher dispatcher) {
        onAttach(dispatcher);
    }

    public String getLabel() {
        return getName2();
    }

    public int getCount() {
        return getMode();
    }

    public Vector getAttributeList() {
        return getSharedList();
    }

    public Object evaluate(Attribute attr, Formatter form) throws ConstraintException {
        return computeValue(attr, form);
    }

    public void render(Attribute attr, ValueSource source) throws IllegalValueException, ConstraintException {
        applyValue(attr, source);
    }

    public Entity[] getChildren() {
        return getInputs();
    }

    /**
     * Returns the mode id.
     * @return an id
     */
    public abstract int getMode();

    /**
     * Returns the handles.
     * @return an array of handles
     */
    public abstract Labeled[] getHandles();

    /**
     * Hook for a dispatcher; does nothing by default.
     * @param dispatcher a dispatcher
     */
    public void onAttach(final Dispatcher dispatcher) {
    }

    /**
     * Returns the needed stroke count.
     * @return the needed stroke count
     */
    public abstract int getStrokeCount();

    /**
     * Draws a preview into the given rectangle.
     * @param g a graphics into which the preview is drawn
     * @param x view left
     * @param y view top
     * @param w view width
     * @param h view height
     */
    public abstract void draw(
            final Graphics2D g, final int x, final int y, final int w, final int h);

    /**
     * Executes the analyzer.
     * @param dispatcher a dispatcher
     * @param ec an element context
     */
    public abstract void execute(final Dispatcher dispatcher,
                                 final Canvas ec);


    /**
     * Finds the element at pixel position (x, y) of the given context on the
     * construction's element level and adds it to the construction if needed.
     *
     * @param ec the element context
     * @return the point element found
     */
    public static PointElement findElementAt(
            Canvas ec, Dispatcher d, int x, int y) {
        d.elementList.reset();
        ec.prepareFinder(d.elementList, x, y);
        PointElement result;
        PGElement pe = d.elementList.find(d.construction.getCurrentState());
        // Elements without a parent get added to the construction first.
        if (pe.parent == null) {
            result = (PointElement) d.addElement(pe);
        } else {
            result = (PointElement) pe;
        }
        return result;
    }


    /**
     * Constructs the join of e1 and e2.
     * Returns the newly created element and paints the construction.
     *
     * @param e1 the first element.
     * @param e2 the second element.
     * @param d the dispatcher of the construction to modify and paint.
     * @return the newly created element.
     */
    public static PGElement joinElements(Dispatcher d, PGElement e1, PGElement e2) {
        return joinElements(d, e1, e2, true);
    }

    /**
     * Constructs the join of e1 and e2.
     * Returns the newly created element.
     *
     * @param e1 the first element.
     * @param e2 the second element.
     * @param refresh if true, paints the dispatcher.
     * @param d the dispatcher of the construction to modify and paint.
     * @return the newly created element.
     */
    public static PGElement joinElements(Dispatcher d, PGElement e1, PGElement e2,
            boolean refresh) {
        // Join set-up order: level, inputs, outputs, then compute, notify, order.
        Join j = new Join();
        j.setValue(d.construction.getCurrentState());
        j.setOutput(new PGElement[]{e1, e2});
        j.getDependents();
        j.prepareRender();
        j.notifyChanged();
        j.getOrder();
        PGElement[] result = j.getOutput();
        PGElement res = null;
        // Only the last added output is returned; an empty output gives null.
        for (int i = 0; i < result.length; ++i) {
            result[i].style = Appearances.DEFAULT;
            res = d.addElement(result[i]);
        }
        if (refresh) {
            Dispatcher.updater.schedule(d);
        }
        return res;
    }


    /**
     * Finds the midpoint of two given points and returns the element.
     *
     * @param d the dispatcher of the construction
     * @param e1 the first given point
     * @param e2 the second given point
     * @return  the newly created point
     */
    public static PGElement midpointOf(Dispatcher d, PGElement e1, PGElement e2) {
        Mid j = new Mid();
        j.setValue(d.construction.getCurrentState());
        ConstructionInput ci = new ConstructionInput();
        ci.add(e1);
        ci.add(e2);

        j.buildFrom(ci);
        PGElement[] result = j.getDependents();
        j.prepareRender();
        j.notifyChanged();
        j.getOrder();
        PGElement newElement = d.addElement(result[0]);

        // The midpoint takes the construction's point appearance and always triggers a repaint.
        newElement.style.apply(d.appearances.getPointAppearance());
        Dispatcher.updater.schedule(d);

        return newElement;
    }


    /**
     * Shared static scratch vector.
     */
    private static Vec tempVec = new Vec();

    /**
     * Returns squared distance between two points .<br>
     * @param x1 1st X
     * @param y1 1st Y
     * @param x2 2nd X
     * @param y2 2nd Y
     * @return the distance as squared integer
     */
    public static int squaredDistance(int x1, int y1, int x2, int y2) {
        // Integer overflow when coordinate differences reach about 32768.
        return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
    }

}
