/*
 * Builds a construction from two inputs by dragging. createAlgorithm makes a fresh algorithm of
 * algorithmClass and sets up drag tools according to its input type. Press picks or creates the
 * start, previews an end and builds a preview. Drag moves the end, and release settles the end,
 * commits the start, end and outputs, and records an undo step. Input type 0 takes both ends from
 * drag tools, type 1 starts from the single element under the pointer, and type 2 has no start
 * element. Selecting fitting elements instead builds the construction at once through recompute.
 */
package de.telnetec.modes;

import app.ui.PGFlatElement;
import app.ui.Canvas;
import app.ui.CindyLogger;
import app.ui.ConstructionInput;
import app.ui.ElementDragTool;
import app.ui.ElementList2;
import app.ui.ElementStyle;
import app.ui.Messages;
import app.ui.PointValue;
import app.ui.PolygonElement;
import app.ui.Selection2;
import app.ui.Tool;

import de.telnetec.algorithms.MultiAddable;
import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public class MultiAdd extends Tool {
    /**
     * True only after a release that committed a construction; reset at the start of every
     * release.
     */
    public boolean finished;
    /**
     * Set by any drag and cleared on press; a release without it is handled as a click.
     */
    public boolean dragged = false;
    public ElementList2 view;
    private static final CindyLogger LOG = CindyLogger
            .forKey("de.telnetec.modes.MultiAdd");
    /**
     * Whether the gesture has an end to drag and commit. This is always true for type 0, true for
     * type 1 only when press finds exactly one element, and true for type 2 from press onward.
     */
    public boolean hasEnd;
    public ElementDragTool endSet;
    public ElementDragTool startSet;
    public int algorithmType;
    public Class algorithmClass;
    /**
     * Set before instantiation, so after a failed createAlgorithm it equals algorithm.
     */
    public MultiAddable previousAlgorithm;
    /**
     * True when the element was created by this tool rather than picked from the construction;
     * only such elements are restyled and adjusted on release.
     */
    public boolean needsNewEnd = true;
    public boolean needsNewStart = true;
    public PGElement endElement;
    public PGElement startElement;
    public MultiAddable algorithm;

    /** the dispatcher, under the name MultiAdd gives it */
    public Dispatcher canvas;

    public MultiAdd() {
        finished = false;
    }

    public void setDispatcher(Dispatcher d) {
        super.setDispatcher(d);
        canvas = d;
    }

    /**
     * Does nothing without a dispatcher. If instantiation fails, it logs and returns with
     * algorithm and the drag tools unchanged. An input type other than 0, 1 or 2 also leaves the
     * previous drag tools in place.
     */
    public void createAlgorithm() {
        if (canvas == null)
            return;
        try {
            previousAlgorithm = algorithm;
            algorithm = (MultiAddable) algorithmClass.newInstance();
        } catch (Exception ex) {
            LOG.error("could not instantiate" + algorithmClass, ex);
            return;
        }
        algorithm.setValue(canvas.bufferImage.getContext());
        view = canvas.currentGraphics;
        algorithmType = algorithm.getInputType();
        switch (algorithmType) {
        case 0:
            startSet = new ElementDragTool();
            // Placeholder taken from a fresh drag tool; press replaces it with a hit element or a
            // new one.
            startElement = startSet.createElements()[0];
            endSet = new ElementDragTool();
            endSet.setFilter(algorithm.getInputFilter());
            endElement = endSet.createElements()[0];
            hasEnd = true;
            break;

        case 1:
            startSet = null;
            startElement = null;
            endSet = new ElementDragTool();
            endSet.setFilter(algorithm.getInputFilter());
            endElement = endSet.createElements()[0];
            hasEnd = false;
            break;

        case 2:
            startSet = null;
            startElement = null;
            endSet = new ElementDragTool();
            endSet.setFilter(algorithm.getInputFilter());
            endElement = endSet.createElements()[0];
            hasEnd = false;
            break;
        }
    }

    public void onMousePressed(MouseEvent e, Vec pos, final Canvas source) {
        dragged = false;
        algorithm.setValue(canvas.bufferImage.getContext());
        switch (algorithmType) {
        case 0:
            ((PointValue) startElement).setPosition(pos);
            startSet.setCanvas(source);
            startSet.setCanvas(canvas);
            startSet.moveTo(pos);
            startSet.update();
            // A hit is reused only if isAcceptable allows it, which it always does by default.
            // Otherwise a new point at pos is created and previewed.
            if (startSet.hasHit() && isAcceptable(startSet)) {
                startElement = startSet.getHitElement();
                needsNewStart = false;
            } else {
                startElement = startSet
                        .createNew(canvas.bufferImage.getContext());
                canvas.addPreview(startElement);
                onPointAdded(startElement, 0);
                needsNewStart = true;
            }
            break;

        case 1:
            // Type 1 needs exactly one element under the pixel. With zero or several, press
            // returns before any preview, and since hasEnd stays false, drag and release do
            // nothing.
            source.collectAt(view, e.getX(), e
                    .getY());
            hasEnd = view.size() == 1;
            if (hasEnd)
                startElement = view.get(0);
            else
                return;
            needsNewStart = false;
            break;

        case 2:
            // Type 2 leaves startElement null and always has an end.
            source.collectAt(view, e.getX(), e.getY());
            hasEnd = true;
            break;

        default:
            break;
        }
        // All three known types set up the end the same way, so every press starts with an end
        // that still has to be created.
        switch (algorithmType) {
        case 0:
            endSet.setCanvas(source);
            endSet.setCanvas(canvas);
            endSet.moveTo(pos);
            endSet.update();
            needsNewEnd = true;
            canvas.addPreview(endElement);
            onPointAdded(endElement, 1);
            break;

        case 1:
            endSet.setCanvas(source);
            endSet.setCanvas(canvas);
            endSet.moveTo(pos);
            endSet.update();
            needsNewEnd = true;
            canvas.addPreview(endElement);
            onPointAdded(endElement, 1);
            break;

        case 2:
            endSet.setCanvas(source);
            endSet.setCanvas(canvas);
            endSet.moveTo(pos);
            endSet.update();
            needsNewEnd = true;
            canvas.addPreview(endElement);
            onPointAdded(endElement, 1);
            break;
        }
        ConstructionInput input = new ConstructionInput();
        input.add(startElement);
        input.add(endElement);
        // Builds a preview from start and end; for type 2 the input receives a null start.
        algorithm.buildFrom(input);
        PGElement currentOutput[] = algorithm.getDependents();
        for (int i = 0; i < currentOutput.length; i++) {
            // The element being built is no hit for its own end, as the handles are not.
            currentOutput[i].inactive = true;
            canvas.addPreview(currentOutput[i]);
            onElementAdded(currentOutput[i], i);
        }
        canvas.redraw();
    }

    /**
     * Default accepts every hit; a subclass can reject start candidates here.
     */
    public boolean isAcceptable(ElementDragTool set) {
        return true;
    }

    public void onElementAdded(PGElement element, int state) {

    }

    public void onPointAdded(PGElement element, int state) {

    }

    public void onMouseDragged(MouseEvent e, Vec pos, Canvas source) {
        // Only the end follows the pointer, yet dragged is set even when there is no end.
        if (endElement != null && hasEnd) {
            endSet.moveTo(pos);
            canvas.redraw();
        }
        dragged = true;
    }

    public void onMouseReleased(MouseEvent e, Vec pos, Canvas source) {
        finished = false;
        if (hasEnd && dragged) {
            onMouseDragged(e, pos, source);
            refreshEndpoint();

            canvas.clearPreview();
            // Start and end coincide: discard and start over
            if (algorithmType != 2
                    && (((PGFlatElement) startElement).coord.sameAs(((PGFlatElement) endElement).coord) || startElement == endElement)) {

                // Type 2 never reaches here, because its null start would break the cast above.
                // For the other types, both ends are dropped and a fresh algorithm waits for the
                // next press.
                endElement = null;
                startElement = null;
                createAlgorithm();
                Dispatcher.instance.update(canvas);
                return;
            }

            finished = true;
            // Only newly created ends become real elements: they get the default style, the canvas
            // view of them is taken, and adjustElement is called with 0 for the start and 1 for
            // the end.
            if (needsNewStart && startElement != null) {
                startElement.style = ElementStyle.DEFAULT_STYLE;
                startElement = canvas
                        .getElementView(startElement);
                startElement = adjustElement(startElement, 0);
                source.refreshAll();
                endSet.moveTo(pos);
                canvas.redraw();
            }
            if (needsNewEnd && endElement != null) {
                endElement.style = ElementStyle.DEFAULT_STYLE;
                endElement = canvas.getElementView(endElement);
                endElement = adjustElement(endElement, 1);
            }
            // Commits only when start and end differ. For example, a type 0 gesture with both ends
            // at (2, 3) was already rejected above, while type 2 with a null start always passes.
            if (startElement != endElement && (startElement == null || !((PGFlatElement) startElement).coord.sameAs(((PGFlatElement) endElement).coord))) {
                ConstructionInput input = new ConstructionInput();
                input.add(startElement);
                input.add(endElement);
                algorithm.buildFrom(input);
                algorithm.prepareRender();
                algorithm.notifyChanged();
                algorithm.getOrder();

                // Outputs lose preview styling and inactivity. The hooks see each removed preview
                // and its created view, and the view's algorithm refreshes.
                PGElement[] oldOutput = algorithm.getOutput();
                for (int l = 0; l < oldOutput.length; l++) {
                    oldOutput[l].style = ElementStyle.DEFAULT_STYLE;
                    oldOutput[l].inactive = false;
                    onElementRemoved(oldOutput[l]);
                    PGElement nov = canvas
                            .getElementView(oldOutput[l]);
                    onElementCreated(nov);
                    nov.algorithm.refresh();
                }
                canvas.bufferImage.registerOutputs(oldOutput);
            }
            canvas.undoManager.addAction((Selection2) null);
            Dispatcher.instance.update(canvas);

            // A fresh algorithm readies the tool for the next construction.
            createAlgorithm();
        }
        // A press and release without a drag drops the preview and the end tool's hits, then
        // starts over.
        if (!dragged && hasEnd) {
            endSet.clearHits();
            canvas.clearPreview();
            Dispatcher.instance.update(canvas);

            createAlgorithm();
        }
    }

    private void refreshEndpoint() {
        // The end is settled in one of three ways: an attached element when hasPendingStep(2)
        // holds (never by default), the hit under the end tool, or a new element.
        if(hasPendingStep(2)){
            endElement = endSet.createAttached(canvas
                    .bufferImage.getContext());
            needsNewEnd = true;
            endElement.algorithm.prepareRender();
        }else if (endSet.hasHit()) {
            endElement = endSet.pickHit();
            needsNewEnd = false;
        } else {
            endElement = endSet.createNew(canvas
                    .bufferImage.getContext());
            needsNewEnd = true;
            endElement.algorithm.prepareRender();
        }
    }

    public boolean hasPendingStep(int step) {
        return false;
    }

    public void onElementRemoved(PGElement element) {
    }

    public void onElementCreated(PGElement element) {
    }

    public PGElement adjustElement(PGElement pgelement, int i) {
        return pgelement;
    }

    /**
     * legalParameters returns this very array, not a copy.
     */
    private static final String ALGORITHM_NAMES[] = { "algorithms.Join",
            "algorithms.Parallel", "algorithms.Orthogonal",
            "algorithms.CircleMP", "algorithms.Mid", "algorithms.Segment" };

    public static String[] legalParameters() {
        return ALGORITHM_NAMES;
    }

    public String getUndoName() {
        return "multiadd." + algorithmClass.getName();
    }

    public String describe() {
        return getClass().getName() + "(" + algorithmClass.getName() + ")";
    }

    /**
     * Creates the algorithm lazily, then tries to build straight from the selection.
     */
    public void clearSelection() {
        super.clearSelection();
        if (algorithm == null)
            createAlgorithm();
        recompute();
    }

    public void onActivate() {
        super.onActivate();
    }

    public static Class classCache;

    /**
     * Loads java.lang.Class once into the static cache; setArgument then expects a Class.
     */
    public Class getArgumentType() {
        return classCache != null ? classCache : (classCache = loadClass("java.lang.Class"));
    }

    public void setArgument(Object arg) {
        LOG.debug("set class info " + arg);
        algorithmClass = (Class) arg;
    }

    /**
     * Collects the elements under the clicked pixel into view and passes them to applySelection.
     */
    public void onMouseClicked(MouseEvent e, Vec pos, Canvas source) {
        source.collectAt(view, e.getX(), e
                .getY());
        canvas.bufferImage.applySelection(view);
    }

    // Builds the construction directly from the current selection when it fits the algorithm
    public void recompute() {
        // Nothing happens unless the selection is complete for the algorithm.
        ConstructionInput in = canvas.bufferImage.getSelectedElements();
        if (algorithm.isComplete(in)) {
            algorithm.getDependents();
            algorithm.buildFrom(in);
            algorithm.prepareRender();

            algorithm.notifyChanged();
            algorithm.getOrder();

            PGElement oldOutput[] = algorithm.getOutput();
            for (int j = 0; j < oldOutput.length; j++) {
                PGElement nov = canvas
                        .getElementView(oldOutput[j]);

                canvas.bufferImage.markChanged(nov);
            }

            // A fresh instance replaces the one that just built the construction. If instantiation
            // fails, the old instance is kept and setValue runs on it again.
            try {
                algorithm = (MultiAddable) algorithmClass
                        .newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }

            algorithm.setValue(canvas
                    .bufferImage.getContext());

            canvas.undoManager.addAction((Selection2) null);
            Dispatcher.instance.update(canvas);
        }
    }

    public void showTitle(Dispatcher d) {
        d.setStatus(Messages.getMessage(getUndoName()));
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * throws clause.
     */
    public static Class loadClass(String className) {
        Class clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return clazz;
    }
}
