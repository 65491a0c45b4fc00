package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * Base class of the scribble modes: manages the selected scribble items, their
 * overlays and the mouse tools.
 */
public abstract class AbstractScribbleMode extends Tool implements Entity, AnalyzerGroup {

    private static final CindyLogger LOG =
        CindyLogger.forKey("de.telnetec.strokes.ScribbleMode");

    /**
     * The stroke-cache and analysis are encapsulated in this context object
     */
    private StrokeRecorder canvasContext;

    /**
     * assigned painters
     */
    private GraphicsVisitor[] overlays;

    /**
     * assigned classes
     */
    private Labeled[] elements;

    /**
     * current state
     */
    private Vector selection;

    private AnalysatorHinter repaintScheduler;

    /**
     * Model of the settings panel.
     */
    public StrokeInspectorConfigurator toolbarModel;

    /**
     * Controls the visual behavior when going over an object.
     */
    private PGElement hoveredElement;

    /**
     * Canvas kept with its overlays in debug mode.
     */
    public Canvas pendingCanvas;

    /**
     * finally a tool for dragging
     */
    private DragTool2 selectTool;

    /**
     * mouse tools, tried in order
     */
    private MouseTool[] tools;

    /**
     * The active stroke tool.
     */
    private MouseTool activeTool;

    /**
     * The most relevant single item for recording strokes.
     */
    private Renderable bestItem;

    /**
     * The argument that was passed to the mode
     */
    private String argument;

    /**
     * Whether the scribble mode is currently in debug mode. If so, strokes are
     * not removed from the canvas automatically.
     */
    private boolean debugMode;

    /**
     * A cache for the mode settings dialog.
     */
    private Vector inspectorItems;

    /**
     * All scribble items.
     */
    private Renderable[] scribbleItems;

    /**
     * Shows the original mode settings dialog.
     */
    public static final Attribute inspectorButton =
        new ButtonElement(0, 4, 0, 203,
            "inspector.show.scribble.inspector.buttontext", null);

    /**
     * Saves inspector panel configuration as default.
     */
    public static final Attribute saveConfigButton =
        new ButtonElement(8, 1, 0, 217,
            "inspector.scribble.saveconfig.buttontext", null);

    /**
     * Mouse tools are tried in this order, so selectTool gets the first chance at each press.
     */
    public AbstractScribbleMode(){
        selection = new Vector();
        repaintScheduler = new AnalysatorHinter(this);
        selectTool = new DragTool2();
        tools = new MouseTool[]{
            selectTool,
            new MouseHandler(this),
        };
    }

    /**
     * Creates the mode's settings items once.
     */
    public void initInspectorItems() {
        // Runs only once; later calls keep the first items.
        if (inspectorItems != null)
            return;

        inspectorItems = new Vector();
        inspectorItems.add(inspectorButton);
        inspectorItems.add(saveConfigButton);
        // Each item's count becomes the key of its checkbox. findItem and render match it against
        // getBottom, where 203 and 217 are taken by the two buttons.
        scribbleItems = createItems();

        for (int i = 0; i < scribbleItems.length; i++) {
            Renderable item = scribbleItems[i];
            BooleanParameter param = new BooleanParameter(
                8, 0, i, item.getCount());
            inspectorItems.add(param);
        }
    }

    /**
     * The attribute list is just the settings dialog.
     */
    public Vector getAttributeList() {
        return inspectorItems;
    }

    /**
     * Renderer callback
     */
    public void render(Attribute n, ValueSource state)
            throws IllegalValueException, ConstraintException {
        // 217 and 203 are the bottoms of saveConfigButton and inspectorButton, so an item whose
        // count is one of these never reaches the default branch.
        switch (n.getBottom()) {
        case 217:
            StrokeInspectorConfigurator.getInstance(dispatcher)
                .saveDefaults();
            Dialogs.showMessage("scribble.config.save.title",
                "scribble.config.save.message", 1);
            break;

        case 203:
            StrokeInspectorConfigurator.getInstance(dispatcher).refresh();
            break;

        default:
            {
                Renderable item = findItem(n);
                if (item == null)
                    throw new ConstraintException(this, n, state);
                // A copy is built instead of changing selection in place, because setSelection
                // passes the old and the new vector to updateMembers.
                if (state.asBoolean()) {
                    if (!selection.contains(item)) {
                        Vector sl = new Vector();
                        sl.addAll(selection);
                        sl.add(item);
                        setSelection(sl);
                    }
                } else {
                    if (selection.contains(item)) {
                        Vector sl = new Vector();
                        sl.addAll(selection);
                        sl.remove(item);
                        setSelection(sl);
                    }
                }
            }
        }
    }

    /**
     * Returns null when no item has this count. scribbleItems must already exist from
     * initInspectorItems.
     */
    private Renderable findItem(Attribute n) {
        // find the item
        Renderable item = null;
        for (int i = 0; i < scribbleItems.length; i++) {
            Renderable r = scribbleItems[i];
            if (r.getCount() == n.getBottom()) {
                item = r;
                break;
            }
        }
        return item;
    }

    /**
     * Reports the state of a settings item.
     */
    public Object evaluate(Attribute n, Formatter fmt)
            throws ConstraintException {
        // The buttons always report TRUE.
        switch (n.getBottom()) {
        case 203:
            return Boolean.TRUE;
        case 217:
            return Boolean.TRUE;
        default:
            {
                Renderable item = findItem(n);
                if (item == null)
                    throw new ConstraintException(this, n, null);
                return selection.contains(item) ? Boolean.TRUE : Boolean.FALSE;
            }
        }
    }

    public Entity[] getChildren() {
        return new Entity[0];
    }

    public Renderable getBestItem() {
        return bestItem;
    }

    /**
     * Picks the selected item with the highest depth.
     */
    public void selectDominantItem() {
        // Only depths above 0 are chosen, and on a tie the earlier item wins. With no such item,
        // bestItem becomes null.
        int maxDepth = 0;
        Renderable sel = null;
        for (int i = 0; i < selection.size(); i++) {
            Renderable r = (Renderable) selection.get(i);
            int depth = r.getDepth();

            if (LOG.isEnabled()) {
                LOG.warn(r.getLabel() + ": " + depth);
            }
            if (depth > maxDepth) {
                maxDepth = depth;
                sel = r;
            }
        }
        bestItem = sel;
    }

    /**
     * Adds new overlay graphics to the canvas overlay list and removes old
     * overlays, if any.
     *
     * @param canvas
     */
    public void addOverlays(Canvas canvas) {
        // Removing first keeps overlays from being added twice.
        removeOverlays(canvas);

        // overlays must have been set through setOverlays before this runs.
        for (int i = 0; i < overlays.length; i++) {
            overlays[i].setContext(canvasContext);
            canvas.addDrawable(overlays[i]);
        }

        // removeOverlays has just attached the repaint scheduler; it stays detached while the
        // overlays are shown.
        canvas.removeDrawable(repaintScheduler);
    }

    /**
     * Removes the overlays created by this mode.
     *
     * @param canvas
     */
    public void removeOverlays(Canvas canvas) {
        // remove previous overlays
        GraphicsVisitor[] old = createOverlays();
        // Removal goes by the instances createOverlays returns now, not by the stored overlays
        // array.
        for (int i = 0; i < old.length; i++) {
            canvas.removeDrawable(old[i]);
        }
        // The scheduler is attached again once the overlays are gone.
        canvas.addDrawable(repaintScheduler);
    }

    public void setOverlays(GraphicsVisitor[] ol) {
        overlays = ol;

        // In debug mode the canvas kept on release gets the new overlays at once.
        if (pendingCanvas != null) {
            // refresh the canvas kept in debug mode
            addOverlays(pendingCanvas);
            pendingCanvas.invalidate();
            pendingCanvas.repaint();
        }
    }

    /**
     * Change the current selection.
     *
     */
    public void setSelection(Vector selection) {
        // Runs before the field is replaced, since it needs the old selection.
        toolbarModel.updateMembers(this.selection, selection);
        // The caller's vector is stored as is, not copied.
        this.selection = selection;

        // rebind the stroke drag tool
        selectTool.setClickHandler((ClickHandler) null);
        // The click handler ends up as the last selected item labelled "SelectA", or null if there
        // is none.
        for (int i = 0; i < selection.size(); i++) {
            Renderable r = (Renderable) selection.get(i);
            r.setContext(canvasContext);

            if (r.getLabel().equals("SelectA")) {
                selectTool.setClickHandler((ClickHandler) r);
            }
        }
        // A kept debug canvas is dropped on every selection change.
        pendingCanvas = null;
        elements = collectElements(selection);
    }

    /**
     * Collects the distinct elements of all items in the selection.
     */
    public static Labeled[] collectElements(Vector selection) {
        // Duplicates, judged by equals through contains, are kept once, in order of first
        // appearance.
        Vector v = new Vector();
        for (int i = 0; i < selection.size(); i++) {
            Renderable r = (Renderable) selection.get(i);
            Labeled[] created = r.getChildren2();
            for (int j = 0; j < created.length; j++) {
                if (!v.contains(created[j])) {
                    v.addElement(created[j]);
                }
            }
        }
        Labeled[] array = new Labeled[v.size()];
        for (int i = 0; i < v.size(); i++) {
            array[i] = (Labeled) v.elementAt(i);
        }
        return array;
    }

    /**
     * current selection
     */
    public Vector getSelection() {
        return selection;
    }

    /**
     * query stroke recorder
     */
    public StrokeRecorder getCanvasContext() {
        return canvasContext;
    }

    /**
     * Adds the Scribble to the canvas and
     * transfers the context object to the selection marks.
     *
     * @param canvas
     */
    public void setCanvas(Canvas canvas) {
        // The old recorder is cleared before a new one replaces it.
        if (canvasContext != null) {
            canvasContext.clear();
        }
        canvasContext = new StrokeRecorder(canvas);

        // hand over context
        for (int i = 0; i < selection.size(); i++) {
            ((Renderable) selection.get(i)).setContext(canvasContext);
        }

        // add the overlays
        addOverlays(canvas);

        // elements is only set by setSelection, so that must have run first.
        for (int i = 0; i < elements.length; i++) {
            elements[i].setContext(canvasContext);
        }
    }

    /**
     * Hands the dispatcher to the repaint scheduler.
     */
    public void scheduleRepaint() {
        repaintScheduler.setDispatcher(dispatcher);
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    /** the name ScribbleGraph gives the dispatcher, whose graph algorithm it draws into */
    public Dispatcher owner;

    /* the AnalyzerGroup names of the analyzers, the selection and the overlays */
    public Analyzer[] getAnalyzers() {
        Renderable[] items = createItems();
        Analyzer[] analyzers = new Analyzer[items.length];
        System.arraycopy(items, 0, analyzers, 0, items.length);
        return analyzers;
    }

    public Vector getActiveAnalyzers() {
        return getSelection();
    }

    public void setActiveAnalyzers(Vector analyzers) {
        setSelection(analyzers);
    }

    public boolean[] getDefaultSelection() {
        return getEnabledFlags();
    }

    public boolean[] getStyleSelection() {
        return getVisibilityFlags();
    }

    public StrokeStyle[] getStyles() {
        GraphicsVisitor[] overlays = createOverlays();
        StrokeStyle[] styles = new StrokeStyle[overlays.length];
        System.arraycopy(overlays, 0, styles, 0, overlays.length);
        return styles;
    }

    public void setStyles(StrokeStyle[] styles) {
        GraphicsVisitor[] overlays = new GraphicsVisitor[styles.length];
        System.arraycopy(styles, 0, overlays, 0, styles.length);
        setOverlays(overlays);
    }

    public Dispatcher getContext() {
        return dispatcher;
    }

    public void setDispatcher(Dispatcher dispatcher) {
        super.setDispatcher(dispatcher);
        owner = dispatcher;

        // Calls createItems again instead of using scribbleItems.
        Renderable[] items = createItems();
        for (int i = 0; i < items.length; i++) {
            items[i].init(dispatcher);
        }
    }

    /**
     * method to delegate the events to more handler class(es)
     */
    public void onMousePressed(final MouseEvent e, Vec mousePosition,
            Canvas canvas) {
        // If no tool accepts, activeTool stays null and the call below throws, so one tool must
        // accept every press.
        activeTool = null;
        for (int i = 0; i < tools.length; i++) {
            MouseTool tool = tools[i];
            if (tool.accepts(e, mousePosition, canvas)) {
                activeTool = tool;
                break;
            }
        }

        activeTool.mousePressed(e, mousePosition, canvas, dispatcher);
    }

    /**
     * Stop a sketch: after a delay the overlay is faded out, but only if the
     * canvasContext hasn't changed in the meantime.
     */
    public void onMouseReleased(final MouseEvent e, Vec mousePosition,
            final Canvas canvas) {
        // Release and drag go to the tool picked on press.
        activeTool.mouseReleased(e, mousePosition, canvas);

        // Delay in milliseconds before the repaint scheduler is attached again.
        long cleanupTimeout = 1500;
        if (debugMode) {
            // don't hide the structures
            pendingCanvas = canvas;
        } else {
            // The overlays are removed at once.
            for (int i = 0; i < overlays.length; i++) {
                canvas.removeDrawable(overlays[i]);
            }

            final StrokeRecorder savedContext = canvasContext;
            new Thread(new Runnable() {
                public void run() {
                    // An interrupt only cuts the wait short; the check below still runs.
                    try {
                        Thread.sleep(cleanupTimeout);
                    } catch (InterruptedException ex) {
                    }
                    // If setCanvas has made a new recorder in the meantime, this release does
                    // nothing more.
                    if (savedContext == canvasContext) {
                        canvas.addDrawable(repaintScheduler);
                        canvas.redraw();
                    }
                }
            }).start();
        }
    }

    public void onMouseDragged(MouseEvent e, Vec mousePosition, Canvas canvas) {
        activeTool.mouseDragged(e, mousePosition, canvas);
    }

    public void onMouseClicked(MouseEvent e, Vec mousePosition, Canvas canvas) {}

    /**
     * Highlights the element under the mouse.
     */
    public void onMouseMoved(MouseEvent e, Vec display, Canvas canvas) {
        int my = e.getY();
        Expression di = canvas.elementNear(e.getX(), my);

        // Un-highlights the previous element once the mouse has left it.
        if (hoveredElement != null
                && (di == null || hoveredElement != di.element)) {
            hoveredElement.setHighlighted(false);
            Dispatcher.jobQueue.enqueue(dispatcher);
        }

        if (di != null) {
            hoveredElement = di.element;
        } else {
            hoveredElement = null;
        }

        if (hoveredElement != null) {
            hoveredElement.setHighlighted(true);
            Dispatcher.jobQueue.enqueue(dispatcher);
        }
    }

    /**
     * Prepares the settings items, reads the debug argument and activates the
     * settings panel model.
     */
    public void clearSelection() {
        super.clearSelection();
        initInspectorItems();

        // argument must be set before this runs; "debug" in any letter case turns debug mode on.
        debugMode = argument.toLowerCase().equals("debug");

        toolbarModel = StrokeInspectorConfigurator.getInstance(dispatcher);
        toolbarModel.apply(this);
        toolbarModel.activate();
    }

    /**
     * Removes the kept overlays and deactivates the settings panel model.
     */
    public void onActivate() {
        super.onActivate();

        // remove previous canvas overlays
        if (pendingCanvas != null) {
            // This also attaches the repaint scheduler to that canvas again.
            removeOverlays(pendingCanvas);
        }
        toolbarModel.deactivate();

    }

    /**
     * The mode takes a String argument.
     */
    public Class getArgumentType() {
        return String.class;
    }

    /**
     * pass-through
     */
    public void setArgument(Object s) {
        argument = (String) s;
    }

    /**
     * describe scribble label
     */
    public String describe() {
        // A null argument shows as empty parentheses.
        return getClass().getName() + "(" + (argument!=null ?argument :"") +")";
    }

    /**
     * create the scribble items
     */
    public abstract Renderable[] createItems();

    public abstract boolean[] getVisibilityFlags();

    public abstract boolean[] getEnabledFlags();

    /**
     * overlays
     */
    public abstract GraphicsVisitor[] createOverlays();
}
