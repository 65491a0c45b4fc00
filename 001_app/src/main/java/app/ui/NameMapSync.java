/*
 * Tool that lets a point be dragged onto other elements and rebuilds the elements that depend on
 * it. A press grabs the point under the cursor and writes its dependent algorithms to text. Unless
 * shift is held, it then removes the point and builds an undo record, and finally reloads that
 * text with a name map. Dragging moves the point and gathers the hits under it. Release either
 * maps the point's label onto an existing point among the hits or builds a new element from them,
 * then reloads the dependents again. mover, hits, dragHandler, the offsets and undoRecord carry
 * state from press to release.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Vec;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NameMapSync extends Tool {


    private static final CindyLogger LOG = CindyLogger.forKey("de.telnetec.modes.RedefinePoint");
    /**
     * Screen offset from the cursor to the grabbed point at press time, added to every later
     * cursor position so the point keeps its place under the cursor. Example: point at (100, 50)
     * pressed at (104, 53) gives offset (-4, -3); a drag to (110, 60) then targets (106, 57).
     */
    public int offsetX;
    public int offsetY;
    /**
     * Filter handed to findElementAt to choose which element a press may grab.
     */
    public final SelectableFilter2 stateBuffer = new SelectableFilter2();
    /**
     * Point being moved; null after a press that hit nothing, which turns drag and release into
     * no-ops.
     */
    private PointElement mover;
    /**
     * Filter built around the mover at the end of a press and used to gather hit elements while
     * dragging.
     */
    private Filter dragHandler;
    /**
     * Elements under the dragged position, cleared and refilled on every drag event and read again
     * on release.
     */
    private ArrayList hits = new ArrayList();
    /**
     * Built on a press without shift and set to null on a shift press; release records whichever
     * value it holds into the history.
     */
    private DeleteElements undoRecord;
    private Vec scratchPos = new Vec();

    public void onMousePressed(MouseEvent event, Vec position, Canvas canvas) {
        Expression met = canvas.findElementAt(this.stateBuffer, event.getX(), event.getY());
        if (met != null) {
            this.mover = (PointElement) met.element;
            Point p = new Point();
            // The offset is taken from the mover's projected screen position before anything is
            // removed or reloaded.
            canvas.persistence.toScreen(((PGFlatElement) this.mover).coord, p);
            this.offsetX = p.x - event.getX();
            this.offsetY = p.y - event.getY();
            String moverName = this.mover.label;
            if (LOG.isEnabled()) {
                LOG.warn("mover = " + moverName);
            }

            Vector toAdjust = this.dispatcher.construction.getDependents(this.mover);
            Algorithm algo;
            if (LOG.isEnabled()) {
                LOG.warn("==== dependent on mover  ");

                for (int i = 0; i < toAdjust.size(); ++i) {
                    algo = (Algorithm) toAdjust.elementAt(i);
                    LOG.warn(algo.toString());
                }

                LOG.warn("====");
            }

            // Maps each input label used by a dependent to itself; the mover's own label is then
            // dropped, so it passes through the reload unmapped.
            Hashtable hash = collectNames(toAdjust);
            hash.remove(this.mover.label);
            logHash(hash);
            this.mover.describeFor(this.dispatcher.construction.getSelectionStyle());
            // The dependents are written out before anything is removed, because the reload below
            // rebuilds them from this text.
            String moverDepAsString = serializeDependents(toAdjust, new Vector());

            this.mover.clearErrorText();
            // Without shift, the mover's algorithm leaves the list, the dependents are collected
            // with the name map, and the mover is deselected and removed. The undo record then
            // lists the mover first, under its saved name, ahead of the collected elements.
            if (!event.isShiftDown()) {
                toAdjust.remove(this.mover.algorithm);
                Vector deletedElements = this.dispatcher.collectDependents(toAdjust, hash);
                this.dispatcher.construction.selectElement(this.mover, false);
                this.dispatcher.removeElement(this.mover);
                deletedElements.add(0, new StringPGPair(moverName, this.mover));
                this.undoRecord = new DeleteElements(this.dispatcher, deletedElements);
            } else {
                this.undoRecord = null;
            }

            if (LOG.isEnabled()) {
                LOG.warn("loading dependentAsString = " + moverDepAsString);
            }

            // A failed reload is only logged, together with the text; the press still refreshes
            // and looks the point up by name.
            try {
                FileOps.loadDocumentWith(this.dispatcher, moverDepAsString, false, hash);
            } catch (Exception ex) {
                LOG.errorWithStack("could not load dependentAsString", ex);
                LOG.error("dependentAsString = " + moverDepAsString);
            }

            this.dispatcher.refresh();
            // The mover reference is replaced by whatever element now carries the saved name, and
            // the drag filter is built around that element.
            this.mover = (PointElement) this.dispatcher.construction.findElement(moverName);
            this.dragHandler = new ElementFilter(this.mover, this.dispatcher.construction);
            if (LOG.isEnabled()) {
                LOG.warn("===========END OF PRESSED============");
            }
        } else {
            this.mover = null;
        }

    }

    /**
     * Logs every key and value of the map when logging is enabled; the loop's update clause logs
     * the key read in the body just before it.
     */
    public static void logHash(Hashtable hash) {
        if (LOG.isEnabled()) {
            LOG.warn("==== hash:");

            Object inhash;
            for (Enumeration keys = hash.keys(); keys.hasMoreElements(); LOG.warn("in hash: " + inhash + "->" + hash.get(inhash))) {
                inhash = keys.nextElement();
            }

            LOG.warn("====");
        }

    }

    /**
     * Gathers hit elements at the offset cursor position and updates them. It then projects the
     * same screen point into position and moves the mover to scratchPos, which it has passed to
     * canConstruct. The style is set closed whenever canConstruct returns false for the current
     * hits.
     */
    public void onMouseDragged(MouseEvent event, Vec position, Canvas canvas) {
        if (this.mover != null) {
            this.hits.clear();
            canvas.addElementsOfType(this.hits, this.dragHandler, event.getX() + this.offsetX, event.getY() + this.offsetY);
            this.dispatcher.construction.update(this.hits);
            canvas.persistence.projectAt(event.getX() + this.offsetX, event.getY() + this.offsetY, position);
            this.mover.style.setClosed(!ElementList2.canConstruct(this.hits, position, this.scratchPos));
            ((FreeAlgorithm) this.mover.algorithm).moveTo(this.mover, this.scratchPos);
            this.dispatcher.construction.startMove((FreeAlgorithm) this.mover.algorithm);
        }

    }

    public void onMouseReleased(MouseEvent event, Vec position, Canvas canvas) {
        if (this.mover != null) {
            // One last drag step at the release point makes hits and position match where the
            // button went up.
            this.onMouseDragged(event, position, canvas);
            this.dispatcher.construction.update(this.hits, false);

            Vector toAdjust = this.dispatcher.construction.getDependents(this.mover);
            Algorithm algo;
            if (LOG.isEnabled()) {
                LOG.warn("==== dependent on mover  ");
                for (int i = 0; i < toAdjust.size(); ++i) {
                    algo = (Algorithm) toAdjust.elementAt(i);
                    LOG.warn(algo.toString());
                }

                LOG.warn("====");
            }

            Hashtable hash = collectNames(toAdjust);
            logHash(hash);

            // If the hits contain a point, the mover's label is mapped to that point's label so
            // the reloaded dependents attach to it. Otherwise a new element is built from the hits
            // at the release position and takes over the mover's label and style. In that case the
            // mover is placed in the vector passed as writtenElements.
            PGElement existingPoint = ElementList2.firstPoint(this.hits);
            PGElement newPG;
            Vector deps = new Vector();
            if (existingPoint == null) {
                newPG = ElementList2.createFromSelection(this.hits, position, this.dispatcher.construction.getSelectionStyle());
                newPG.label = this.mover.label;
                if (LOG.isEnabled()) {
                    LOG.warn("newPG = " + newPG);
                    LOG.warn("newPG.algorithm = " + newPG.algorithm);
                }

                newPG.style = this.mover.style;
                deps.add(this.mover);

            } else {
                if (LOG.isEnabled()) {
                    LOG.warn("existingPoint = " + existingPoint);
                    LOG.warn("existingPoint.algorithm = " + existingPoint.algorithm);
                }

                newPG = null;
                hash.put(this.mover.label, existingPoint.label);
            }

            // Serialization happens before the mover's algorithm is removed from the list and
            // before the mover itself is removed, as on press.
            String movedDepAsString = this.serializeDependents(toAdjust, deps);

            toAdjust.remove(this.mover.algorithm);
            logHash(hash);

            this.dispatcher.collectDependents(toAdjust, hash);

            this.dispatcher.removeElement(this.mover);

            logHash(hash);
            this.dispatcher.history.start();
            // If addElement left newPG without a label, the added element is registered under the
            // name read before the add. Otherwise the map sends the serialized label to the label
            // of the element actually added, so the reloaded dependents find it.
            if (newPG != null) {
                String moverName = newPG.label;
                LOG.warn("Adding to dispatcher " + moverName);
                PGElement moverAdded = this.dispatcher.addElement(newPG);

                if (newPG.label == null) {
                    this.dispatcher.construction.register(moverAdded, moverName);
                    newPG.label = moverAdded.label;
                } else {
                    LOG.warn("Adding to hash " + newPG.label + "->" + moverAdded.label);
                    hash.put(newPG.label, moverAdded.label);
                }
            }


            logHash(hash);
            if (LOG.isEnabled()) {
                LOG.warn("loading dependentAsString = " + movedDepAsString);
            }

            // The name map turns each serialized input name into the label now in use, including
            // the redirect to an existing or newly added point.
            FileOps.loadDocumentWith(this.dispatcher, movedDepAsString, false, hash);
            // This is the record built on press; after a shift press it is null.
            this.dispatcher.history.record(this.undoRecord);
            this.dispatcher.refresh();
        }

    }

    /**
     * Resets the construction, then calls setState(true, …) on every algorithm from index 1 on,
     * leaving index 0 untouched. It writes the elements and the serializer's extra data into one
     * string, and writeElements receives writtenElements as well.
     */
    private String serializeDependents(Vector deps, Vector writtenElements) {
        this.dispatcher.construction.reset();
        for (int i = 1; i < deps.size(); ++i) {
            Algorithm algorithm = (Algorithm) deps.elementAt(i);
            algorithm.setState(true, this.dispatcher.construction);
        }

        StringWriter writer = new StringWriter();
        PrintWriter s = new PrintWriter(writer);
        this.dispatcher.construction.writeElements(s, deps, writtenElements);
        System.out.println("written elements writtenElements = " + writtenElements);
        this.dispatcher.serializer.writeExtra(s, writtenElements);
        return writer.toString();
    }

    /**
     * Builds a map from each non-null input label of the given algorithms to itself. A label seen
     * twice yields one entry, and an empty vector gives an empty map.
     */
    private Hashtable collectNames(Vector dependents) {
        Hashtable hash = new Hashtable();

        for (int i = 0; i < dependents.size(); ++i) {
            Algorithm algo = (Algorithm) dependents.elementAt(i);
            PGElement[] input = algo.getInput();

            for (int j = 0; j < input.length; ++j) {
                String name = input[j].label;
                if (name != null) {
                    hash.put(name, name);
                }
            }
        }

        return hash;
    }
}
