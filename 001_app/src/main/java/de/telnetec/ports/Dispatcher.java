package de.telnetec.ports;

import app.ui.Algorithm;
import app.ui.Animation;
import app.ui.Appearances;
import app.ui.AnimationGroup;
import app.ui.Attribute;
import app.ui.Canvas;
import app.ui.CircuitCanvas;
import app.ui.ComponentFactory2;
import app.ui.ConstraintException;
import app.ui.ComponentFactory2;
import app.ui.Construction;
import app.ui.Layer2;
import app.ui.Config;
import app.ui.Context;
import app.ui.DispatchHandler;
import app.ui.DispatcherHook;
import app.ui.ElementList2;
import app.ui.Entity;
import app.ui.Exporter;
import app.ui.FileOps;
import app.ui.Flag;
import app.ui.ExerciseStep;
import app.ui.Formatter;
import app.ui.FreeAlgorithm;
import app.ui.Graph;
import app.ui.GraphBuilder;
import app.ui.IllegalValueException;
import app.ui.InputSection;
import app.ui.Instance;
import app.ui.Label;
import app.ui.MainView;
import app.ui.ModeController;
import app.ui.ModeFactory;
import app.ui.ModeSwitcher;
import app.ui.ModelHolder;
import app.ui.ModelState;
import app.ui.MouseState;
import app.ui.Overlay;
import app.ui.PortList;
import app.ui.PortWindow;
import app.ui.Preferences;
import app.ui.RemovalRecorder;
import app.ui.ScriptConsole;
import app.ui.ScriptTreeModel;
import app.ui.SymbolScope;
import app.ui.ScriptUtils;
import app.ui.ScriptWriter;
import app.ui.ShapeBuilder;
import app.ui.StateListener;
import app.ui.Theme;
import app.ui.Tool;
import app.ui.SwingUtil;
import app.ui.UndoManager;
import app.ui.UndoManager2;
import app.ui.Updatable;
import app.ui.ValueSource;

import de.telnetec.actions.CreateGraphAlgorithm;
import de.telnetec.animations.Simulation;
import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.applet.AppletContext;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The hub of one document: its construction, modes and actions, undo history, ports and
 * animations. All dispatchers share one job queue, run by the thread "JobExecutor".
 */
public class Dispatcher implements Entity, Updatable {
    /** window name -> Dispatcher */
    public static Hashtable instances = new Hashtable();

    public static final ModelState jobQueue = new ModelState();
    /** the names the callers give jobQueue */
    public static final ModelState instance = jobQueue, updater = jobQueue, current = jobQueue,
            actionStack = jobQueue, scheduler = jobQueue, toolManager = jobQueue,
            repaintQueue = jobQueue, repaintTask = jobQueue, global = jobQueue,
            eventQueue = jobQueue, changeLog = jobQueue, tasks = jobQueue, sphereListener = jobQueue,
            listeners = jobQueue;

    /** Set while a file of format version 1.0 is read: colors are palette indices then. */
    public static boolean legacyFormat = false;

    private static int count = 0;

    public String name;
    /** keeps the toolbars loaded from this document's file apart from those of others */
    public int kernelId;
    public Construction construction = new Construction();
    /** other names of construction, the same object */
    public final Construction controller = construction, kernel = construction,
        model = construction, bufferImage = construction, environment = construction,
        geometrySettings = construction, context = construction, session = construction;
    public Formatter formatSettings;
    /** the names the script functions give formatSettings (print, text, err) */
    public Formatter formatter, numberFormat, elementViews;
    public ModeFactory modeFactory;
    /** the name CustomControl gives modeFactory */
    public ModeFactory instanceStore;
    public ModeSwitcher toolHolder;
    /** the name the menus give toolHolder */
    public ModeSwitcher modeSwitcher;
    /** the tools used while alt or ctrl is held */
    public ModelHolder altToolHolder = new ModelHolder("AltMode");
    public ModelHolder ctrlToolHolder = new ModelHolder("CtrlMode");
    public UndoManager undoManager;
    /** the names RedefinePoint and the text tool give undoManager */
    public UndoManager history, selected;
    public PortList portList = new PortList();
    /** the name the drag modes give portList, to have the ports drawn anew */
    public PortList renderer = portList;
    public MouseState mouseState = new MouseState();
    /** how the ports draw: the spherical view's zoom slider sets it while it is dragged */
    public DrawMode dragState = new DrawMode();
    /** the peer that mirrors this document's drags, if one is connected */
    public ScriptWriter scriptWriter;
    public AnimationGroup animationGroup;
    /** the simulation; the drag modes call it infoPanel */
    public Simulation animation, infoPanel;
    public ModeController modeController;
    /** whether the animation controls show on the ports */
    public Flag controls = new Flag("controls", true);
    public int animationCount;
    public double dragSpeed;
    /** told after each animation step, if set */
    public DispatchHandler listener;
    public ElementList2 elementList;
    /** the name MultiAdd gives elementList */
    public ElementList2 currentGraphics;
    /** the port the user works in */
    public Canvas canvas;
    /** other names of canvas, set with it */
    public Canvas view, display;
    /** the name InfoMenuTool gives canvas */
    public Canvas document;
    public double time;
    public AppletContext appletContext;
    /** remote changes are ignored while set */
    public boolean locked;
    public MainView window;
    /** the menus' entries, from the preferences file.menu.default etc. */
    public Instance[] fileActions;
    public Instance[] editActions;
    public Instance[] helpActions;
    public Instance[] modeActions;
    public Theme theme = new Theme();
    /** the circuit editor, made on first use (createDrawingPanel); the names its callers give it */
    public CircuitCanvas drawingPanel, circuit, views;
    /** the name GeoExport gives this dispatcher, to have what a circuit exports recomputed */
    public Dispatcher netlist = this;
    /** the styles new elements of the document get (the scribble analyzers' midpoint) */
    public Appearances appearances = new Appearances();
    /** the name DefineLocus gives this dispatcher, to number the layers of new loci */
    public Dispatcher factory = this;
    private int layers;
    /** the script drawing settings (CindyScriptCompiler.getConfig), which also collect what scripts draw */
    public Config config = new Config();
    public ShapeBuilder shapeBuilder = config;
    /** the name ScriptTreeModel gives shapeBuilder */
    public ShapeBuilder board = shapeBuilder;
    public ScriptTreeModel scripting;
    /** the script console, which Windows > Script Console shows */
    public ScriptConsole console = new ScriptConsole();
    /** unit of lengths: 0 none, 1 cm, 2 mm, 3 inch (Formatter.distanceFormat) */
    public int distanceFormat;
    /** told of the elements an undo step removes, if set */
    public RemovalRecorder recorder;
    /** where the mouse was last used, and in which port, for the scripts' mouse events */
    public Vec mouse = new Vec();
    public Canvas mousePort;
    /** the last status message of a mode */
    public String status = "";

    /** the animation engine under the name NameMapSync writes a redefined point's behaviors by */
    public Simulation serializer;
    /** the current mode; Move until one is chosen */
    public Tool getMode() {
        return (Tool) (toolHolder.getValue() != null ? toolHolder.getValue() : altToolHolder.getValue());
    }

    /** the exercise of the document, or null */
    private InputSection exercise;
    /** the graph algorithm run on the construction, or null */
    public GraphBuilder graphBuilder;
    /** the hooks of the installed graph algorithm */
    private Vector hooks = new Vector();
    /** a new element that follows the mouse before it is added */
    private PGElement dragged;

    /** toolbar entries set by the document's file, by toolbar name */
    private Hashtable toolbars = new Hashtable();
    /** the document's own toolbar (magic.disp) */
    private String dispatcherToolbar = "";

    /** script engines by class name */
    private Hashtable modules = new Hashtable();

    public Dispatcher() {
        count++;
        kernelId = count;
        construction.dispatcher = this;
        name = "Construction" + count;
        formatSettings = new Formatter(this);
        formatter = numberFormat = elementViews = formatSettings;
        modeFactory = new ModeFactory(this);
        instanceStore = modeFactory;
        toolHolder = new ModeSwitcher("Mode", false, this);
        modeSwitcher = toolHolder;
        undoManager = new UndoManager(this);
        history = selected = undoManager;
        animationGroup = new AnimationGroup(this);
        animation = infoPanel = serializer = new Simulation(this);
        construction.gravity = animation.masses;
        modeController = new ModeController(this);
        modeController.bind(animationGroup);
        elementList = currentGraphics = new ElementList2(this);
        scripting = new SymbolScope(this);
        config.console = scripting;
        scripting.addTextListener(console);
        altToolHolder.setValue(modeFactory.getMode("modes.Move()", null));
        ctrlToolHolder.setValue(modeFactory.getMode("modes.Move()", null));
        fileActions = modeFactory.instantiate(Preferences.getDefaultMenu("file.menu.", "default"), false);
        editActions = modeFactory.instantiate(Preferences.getDefaultMenu("edit.menu.", "default"), false);
        helpActions = modeFactory.instantiate(Preferences.getDefaultMenu("help.menu.", "default"), false);
        modeActions = modeFactory.instantiate(Preferences.getDefaultMenu("modes.menu.", "default"), false);
        instances.put(name, this);
    }

    /**
     * Instantiates prefix + name with its no-arg constructor (ports and objects of a file). A
     * port of a kind that a document shows, and that the file being read into that document has
     * not set up yet, is that shown port, so the file's settings go to the view.
     */
    public static Object createInstance(String name, String prefix) throws Exception {
        Class c = Class.forName(prefix + name);
        for (int i = 0; i < shownPorts.size(); i++) {
            if (shownPorts.elementAt(i).getClass() == c) {
                return shownPorts.remove(i);
            }
        }
        return c.newInstance();
    }

    /** the ports of the document being read (clear), that its file has not set up yet */
    private static Vector shownPorts = new Vector();

    /**
     * Called before a file sets up an object it names (a port, a behavior): a port gets this
     * dispatcher.
     */
    public void beginConfiguration(Object o) {
        if (o instanceof Canvas) {
            ((Canvas) o).setDispatcher(this);
        }
    }

    /**
     * Called when the file has set the object up: a new port opens in a window of its own, as
     * the Windows menu opens it, and so joins the ports; a shown one takes the size the file
     * gives it.
     */
    public void endConfiguration(Object o) {
        if (o instanceof Canvas) {
            for (int i = 0; i < portList.getCount(); i++) {
                if (portList.getPort(i) == o) {
                    if (window != null) window.getWindow().pack();
                    return;
                }
            }
            final Canvas port = (Canvas) o;
            SwingUtil.runOnEventThread(new Runnable() {
                public void run() {
                    PortWindow.open(Dispatcher.this, port);
                }
            });
        }
    }

    public void setInput(InputSection input) {
        exercise = input;
    }

    /** Makes the circuit editor of this document. */
    public void createDrawingPanel() {
        drawingPanel = circuit = views = new CircuitCanvas(this);
        drawingPanel.theme = theme;
    }

    /** Recomputes an algorithm a circuit drives, and what depends on it. */
    public void register(Exporter exporter) {
        exporter.prepareRender();
        construction.startMove(exporter);
    }

    public InputSection getExercise() {
        return exercise;
    }

    /**
     * The exercise takes the arrows between its steps that a file names.
     */
    public InputSection getArrows() {
        return exercise;
    }

    public void addExerciseStep(ExerciseStep step) {
        exercise.addStep(step);
    }

    /**
     * Called when a file has named all steps of the exercise.
     */
    public void finishExercise() {
        exercise.initialize();
        exercise.activate(this, canvas);
        if (window != null) {
            window.showExercise(exercise);
        }
    }

    /**
     * Redraws all ports; what the job queue runs for a queued dispatcher.
     */
    public void runIdle() {
        fireEvent(2);
        portList.refreshAll();
    }

    /**
     * Gives the element to the construction, which may return an equal element it already holds.
     */
    public PGElement addElement(PGElement p) {
        // An element the construction holds already (a new edge the graph tools added) stays.
        if (p.label != null && construction.getElement(p.label) == p) {
            return p;
        }
        PGElement added = construction.addElement(p, this);
        portList.dispatchToPorts(added, this);
        if (exercise != null && exercise.acceptsElement(added)) {
            exercise.elementAppeared(added);
        }
        return added;
    }

    public PGElement insertElement(PGElement p) {
        return addElement(p);
    }

    /** addElement under the name the text tool gives it */
    public PGElement attach(PGElement p) {
        return addElement(p);
    }

    /* the construction's members under the text tool's names for this dispatcher */
    public boolean isBasisMode() {
        return construction.isBasisMode();
    }

    public PGElement getElement(String label) {
        return construction.getElement(label);
    }

    public void renameElement(PGElement p, String label) {
        construction.renameElement(p, label);
    }

    public void markDirty() {
        update();
    }

    public PGElement findInstance(PGElement p) {
        return addElement(p);
    }

    public Object createElement(Algorithm alg, PGElement[] input, boolean shown) {
        return addAlgorithm(alg, input, shown);
    }

    /**
     * Builds the algorithm on the inputs in the current geometry and adds its outputs, shown or,
     * for a mode's helpers, not shown; gives the output, or all of them when there are several.
     */
    public Object addAlgorithm(Algorithm alg, PGElement[] input, boolean shown) {
        alg.setOutput(input);
        alg.getDependents();
        alg.prepareRender();
        alg.setValue(construction.getCurrentState());
        alg.notifyChanged();
        alg.getOrder();
        alg.setShown(shown);
        PGElement[] out = alg.getOutput();
        for (int i = 0; i < out.length; i++) {
            out[i] = addElement(out[i]);
        }
        return out.length == 1 ? (Object) out[0] : out;
    }

    /**
     * Adds an element read into an existing construction; a taken label is replaced by a new one.
     */
    public PGElement addRenamedElement(PGElement p) {
        if (p.label != null && construction.getElement(p.label) != null) {
            p.label = null;
        }
        return addElement(p);
    }

    public void removeElement(PGElement p) {
        construction.removeElement2(p, this);
        if (graphBuilder != null) {
            graphBuilder.elementRemoved(construction, p, p.label);
        }
    }

    /**
     * Removes the outputs of the algorithms, for them to be read in again under the same names:
     * each name goes into names as mapped to itself. Gives the (label, element) pairs that undo
     * puts back.
     */
    public Vector collectDependents(Vector algorithms, Hashtable names) {
        Vector removed = new Vector();
        for (int i = 0; i < algorithms.size(); i++) {
            PGElement[] out = ((Algorithm) algorithms.elementAt(i)).getOutput();
            for (int j = 0; j < out.length; j++) {
                if (out[j].label != null) {
                    names.put(out[j].label, out[j].label);
                }
                removed.addElement(new StringPGPair(out[j].label, out[j]));
                removeElement(out[j]);
            }
        }
        return removed;
    }

    /**
     * Shows an input element of the exercise in the port.
     */
    public void attachInput(PGElement p, Canvas port) {
        port.addElement(p);
        port.addPortButton(p, this);
    }

    /**
     * Where the exercise registers for the scripts' messages.
     */
    public SymbolScope getSymbolScope() {
        return (SymbolScope) scripting;
    }

    public ScriptTreeModel getInputManager() {
        return scripting;
    }

    /**
     * Shows the element in all ports while it is dragged, before it is added (see refreshView).
     */
    public void startDrag(PGElement p) {
        dragged = p;
        portList.dispatchToPorts(p, this);
    }

    /**
     * Called before a mode moves the element: its free algorithm starts a drag.
     */
    public void prepareMove(PGElement p) {
        if (p.algorithm instanceof FreeAlgorithm) {
            ((FreeAlgorithm) p.algorithm).beginDrag();
        }
    }

    /**
     * What a mouse gesture left to be done once the Mouse up scripts have run: the undo step of
     * its changes.
     */
    public UndoManager getInteraction() {
        return undoManager;
    }

    public ScriptWriter getScriptWriter() {
        return scriptWriter;
    }

    /** the elements a mode shows while the user builds them, before they are added */
    private Vector previews = new Vector();

    /**
     * Shows the element in all ports until clearPreview, without adding it (MultiAdd).
     */
    public void addPreview(PGElement p) {
        previews.addElement(p);
        portList.dispatchToPorts(p, this);
    }

    public void clearPreview() {
        for (int i = 0; i < previews.size(); i++) {
            portList.removeElementCompletely((PGElement) previews.elementAt(i));
        }
        previews.removeAllElements();
    }

    /** addElement under the name MultiAdd gives it: the element that stands in the construction */
    public PGElement getElementView(PGElement p) {
        return addElement(p);
    }

    /** A layer number not given out before (DefineLocus: each locus in a layer of its own). */
    public int nextLayer() {
        return ++layers;
    }

    /**
     * Gives a helper point of a mode its point style, and hides it if asked (DefinePolygonPP).
     */
    public void applyStyle(PGElement p, int pointStyle, boolean hidden) {
        p.getStyle().setPointStyle(pointStyle);
        p.hidden = hidden;
        update();
    }

    /**
     * Recomputes the previews, so that a dragged end finds what lies under it, and redraws.
     */
    public void redraw() {
        for (int i = 0; i < previews.size(); i++) {
            ((PGElement) previews.elementAt(i)).algorithm.prepareRender();
        }
        update();
    }

    public void refreshView() {
        if (dragged != null) {
            portList.removeElementCompletely(dragged);
            dragged = null;
        }
    }

    /** Puts the control on each view once, however often its owner registers it. */
    public void addOverlay(Overlay o) {
        for (int i = 0; i < portList.getCount(); i++) {
            portList.getPort(i).removeOverlay(o);
            portList.getPort(i).addOverlay(o);
        }
    }

    public void removeOverlay(Overlay o) {
        for (int i = 0; i < portList.getCount(); i++) {
            portList.getPort(i).removeOverlay(o);
        }
    }

    public void setDistanceFormat(int format) {
        distanceFormat = format;
    }

    public RemovalRecorder getRecorder() {
        return recorder;
    }

    /**
     * The preference entry of the named toolbar; a file may name another (kernel.loadMetaToolbar).
     */
    public String getToolbarValue(String name) {
        String value = (String) toolbars.get(name);
        return value == null ? name : value;
    }

    public void loadMetaToolbar(String name, String value) {
        toolbars.put(name, value);
    }

    public String getDispatcherToolbar() {
        return dispatcherToolbar;
    }

    public void setDispatcherToolbar(String value) {
        dispatcherToolbar = value;
        // the windows show the document's tools (magic.disp) anew
        if (UndoManager2.getInstance() != null) {
            SwingUtil.runOnEventThread(new Runnable() {
                public void run() {
                    UndoManager2.getInstance().rebuildToolbars();
                }
            });
        }
    }

    /** setDispatcherToolbar as a file calls it: the parser hands a string on as a pair */
    public void setDispatcherToolbar(StringPGPair value) {
        setDispatcherToolbar(value.text);
    }

    /** the document whose own tools CustomControl shows: this one */
    public Dispatcher getDocument() {
        return this;
    }

    /** the document's name, under which it is in instances */
    public String getName() {
        return name;
    }

    public GraphBuilder getGraphBuilder() {
        return graphBuilder;
    }

    public GraphBuilder getBuilder() {
        return graphBuilder;
    }

    /**
     * The graph algorithm the pen draws its graph into (ScribbleGraph): the one installed, else
     * the one that only draws (DrawGraph), which the pen's mode installs when it starts.
     */
    public GraphBuilder getAlgorithm() {
        return graphBuilder != null ? graphBuilder : CreateGraphAlgorithm.findAlgorithm("DrawGraph");
    }

    /**
     * Installs the graph algorithm (null: none). The labels and start marks of the one before go;
     * the edges get the direction the new one takes, its graph takes the vertices and edges of
     * the construction, and its overlays show on the ports.
     */
    public void setGraphAlgorithm(GraphBuilder g) {
        GraphBuilder old = graphBuilder;
        graphBuilder = null;
        if (old != null) {
            old.cancel();
            old.reset();
            Object[] views = old.getPjs();
            for (int i = 0; i < views.length; i++) {
                removeOverlay((Overlay) views[i]);
            }
            old.detachAll();
        }
        construction.updateDependentElements(this);
        construction.restoreSpecialVertices();
        if (g != null) {
            g.initialize(this);
            g.graph = new Graph(g);
            graphBuilder = g;
            if (!g.hasEdges()) {
                construction.makeEdgesDirected(g);
            } else if (!g.hasDirectedEdges()) {
                construction.makeEdgesUndirected(g, this);
            }
            construction.addVertices(g);
            construction.addEdges(g);
            Object[] views = g.getPjs();
            for (int i = 0; i < views.length; i++) {
                addOverlay((Overlay) views[i]);
            }
            g.reset();
        }
        update();
    }

    /**
     * Shows the toolbar setting value in the window's toolbar name (kernel.loadMetaToolbar), as
     * CreateGraphAlgorithm does with ("top", "graphalgorithm").
     */
    public void configure(String name, String value, boolean save) {
        loadMetaToolbar(name, value);
        if (window != null) {
            window.rebuildToolbar(name);
        }
    }

    public void addHook(DispatcherHook h) {
        hooks.addElement(h);
    }

    public void removeHook(DispatcherHook h) {
        hooks.removeElement(h);
    }

    /**
     * Writes the dispatcher's own settings as kernel commands of a construction file.
     */
    public void writeSettings(PrintWriter out) {
        animationGroup.writeKernelCommands(out);
    }

    /**
     * Writes each port as "port Name() { ... }" with its settings, as CindyScriptParser.parsePort
     * reads it.
     */
    public void writePortInfo(PrintWriter out) {
        ScriptUtils su = new ScriptUtils(out);
        for (int i = 0; i < portList.getCount(); i++) {
            Canvas port = portList.getPort(i);
            su.openObject("port", port.getClass().getName().substring("de.telnetec.ports.".length()));
            port.save(su);
            su.closeObject();
        }
    }

    /* the kernel commands AnimationGroup.writeKernelCommands writes */
    public void setAcc(Complex steps) {
        animationGroup.acceleration = (int) steps.re;
    }

    public void setFrames(Complex frames) {
        animationGroup.frames = frames.re;
    }

    public void setSpeed(Complex speed) {
        animationGroup.setSpeed(speed.re);
    }

    public void addAnimation(StringPGPair animation) {
        animationGroup.addAnimation((Animation) animation.element);
    }

    /* the kernel commands ScriptTreeModel.save writes for each script */
    private String scriptOccasion, scriptName, scriptCompiler;
    private StringBuffer scriptSource;

    public void newScript(StringPGPair occasion, StringPGPair name) {
        scriptOccasion = occasion.text;
        scriptName = name.text;
        scriptSource = null;
    }

    /** Adds a line of the script: the lines stand apart by ComponentFactory2.LINE_SEPARATOR. */
    public void appendScript(StringPGPair line) {
        if (scriptSource == null) {
            scriptSource = new StringBuffer();
        } else {
            scriptSource.append(ComponentFactory2.LINE_SEPARATOR);
        }
        scriptSource.append(FileOps.replaceAll(line.text, "\\\"", "\""));
    }

    public void setCompiler(StringPGPair compiler) {
        scriptCompiler = compiler.text;
    }

    public void endScript() {
        scripting.addScript(scriptSource == null ? "" : scriptSource.toString(), scriptName,
                scriptOccasion, scriptCompiler);
    }

    /**
     * Whether the document has its window yet.
     */
    public boolean isReady() {
        return window != null;
    }

    public boolean isModified() {
        return construction.modified;
    }

    /**
     * Empties the document, its circuit included, for a file to be read into it.
     */
    public void clear() {
        shownPorts.removeAllElements();
        for (int i = 0; i < portList.getCount(); i++) {
            shownPorts.addElement(portList.getPort(i));
        }
        construction.reset();
        animationGroup.finish();
        modeController.clearSelection();
        if (circuit != null)
            circuit.reset();
        portList.clearState();
        portList.updateCameras();
        undoManager.clearAll();
        update();
    }

    /**
     * Runs one line of the script language.
     */
    public void execute(String command) {
        Context engine = getModule("de.telnetec.geometry.formula.CindyScriptCompiler");
        Label label = engine.compile(command, "Command");
        if (label != null) {
            engine.setActive(true);
            label.evaluate();
            engine.setActive(false);
        }
        update();
    }

    /**
     * Runs the scripts of an occasion (ScriptTreeModel.fireOccasion: 2 draw, 3 move, 6 mouse
     * down ...).
     */
    public void fireEvent(int occasion) {
        // The Draw scripts run on the job queue's thread, the others on the event thread; they
        // share one engine, so one occasion runs at a time.
        synchronized (scripting) {
            currentValue = Construction.getCurrentElementOf(construction);
            scripting.fireOccasion(occasion);
        }
    }

    /** the element being moved while the scripts of a mouse occasion run (mover()), or null */
    public PGElement currentValue;

    public void setState(int occasion) {
        fireEvent(occasion);
    }

    /**
     * After a file is read (1): its scripts are compiled and Init and Move run
     * (ScriptTreeModel.start), unless the file was read by one of those scripts; any other
     * occasion just runs its scripts.
     */
    public void setMode(int occasion) {
        if (occasion != 1) {
            fireEvent(occasion);
        } else if (!startingScripts) {
            startingScripts = true;
            try {
                // not while the Draw scripts run on the job queue's thread (see fireEvent)
                synchronized (scripting) {
                    scripting.start();
                }
            } finally {
                startingScripts = false;
            }
        }
    }

    private boolean startingScripts;

    /**
     * Puts the construction back into a geometry saved before (after a construction-text script
     * read its lines).
     */
    public void restoreState(Layer2 state) {
        if (state != null) {
            construction.model.setValue(state);
        }
    }

    /** fireEvent, under the name LocusInterval fires the move and draw scripts by */
    public void setFlag(int occasion) {
        fireEvent(occasion);
    }

    public void setStatus(String message) {
        status = message;
        construction.propertyName = message;
    }

    public void showStatus(String message) {
        setStatus(message);
    }

    /**
     * The script engine of the given class, made and initialized on first use.
     */
    public Context getService(String className) {
        return getModule(className);
    }

    public Context getModule(String className) {
        Context c = (Context) modules.get(className);
        if (c == null) {
            try {
                c = (Context) Class.forName(className).newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(className);
            }
            c.initialize(this);
            modules.put(className, c);
        }
        return c;
    }

    public void update() {
        if (updateDepth == 0) {
            jobQueue.enqueue(this);
        }
    }

    /** while above 0, the ports are redrawn only at the last endUpdate */
    private int updateDepth;

    /**
     * Brackets changes made in one go, such as a script loading elements.
     */
    public void beginUpdate() {
        updateDepth++;
    }

    public void endUpdate() {
        updateDepth--;
        update();
    }

    public void update(int what) {
        update();
    }

    /**
     * The move modes' step: the scripts of the occasion (3, Move) run, then the ports redraw.
     */
    public void updateView(int occasion) {
        fireEvent(occasion);
        update();
    }

    /**
     * Recomputes the construction after the free algorithm moved its element.
     */
    public void updateAlgorithm(FreeAlgorithm alg) {
        construction.startMove(alg);
    }

    public void runAlgorithm(FreeAlgorithm alg) {
        construction.startMove(alg);
    }

    public Construction getConstruction() {
        return construction;
    }

    /** the name StepDragTool gives the document when it reads a script value and redraws */
    public Dispatcher getEngine() {
        return this;
    }

    /**
     * The value of the script expression (a variable's name), as text.
     */
    public String getValue(String expression) {
        Label label = getModule("de.telnetec.geometry.formula.CindyScriptCompiler").compile(expression, "Value");
        return label == null ? null : String.valueOf(label.evaluate());
    }

    /** the port the user works in (canvas) */
    public Canvas getView() {
        return canvas;
    }

    /** Shows the name of the document's file in its window's title. */
    public void updateTitle() {
        if (window != null) window.setDocumentName(construction.currentName);
    }

    /**
     * Records the mouse position of a mode's mouse event before its scripts run (Move).
     */
    public void refresh(Vec position, Canvas port) {
        mouse.assign(position);
        mousePort = port;
    }

    public void refresh() {
        construction.updateAllDrawing();
        update();
    }

    public Vector getAttributeList() {
        return EMPTY_LIST;
    }

    public void setAttribute(StringPGPair attr, StringPGPair v) {
        throw new UnsupportedOperationException();
    }

    public void render(Attribute attr, ValueSource context) throws IllegalValueException, ConstraintException {
        throw new ConstraintException(this, attr, context);
    }

    public Object evaluate(Attribute attr, Formatter f) throws ConstraintException {
        throw new ConstraintException(this, attr, null);
    }

    public Entity[] getChildren() {
        return new Entity[] { modeController };
    }

    public void addListener(StateListener sl) {
        construction.addStateListener(sl);
    }

    public void removeListener(StateListener sl) {
        construction.removeStateListener(sl);
    }

    public void setProperty(String name, String value) {
        throw new UnsupportedOperationException();
    }

    public String describe() {
        return name;
    }
}
