/*
 * Collects pairs of points picked by mouse clicks, up to pointCount() pairs, and previews the
 * segment of each pair on the current canvas, calling finishPoints once every pair is closed.
 * onMouseReleased fills current for the release position and passes a single hit to addPoint,
 * which fills startPoints and endPoints alternately and copies coordinates into preallocated
 * handle points. setCanvas rebuilds the per-pair views for a Euclidean, spherical or hyperbolic
 * canvas whenever events come from a new canvas. onMouseMoved drags the open pair's end handle to
 * the pointer, and paintForeground draws the closed pairs, plus the open one while dirty.
 */
package app.ui;

import de.telnetec.algorithms.Segment;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;
import de.telnetec.ports.EuclideanPort;
import de.telnetec.ports.HyperbolicPort;
import de.telnetec.ports.SphericalPort;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Tool that collects pairs of start and end points and previews the segments
 * between them; subclasses finish the construction once enough points are
 * chosen.
 */
public abstract class PointSequenceTool extends Tool implements Hinter {

    /**
     * The element list filled for the pointer position; taken from the dispatcher when still null.
     */
    public ElementList2 current;
    /**
     * The canvas on which this tool last registered itself as a drawable, so that it can be
     * removed there later.
     */
    public Canvas tool;

    /**
     * The last single point hit by a release, which is unselected again if a later miss drops its
     * open pair.
     */
    public PointElement selected;

    /**
     * Slot i holds the start of pair i. The preview segment of that pair runs between
     * startHandles[i] and endHandles[i].
     */
    private PointElement startHandles[] = new PointElement[]{new PointElement(),
                                                          new PointElement(),
                                                          new PointElement(),
                                                          new PointElement()
                                                         };

    /**
     * End handles of the pairs; the open pair's end handle follows the pointer.
     */
    private PointElement endHandles[] = new PointElement[]{new PointElement(),
                                                           new PointElement(),
                                                           new PointElement(),
                                                           new PointElement()
                                                          };

    /**
     * One preview segment per pair, built from its two handles in createView.
     */
    private Segment segments[] = new Segment[]{new Segment(), new Segment(),
                                               new Segment(), new Segment()
                                              };

    /**
     * Per-pair preview views. setCanvas rebuilds them and leaves them unchanged for any other kind
     * of canvas.
     */
    private ShapeElement views[];


    /**
     * Chosen points in click order. addPoint keeps startPoints equal to or one longer than
     * endPoints, and the extra entry is the open pair.
     */
    public Vector startPoints = new Vector();
    public Vector endPoints = new Vector();
    public ConstructionInput construction = new ConstructionInput();

    /**
     * Set by mouse moves and by points that addPoint refuses, and cleared on release. While set,
     * paintForeground also draws the open pair.
     */
    private boolean dirty;

    /**
     * Reused input list that holds exactly the two handles while a preview segment is built.
     */
    private ConstructionInput tempConstruction = new ConstructionInput();

    public Canvas currentCanvas = null;
    /**
     * The pointer position from the latest move, snapped to a hovered point when there is one.
     */
    private Vec mousePos = new Vec();
    public Complex mouseComplex = new Complex();
    public Complex helperComplex = new Complex();

    /**
     * Views are tied to a canvas, so all four are rebuilt for the new canvas's kind.
     */
    public void setCanvas(Canvas canvas) {
        this.currentCanvas = canvas;

        if (canvas instanceof EuclideanPort) {
            this.views = new SegmentLabel[4];

            for (int i = 0; i < 4; i++) {
                views[i] = createView(segments[i], startHandles[i], endHandles[i], canvas);
            }
        }

        if (canvas instanceof SphericalPort) {
            this.views = new SphericalAngleMarker[4];

            for (int i = 0; i < 4; i++) {
                views[i] = createView(segments[i], startHandles[i], endHandles[i], canvas);
            }
        }

        if (canvas instanceof HyperbolicPort) {
            this.views = new HyperbolicView[4];

            for (int i = 0; i < 4; i++) {
                views[i] = createView(segments[i], startHandles[i], endHandles[i], canvas);
            }
        }
    }

    /**
     * Based on the value of the <i>canvas</i> parameter and of the given
     * <i>segment</i>'s points, a new graphical representation for the segment
     * is created.
     *
     * @param segment the segment for which to create a graphical representation.
     * @param start a <code>PointElement</code> representing the start of the
     *        segment.
     * @param end a <code>PointElement</code> representing the end of the
     *        segment.
     * @param canvas a <code>Canvas</code> object, representing the canvas for
     *        which to create a graphical representation.
     * @return the created graphical representation of the segment, or null
     *         for other kinds of canvas.
     */
    private ShapeElement createView(Segment segment, PointElement start, PointElement end,
                                Canvas canvas) {
        if (!(canvas instanceof EuclideanPort)
                && !(canvas instanceof SphericalPort)
                && !(canvas instanceof HyperbolicPort)) {
            return null;
        }

        // Clearing first leaves only this pair's two handles as the segment's inputs.
        this.tempConstruction.clear();
        this.tempConstruction.add(start);
        this.tempConstruction.add(end);
        segment.nextStep(dispatcher.kernel.getStep());

        segment.buildFrom(tempConstruction);

        // The segment's first dependent is the line element that the view draws.
        LineElement2 e = (LineElement2) segment.getDependents()[0];

        // The preview shares the default style, so only settings that it already has are made.
        e.getStyle().setFilled(false);
        e.getStyle().setDash(0);

        ShapeElement v = null;

        if (canvas instanceof EuclideanPort) {
            v = new SegmentLabel(e, canvas);
        }
        if (canvas instanceof SphericalPort) {
            v = new SphericalAngleMarker(e, (SphericalPort) canvas);
        }
        if (canvas instanceof HyperbolicPort) {
            v = new HyperbolicView(e, canvas);
        }

        ((Expression) v).element = e;

        return v;
    }

    /**
     * Clears the construction's selection, points current back at the dispatcher's list, shows the
     * tool's base status text and schedules the dispatcher.
     */
    public void clearSelection() {
        super.clearSelection();
        dispatcher.construction.clearSelection();

        current = dispatcher.elementList;
        dispatcher.setStatus(Strings.getMessage(toolName()));

        Dispatcher.scheduler.schedule(dispatcher);
    }

    /**
     * Detaches from the last canvas and starts with fresh point lists. The handles keep old
     * coordinates, but addPoint overwrites them before any pair is drawn.
     */
    public void onActivate() {
        super.onActivate();
        dispatcher.construction.clearSelection();

        Dispatcher.scheduler.schedule(dispatcher);

        if (tool != null) {
            tool.removeDrawable(this);
        }
        startPoints = new Vector();
        endPoints = new Vector();
        construction = new ConstructionInput();
    }

    /**
     * The canvas switch happens before the superclass handles the press.
     */
    public void onMousePressed(MouseEvent e, Vec p, Canvas pg) {
        if (pg != currentCanvas) {
            setCanvas(pg);
        }

        super.onMousePressed(e, p, pg);
    }


    public void onMouseReleased(MouseEvent e, Vec p, Canvas pg) {
	// A release ends the drag preview, so only closed pairs paint unless addPoint refuses the
	// point.
	dirty = false;

        if (pg != currentCanvas) {
            setCanvas(pg);
        }

        if (current == null) {
            current = dispatcher.elementList;
        }

        // Resets current and has the canvas fill it for the release position; exactly one entry
        // counts as a hit point.
        current.reset();
	pg.drawTransformed(current, e.getX(), e.getY());

	if (current.getCount() == 1) {
	    selected = current.getItem(0);

            dispatcher.kernel.setSelected(selected, true);
            addPoint(selected);
	} else {
	    // A release without exactly one hit, while a pair is open, drops that open start point and
	    // unselects the last selected point; for example, 2 starts and 1 end become 1 and 1.
	    if (startPoints.size() > endPoints.size()) {
                startPoints.removeElementAt(startPoints.size() - 1);
                dispatcher.kernel.setSelected(selected, false);
		selected = null;
            }
	}
	Dispatcher.scheduler.schedule(dispatcher);

	// Registers as a drawable on the released canvas so the pairs are painted there.
	tool = pg;
	pg.addDrawable(this);
	// With pointCount 4, this is reached after eight accepted points, four starts and four ends.
	if (endPoints.size() == pointCount()) {
	    finishPoints();
	}
        // The status key carries both counts; for example, after the first start point it ends in
        // ".1.0".
        dispatcher.setStatus(Strings.getMessage(
            toolName() + "." + startPoints.size() + "." + endPoints.size()));
    }

    /**
     * Called after a release that brings endPoints up to pointCount(); this class does not reset
     * the lists around the call.
     */
    public abstract void finishPoints();

    public void showTitle(Dispatcher f) {
    }

    public void onMouseMoved(MouseEvent e, Vec p, Canvas pg) {
	dirty = true;
        final int nStartPoints = startPoints.size();
        final int nEndPoints = endPoints.size();

        pg.drawPreviewed(current, e.getX(), e.getY());

	// Snaps to a hovered point unless that point already ends a pair; otherwise pg.persistence
	// computes mousePos from the pixel position.
	if (current.getCount() == 1 && !endPoints.contains(current.getItem(0))) {
            mousePos.setFromVec(((PGFlatElement) current.getItem(0)).coord);
	} else {
	    pg.persistence.projectAt((double) e.getX(), (double) e.getY(), mousePos);
        }
	// Only an open pair follows the pointer: with 3 starts and 2 ends, pair index 2 gets its end
	// handle moved to mousePos and its segment re-prepared.
	if (nStartPoints > nEndPoints) {
	    final int indx = nStartPoints - 1;

            ((PGFlatElement) endHandles[indx]).coord.setFromVec(mousePos);
            segments[indx].prepareRender();
            currentCanvas.addDrawable(this);
            Dispatcher.scheduler.schedule(dispatcher);
        }
    }

    /**
     * Adds the point as the next start point, or as the end point of the
     * last started segment.
     */
    public void addPoint(PointElement e) {
        final int nEndPoints = endPoints.size();
        final int nStartPoints = startPoints.size();

        // An equal count opens pair nStartPoints with both handles on the point, so its preview
        // has zero length until the pointer moves. A point that is already a start is refused.
        if (nStartPoints == nEndPoints && !startPoints.contains(e)) {
            startPoints.addElement(e);
            ((PGFlatElement) startHandles[nStartPoints]).coord.assign(((PointValue) startPoints.lastElement()).coord);
            ((PGFlatElement) endHandles[nStartPoints]).coord.assign(((PointValue) startPoints.lastElement()).coord);
            segments[nStartPoints].prepareRender();
        } else if (nStartPoints > nEndPoints && !endPoints.contains(e)) {
            endPoints.addElement(e);
            ((PGFlatElement) endHandles[nEndPoints]).coord.assign(((PointValue) endPoints.lastElement()).coord);
        } else {
            // A refused point leaves both lists unchanged and only marks the preview dirty.
            dirty = true;
        }
    }

    public void paintForeground(Graphics2D g, Canvas pg) {
        if (!(pg instanceof EuclideanPort)
                && !(pg instanceof SphericalPort)
                && !(pg instanceof HyperbolicPort)) {
            return;
        }

        final int n = endPoints.size();

	for (int i = 0; i < startPoints.size(); i++) {
	    // Closed pairs always paint, and the open pair paints only while dirty; each view
	    // refreshes from its segment just before painting.
	    if (i < n || dirty) {
                views[i].refreshContent();
                views[i].paint(g);
	    }
        }
    }

    public void paintBackground(Graphics2D g, Canvas pg) {
    }

    /**
     * Four pairs match the four preallocated handles, segments and views.
     */
    public int pointCount() {
        return 4;
    }

    /** The key of the tool's status texts. */
    public String toolName() {
        return getKey();
    }

    /**
     * Stops drawing the pairs (MidpointProjectionAlgorithm, once it has built its map).
     */
    public void unregister(Hinter h) {
        // Has no effect before the tool has been registered on any canvas.
        if (tool != null) {
            tool.removeDrawable(h);
        }
    }
}
