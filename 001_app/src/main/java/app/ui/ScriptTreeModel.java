/*
 * Holds scripts grouped by occasion name, plus one list of custom action scripts, and presents
 * them as a Swing TreeModel. In the tree, the root has an events node, the custom actions node and
 * a placeholder, and the events node has one label per occasion. fireOccasion maps an integer code
 * to occasion names and runs their scripts. rebuildScripts resets and recompiles them, and save
 * writes them out as kernel script calls. The same object also acts as a console: it forwards
 * messages to TextListeners and uses the dirty flag to decide whether the next message needs a
 * leading line separator.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class ScriptTreeModel implements TreeModel {
    private static final CindyLogger log = CindyLogger.forKey("de.telnetec.api.scripting.Assignments");

    //
    // Verwaltung der Events
    //
    private Dispatcher dispatcher;

    /**
     * occasionNames and occasionLabels are parallel lists filled together by addOccasion. The name
     * at index i belongs to the label at index i, and createPathFor relies on that.
     */
    private ArrayList occasionNames   = new ArrayList(11);
    private ArrayList occasionLabels  = new ArrayList(11);
    /**
     * Maps each occasion name to its ArrayList of Script, in insertion order.
     */
    private Hashtable scriptsByOccasion = new Hashtable(11);
    /**
     * In the shown code this holds only "customActionScripts". lookupScripts consults it before
     * scriptsByOccasion.
     */
    private Hashtable userScripts      = new Hashtable(10);
    /**
     * Maps a key to the node that sits directly under the root. createPathFor uses it to choose a
     * three-element path instead of going through the events node.
     */
    private Hashtable nodesByKey      = new Hashtable(10);

    private Vector treeListeners = new Vector(1);
    /**
     * Counts the warnings since the last rebuildScripts. reportWarning uses it to cap the output.
     */
    private int warningCount;
    private CustomActionsNode customActionsNode;

    private ShapeBuilder runtime;

    /**
     * While set, script evaluation stops with "Calculation Aborted".
     */
    public boolean aborted;

    public ScriptTreeModel(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
        runtime = dispatcher.shapeBuilder;
        initScripts();
    }

    /**
     * True when the last message wants a line separator before the next one.
     */
    private boolean dirty;

    public void reportError(String message) {
        // If a separator is pending, it is prepended to the error. Afterwards dirty is set only
        // for a non-empty message, so an empty error clears the pending break.
        fireError(dirty ? ComponentFactory2.LINE_SEPARATOR + message : message);
        dirty = message.length() > 0;
    }

    public void reportInfo(String message) {
        logMessage(message);
    }

    public void logMessage(String message) {
        writeLine(message, true);
    }

    public void reportWarning(String message) {
        // Warnings print while the count is 0 through 10, so eleven are shown. The notice is added
        // on the eleventh, and every later warning is only counted until rebuildScripts resets
        // warningCount.
        if (warningCount <= 10) {
            writeWarning("WARNING:" + message, true);
        }
        if (warningCount == 10) {
            writeWarning("Further warning output will be suppressed!", true);
        }
        warningCount++;
    }

    public void logSilent(String message) {
        writeLine(message, false);
    }

    /** logMessage under the name err gives it */
    public void println(String message) {
        logMessage(message);
    }

    /**
     * Replaces what the console shows by the text (clearconsole gives "").
     */
    public void setText(String text) {
        // Clearing dirty means the first message after a clear gets no leading separator.
        dirty = false;
        for (int i = 0; i < textListeners.size(); i++) {
            ((TextListener) textListeners.elementAt(i)).onClear();
        }
        if (text.length() > 0) {
            fireInfo(text);
        }
    }

    private void writeLine(String message, boolean pendingBreak) {
        if (dirty) {
            fireInfo(ComponentFactory2.LINE_SEPARATOR + message);
        } else {
            fireInfo(message);
        }
        // logMessage passes true and logSilent passes false. After logSilent, the next message is
        // therefore sent without a leading separator.
        dirty = pendingBreak;
    }

    private void writeWarning(String message, boolean pendingBreak) {
        if (dirty) {
            fireWarning(ComponentFactory2.LINE_SEPARATOR + message);
        } else {
            fireWarning(message);
        }
        dirty = pendingBreak;
    }

    private Vector textListeners = new Vector(1);

    public void register(TextListener listener) {
        addTextListener(listener);
    }

    public void addTextListener(TextListener listener) {
        // A listener already in the list is not added again, so each listener receives each
        // message once. Tree listeners, by contrast, are added without this check.
        if (!textListeners.contains(listener))
            textListeners.add(listener);
    }

    private void fireInfo(String message) {
        for (int i = 0; i < textListeners.size(); i++) {
            TextListener listener = (TextListener) textListeners.elementAt(i);
            listener.onInfo(message);
        }
    }

    private void fireWarning(String message) {
        for (int i = 0; i < textListeners.size(); i++) {
            TextListener listener = (TextListener) textListeners.elementAt(i);
            listener.onWarning(message);
        }
    }

    private void fireError(String message) {
        for (int i = 0; i < textListeners.size(); i++) {
            TextListener listener = (TextListener) textListeners.elementAt(i);
            listener.onError(message);
        }
    }

    //
    // Ausführen der Scripts an verschiedenen Stellen.


    public void fireOccasion(int occ) {
        switch (occ) {
            case 0 : runOccasion("Tick"); break;
            // Code 1 runs Init and then Move. Code 9 runs Mouse up and then finishes any pending
            // interaction. An unknown code throws a RuntimeException.
            case 1 : runOccasion("Init"); runOccasion("Move"); break;
            case 2 : runOccasion("Draw"); break;
            case 3 : runOccasion("Move"); break;
            case 4 : runOccasion("Simulation start"); break;
            case 5 : runOccasion("Simulation stop"); break;
            case 6 : runOccasion("Mouse down"); break;
            case 7 : runOccasion("Mouse drag"); break;
            case 8 : runOccasion("Mouse click"); break;
            case 9:
                runOccasion("Mouse up");
                if (dispatcher.getInteraction().isPending()) {
                    dispatcher.getInteraction().finish();
                }
                break;
            case 10 : runOccasion("Key typed"); break;
            case 11 : runOccasion("Simulation step"); break;
            case 12 : runOccasion("Mouse move"); break;
            default:
                throw new RuntimeException("Unknown occasion:" + occ);
        }
    }

    private void runOccasion(String name) {
        ArrayList scripts = (ArrayList) scriptsByOccasion.get(name);
        // A name with no list is skipped. "Mouse move" from code 12 is one example, since
        // initScripts never adds it.
        if (scripts != null) {
            for (int i = 0; i < scripts.size(); i++) {

                Script script = (Script)scripts.get(i);

                runScript(script, null);

            }
        }
    }

    /**
     * The element context is set even when the script has no compiled label; then nothing else
     * happens. The running flag and the runtime's begin calls surround evaluate. There is no
     * finally block, so an exception from evaluate propagates past endDraw, endRun and
     * setRunning(false).
     */
    private void runScript(Script script, Canvas context) {
        Label label = script.getCompiled();
        Context engineState = script.getEngine();

        engineState.setElementContext(context);

        if (label != null) {

            engineState.setRunning(true);

            runtime.beginRun();
            runtime.beginDraw();

            label.evaluate();

            runtime.endDraw();
            runtime.endRun();
            engineState.setRunning(false);
        }
    }

    //
    // Laden, Speichern
    //

    private ArrayList pendingScripts = new ArrayList(2);
    public boolean initialized;

    /**
     * The runtime is flushed before scripts are rebuilt. Code 1 then runs Init and Move, and the
     * dispatcher is refreshed last.
     */
    public void start() {
        dispatcher.board.prepare();

        runtime.flush();

        rebuildScripts();

        fireOccasion(1);

        dispatcher.refresh();
    }

    private TickTaskHolder tickTask = new TickTaskHolder();

    private void rebuildScripts() {

        // The warning cap applies per rebuild.
        warningCount = 0;

        CindyScriptCompiler engine = (CindyScriptCompiler) dispatcher.getModule("de.telnetec.geometry.formula.CindyScriptCompiler");
        // The shared symbol table is cleared before any script recompiles.
        engine.symbolTable.clear();

        // Every engine is reset in this first pass before the first compile starts. The loop
        // covers only occasionNames, so custom action scripts are neither reset nor compiled here.
        for (int i = 0; i < occasionNames.size(); i++) {
            String occ = (String) occasionNames.get(i);

            // first reset the engines of all scripts
            ArrayList scriptsList = (ArrayList) scriptsByOccasion.get(occ);
            if (scriptsList != null) {
                for (int index = 0; index < scriptsList.size(); index++) {
                    Script script = (Script) scriptsList.get(index);
                    (script.getEngine()).reset();
                }
            }
        }
        for (int i = 0; i < occasionNames.size(); i++) {
            String occ = (String) occasionNames.get(i);

            ArrayList scriptsList = (ArrayList) scriptsByOccasion.get(occ);
            if (scriptsList != null) {
                for (int index = 0; index < scriptsList.size(); index++) {
                    Script script = (Script) scriptsList.get(index);

                    script.compile();
                    Label label = script.getCompiled();
                    if (label != null && label.needsRegistration())
                        registerLabel(occ, label);

                    // Each Tick script decides between starting and stopping the tick, so with
                    // several Tick scripts the last one in the list wins. For example, a non-empty
                    // script followed by an empty one stops the tick.
                    updateTickTask(occ, script.getSource());
                }
            }
        }

        runtime.flush();
        dispatcher.update(1);

        Dispatcher.jobQueue.enqueue(dispatcher);
    }

    private void registerLabel(String occ, Label label) {
        notifyScriptListeners(occ, label);
        // The cast requires every label that needs registration to be a TextLabel3. The console
        // line reads, for example, "in Draw --> " followed by the caption.
        writeLine("in " + occ + " --> " + ((TextLabel3) label).getCaption(), true);
    }

    private Vector scriptListeners = new Vector(2);

    private void notifyScriptListeners(String occ, Label label) {
        for (int i = 0; i < scriptListeners.size(); i++) {
            NamedValueListener listener = (NamedValueListener) scriptListeners.elementAt(i);
            listener.onNamedValue(occ, label);
        }
    }

    /**
     * The child index comes from getIndexOfChild, so the script must already be in its list.
     * addScriptPath adds it before firing.
     */
    private void fireNodeInserted(TreePath p) {
        TreePath rp = p.getParentPath();
        TreeModelEvent e = new TreeModelEvent(
            this,
            rp,
            new int[]{getIndexOfChild(rp.getLastPathComponent(), p.getLastPathComponent())},
            new Object[]{p.getLastPathComponent()}
            );

        for(int i = 0; i < treeListeners.size(); i++){
            TreeModelListener aciListener = (TreeModelListener)treeListeners.elementAt(i);
            aciListener.treeNodesInserted(e);
        }
    }

    public void addScript(String source, String name, String occ, String compiler) {
        addScriptPath(compiler,name,occ,source);
        updateTickTask(occ, source);
    }

    private void updateTickTask(String occ, String source) {
        if (occ.equals("Tick")) {
            if (source != null && !source.equals("")) {
                startTick();
            } else {
                stopTick();
            }
        }
    }

    private void stopTick() {
        dispatcher.scheduler.remove(tickTask);
    }

    private void startTick() {
        tickTask.init(dispatcher);
        dispatcher.scheduler.add(tickTask);
        // The task is initialised with the dispatcher and added to the scheduler before its timer
        // is enabled.
        tickTask.timer.setEnabled(true);
    }

    /** save, under the name the file writer gives it */
    public void write(PrintWriter writer) {
        save(writer);
    }

    public void save(PrintWriter writer){
        // Occasions are written in the order addOccasion created them, and custom action scripts
        // are written last.
        for(int i = 0; i < occasionNames.size(); i++){
            saveOccasion((String)occasionNames.get(i), writer);
        }
        saveOccasion("customActionScripts", writer);
    }

    private void saveOccasion(String occ, PrintWriter writer) {
        ArrayList scripts = lookupScripts(occ);
        writeScripts(writer, occ, scripts);
    }

    private void writeScripts(PrintWriter writer, String occ, ArrayList scripts) {
        if (scripts != null) {
            for (int j = 0; j < scripts.size(); j++) {
                Script script = (Script) scripts.get(j);
                String src = script.getSource();
                // Scripts with null or empty source produce no output at all.
                if (src != null && !src.equals("")) {
                    writer.println("kernel.newScript(" + FileOps.quote(occ) + "," + FileOps.quote(script.getName()) + ");");
                    int s = 0, e = 0;
                    // The source is split at each LINE_SEPARATOR, and each piece goes into its own
                    // appendScript call. For example, "a", separator, "b" gives appendScript("a")
                    // and then appendScript("b"). A source ending in a separator also emits
                    // appendScript("") for the empty tail.
                    while ((e = src.indexOf(ComponentFactory2.LINE_SEPARATOR, s)) != -1) {
                        writer.print("kernel.appendScript(");
                        writer.print(FileOps.quote(src.substring(s, e)));
                        s = e + ComponentFactory2.LINE_SEPARATOR.length();
                        writer.println(");");
                    }
                    writer.print("kernel.appendScript(");
                    writer.print(FileOps.quote(src.substring(s)));
                    writer.println(");");
                    // setCompiler and endScript close each script's block after its text.
                    writer.println("kernel.setCompiler(" + FileOps.quote(script.getEngine().getCompilerName()) + ");");
                    writer.println("kernel.endScript();");
                }
            }
        }
    }

    private void initScripts() {
        addOccasion("Draw");
        addOccasion("Move");
        addOccasion("Init");
        addOccasion("Tick");

        addOccasion("Simulation step");
        addOccasion("Simulation start");
        addOccasion("Simulation stop");

        addOccasion("Mouse down");
        addOccasion("Mouse up");
        addOccasion("Mouse click");
        addOccasion("Mouse drag");

        addOccasion("Key typed");

        // Custom action scripts go into userScripts under this key. lookupScripts therefore finds
        // them before scriptsByOccasion, and nodesByKey gives them their own node under the root.
        String key = "customActionScripts";
        userScripts.put(key, new ArrayList(2));
        userScripts.get(key);
        lookupScripts(key);

        // CustomActionsNode for CustomActions (adding a new script)
        // CustomAction Scripts are stored in userScripts (and therefore
        // already in the tree) under the name "customActionScripts".
        customActionsNode = new CustomActionsNode(key);
        nodesByKey.put(key,customActionsNode);
    }

    /**
     * All three collections are updated together, which keeps the index-based lookups in
     * createPathFor and getChild aligned.
     */
    private void addOccasion(String name){
        occasionNames.add(name);
        scriptsByOccasion.put(name,new ArrayList(1));

		occasionLabels.add(new CustomActionsNode(name));
    }

	/**
	 * The script is created with the module the dispatcher returns for the compiler name and
	 * appended to the end of its occasion's list. The tree listeners are then told, and the
	 * construction is marked as modified. An occasion that lookupScripts does not know yields
	 * null, and scripts.add then throws a NullPointerException.
	 */
	public TreePath addScriptPath(String compiler, String name, String occ, String source) {
		ArrayList scripts = lookupScripts(occ);
		
		Script p = new Script(source, dispatcher.getModule(compiler));
		p.setName(name);
		scripts.add(p);
		
		TreePath tp = createPathFor(occ, p);
		fireNodeInserted(tp);
		dispatcher.construction.modified=true;
		
		return tp;
	}

    private ArrayList lookupScripts(String occ) {
        // userScripts takes priority, so a key present in both maps resolves to the user list. An
        // unknown name returns null.
        ArrayList scripts = (ArrayList) userScripts.get(occ);
        if (scripts == null)
            scripts = (ArrayList) scriptsByOccasion.get(occ);
        return scripts;
    }

	private TreePath createPathFor(String occ, Script p) {
		CustomActionsNode node = (CustomActionsNode)nodesByKey.get(occ);
		if (node != null) {
			// A custom action script sits at root, node, script. An occasion script sits at root,
			// events node, occasion label, script.
			return new TreePath(new Object[] {getRoot(), node, p});
		} else {
			return new TreePath(new Object[] {getRoot(), eventsNode, occasionLabels.get(occasionNames.indexOf(occ)), p});
		}
	}

    /**
     * These plain objects are compared by identity in getChild, getChildCount and getIndexOfChild.
     */
    private Object root = new Object();
    private Object eventsNode = new Object() {
        public String toString() {return Messages.lookup("scripts.eventslabel");}
    };
    private Object placeholderNode = new ShellLabel();

    public Object getRoot() {
        return root;
    }

    public Object getChild(Object parent, int index) {
        if(parent == root){
            // The root always has three children in the fixed order events, custom actions,
            // placeholder. Any other index gives null.
            switch(index){
                case 0 : return eventsNode;
                case 1 : return customActionsNode;
                case 2 : return placeholderNode;
                default: return null;
            }

        }else if(parent == eventsNode){
            return occasionLabels.get(index);
        }else{
            // Occasion labels are CustomActionsNode instances named after their occasion. This
            // branch therefore serves both the occasion labels and the custom actions node, with
            // lookupScripts resolving each name. A Script or the placeholder reaching it would
            // fail the cast; isLeaf marks them as leaves.
            CustomActionsNode caas = (CustomActionsNode)parent;
            return lookupScripts(caas.getName()).get(index);
        }
    }

    public int getChildCount(Object parent) {
        if(parent == root){
            return 3;
        }else if(parent == eventsNode){
            return occasionNames.size();
        } else if (parent instanceof CustomActionsNode) {
            CustomActionsNode caas = (CustomActionsNode)parent;
            return lookupScripts(caas.getName()).size();
        } else if (parent instanceof Script) {
            return 0;
        } else if (parent == placeholderNode) {
            return 0;
        } else {
            // Unknown parents are logged and reported as childless rather than throwing.
            log.debug("um? Assignments.getChildCount");
            log.debug("parent = "+ parent);
            return 0;
        }
    }

    public boolean isLeaf(Object node) {
        // script nodes are leaves
        return (node == placeholderNode || node instanceof Script);
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // Edits made through the tree have no effect on the stored scripts.
        log.debug("ignore valueForPathChanged");
    }

    public int getIndexOfChild(Object parent, Object child) {
        if(parent == root){
            if(child == eventsNode){
                return 0;
            }else if(child == customActionsNode){
                return 1;
            }else if (child == placeholderNode) {
                return 2;
            }
            // Under the root, a child that is not one of the three fixed nodes is rejected with an
            // exception. Under other parents, an unknown child gives -1 from indexOf.
            throw new IllegalArgumentException();
        }else if(parent == eventsNode){
            return occasionLabels.indexOf(child);
        }else{
            CustomActionsNode caas = (CustomActionsNode)parent;
            return lookupScripts(caas.getName()).indexOf(child);
        }
    }

    public void addTreeModelListener(TreeModelListener l) {
        treeListeners.add(l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        treeListeners.remove(l);
    }

    private class CustomActionsNode {
        private String name;
        CustomActionsNode(String name) {this.name = name;}
        /**
         * The display text is looked up under "scripts." plus the name, for example
         * "scripts.Draw".
         */
        public String toString() {return Messages.lookup("scripts."+name);}
        public String getName() {return name;}
    }

    public ArrayList getScripts(String name) {
        // Returns the stored list itself. Changes a caller makes through it therefore alter the
        // model without firing any tree event.
        return lookupScripts(name);
    }

}
