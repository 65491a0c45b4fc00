/*
 * Runs an exercise: it keeps the input elements, allowed tool modes and a graph of ExerciseSteps
 * joined by arrows, and reports to ElementListeners as ExerciseEvents. Setup uses addStep,
 * connectSteps and the setters. initialize then puts each step in waitingSteps with kind 0, and
 * activate attaches the input and sets running. Afterwards elementAppeared and checkScripts move
 * steps through kinds 0 (waiting), 1 (active), 2 (finished) and 3 (completed or dismissed), each
 * kind kept in its own list.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.geometry.exercises.DelayStep;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

public class InputSection implements Entity, TextListener {


    private Dispatcher dispatcher;

    public boolean hintsShown;

    /**
     * Set by activate and cleared by deactivate. acceptsElement, refusesMode and canGiveHint all
     * depend on it.
     */
    public boolean running;

    /**
     * Mode names, null until getModes loads the defaults or addMode starts an explicit list. After
     * either, the other source is never consulted.
     */
    private Vector modes;

    /**
     * All steps in insertion order. A step's level equals its index here, which addArrowBetween
     * and writeExercise depend on.
     */
    private ArrayList steps = new ArrayList(10);

    /**
     * One EndpointPair per accepted connection, first being the start step and second the end.
     * connectSteps rebuilds a poset from all of them to test each new arrow.
     */
    private ArrayList arrows = new ArrayList(10);

    private ConstructionInput elements = new ConstructionInput();

    private String name = Messages.lookup("exercise.default.name");

    private String preText = "";

    private String blockMessage = "";

    /**
     * Counts added steps that report isCompleted. Auto layout uses it for the column and for where
     * new arrows start. initialize resets it to 0.
     */
    private int branchCount;

    public boolean finished;

    private ArrayList observers = new ArrayList(1);

    private boolean autoLayout;

    /**
     * Static list shared by every instance, filled once by the static block below.
     */
    private static Vector attributeList = new Vector();


    private final static Attribute nameAttribute =
            new StringType(18, 0, 0, 261);

    private final static Attribute textAttribute =
            new RgbColorType(18, 0, 0, 262);

    private final static Attribute getSelectionAttribute =
            new ButtonElement(18, 1, 10, 265, "exercise.getselection", null);

    private final static Attribute setSelectionAttribute =
            new ButtonElement(18, 1, 20, 266, "exercise.setselection", null);

    static {
        attributeList.add(nameAttribute);
        attributeList.add(textAttribute);
        attributeList.add(getSelectionAttribute);
        attributeList.add(setSelectionAttribute);
    }

    private boolean inputEnabled = true;


    /**
     * After initialize, waitingSteps, activeSteps, completedSteps and dismissedSteps hold steps of
     * kinds 0, 1, 3 (completed) and 3 (dismissed). A kind 2 step is in none of them while a
     * completion pass runs.
     */
    private ArrayList waitingSteps = new ArrayList();

    private ArrayList activeSteps = new ArrayList();

    private ArrayList completedSteps = new ArrayList();

    private ArrayList dismissedSteps = new ArrayList();

    /**
     * Read only by setBlockMessage, so setWaitBefore must be called first for the initial delay
     * step to be added.
     */
    private double waitBefore;

    /**
     * Becomes true once any step reports isSolved during initialize. Until then checkScripts does
     * nothing.
     */
    private boolean hasScripts;

    public InputSection(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Vector getModes() {
        if (modes == null) {
            loadDefaultModes();
        }
        System.out.println("modes = " + modes);
        return modes;
    }

    /**
     * Whether the running exercise leaves the mode out of its list (by class name); it says so to
     * its listeners.
     */
    public boolean refusesMode(Tool mode) {
        // A mode is refused only while running and only when its name is missing from the list.
        // The refusal also sends a type 10 message.
        if (!running || getModes().contains(mode.getName())) {
            return false;
        }
        sendMessage(Messages.lookup("exercise.moderefused") + ComponentFactory2.NEWLINE, 10);
        return true;
    }

    public void addMode(StringPGPair mode) {
        System.out.println("addMode " + mode.text);
        if (modes == null) {
            modes = new Vector();
        }
        // Once this list exists loadDefaultModes is never called, so explicit modes replace the
        // defaults entirely rather than extending them.
        modes.addElement(mode.text);
    }


    public void setBlockMessage(StringPGPair message) {
        blockMessage = message.text;
        // add a delay step for the initial wait
        if (waitBefore > 0) {
            addStep(new DelayStep("Initial Wait", waitBefore, blockMessage
                    + ComponentFactory2.NEWLINE));
        }
    }


    private void loadDefaultModes() {
        // The defaults come from a preference string instantiated by the mode factory. Only each
        // instance's name is kept.
        Instance modeInstances[] = dispatcher.modeFactory
                .instantiate(Preferences
                        .getString("cinderella.exercise.menu.default"),
                        false);
        modes = new Vector();
        for (int i = 0; i < modeInstances.length; i++) {
            modes.addElement(modeInstances[i].getName());
        }
    }


    public void setName(StringPGPair name) {
        this.name = name.text;
    }

    public void setPreText(StringPGPair text) {
        // Appends a newline, unlike setPreText2 and the 262 attribute, which store the text as
        // given.
        preText = text.text + ComponentFactory2.NEWLINE;
    }

    public void setElements(Vector elements) {
        this.elements.clear();
        for (int i = 0; i < elements.size(); i++) {
            // Only each pair's element is kept and its text is dropped.
            this.elements.add(((StringPGPair) elements.elementAt(i)).element);
        }
    }

    public void addArrow(Complex s, Complex t) {
        // Step indexes arrive as real parts and are truncated by the cast, so 2.7 becomes 2. An
        // index outside steps throws from ArrayList.get.
        addArrowBetween((int) s.re, (int) t.re);
    }

    public void setWaitBefore(Complex wait) {
        waitBefore = wait.re;
    }

    /** writeExercise, under the name the file writer gives it */
    public void write(PrintWriter out, ScriptUtils context) {
        writeExercise(out, context);
    }

    public void writeExercise(PrintWriter out, ScriptUtils context) {
        // Called for its side effect: it makes sure modes is non-null before the loop below.
        getModes();
        out.println("exercise {");
        out.println("  input {");
        out.println("    setElements(" + elements.toTupleString() + ");");
        for (int i = 0; i < modes.size(); i++) {
            out.println("    addMode(\"" + modes.elementAt(i) + "\");");
        }
        context.writeInput(null, this);
        out.println("  }");
        for (int i = 0; i < steps.size(); i++) {
            ExerciseStep current = (ExerciseStep) steps.get(i);
            current.writeExercise(out, context);
        }
        out.println("  arrows {");
        for (int i = 0; i < arrows.size(); i++) {
            EndpointPair arrow = (EndpointPair) arrows.get(i);
            // Endpoints are written by level, the same step indexes that addArrow takes.
            out.println("    addArrow(" + arrow.getFirst().getLevel() + "," + arrow.getSecond().getLevel() + ");");
        }
        out.println("  }");
        out.println("}");
    }

    public boolean acceptsElement(PGElement el) {
        return (running && el instanceof PGFlatElement && inputEnabled);
    }

    public void elementAppeared(PGElement element) {
        System.out.println("element Appeared in Ports");
        printDebugState(" before checkActiveForCompletion");
        // Completion runs before activation, so a step that this element makes active is checked
        // for completion only on the next event.
        checkActiveForCompletion();
        printDebugState(" after checkActiveForCompletion");
        activateSteps();
    }

    /**
     * For active Steps check whether they are finished. If yes, add to completed
     * and check Completable
     */
    private void checkActiveForCompletion() {
        // Depth-first walk from the active steps. A waiting step reached through getPreviousSteps
        // is made active. An active step that isFinished pushes its previous steps, moves to
        // completable and gets kind 2, so a later pop of it does nothing.
        LinkedList completable = new LinkedList();
        Stack toCheck = new Stack();
        toCheck.addAll(activeSteps);
        while (!toCheck.isEmpty()) {
            ExerciseStep step = (ExerciseStep) toCheck.pop();
            if (step.getKind() == 0) {
                waitingSteps.remove(step);
                activeSteps.add(step);
                step.setKind(1);
            }
            if (step.getKind() == 1) {
                if (step.isFinished()) {
                    toCheck.addAll(step.getPreviousSteps());
                    activeSteps.remove(step);
                    completable.add(step);
                    step.setKind(2);
                }
            }
        }

        Poset posetOfCompletable = new Poset(completable);

        Iterator it = completable.listIterator();
        while (it.hasNext()) {
            ExerciseStep step = (ExerciseStep) it.next();
            // Dismissal may mark some completable steps kind 3, and those are skipped by the
            // completion loop below.
            dismissPrevious(step, posetOfCompletable);
        }

        it = posetOfCompletable.iterator2();
        while (it.hasNext()) {
            ExerciseStep current = (ExerciseStep) it.next();
            if (current.getKind() == 2) {
                System.out.println("moving to completed: " + current);
                completedSteps.add(current);

                current.onCompleted();
                // The first step reporting isCompleted ends the exercise. deactivate resets all
                // steps, and the return skips the remaining steps and the hint search.
                if (current.isCompleted()) {
                    // ending
                    System.out.println("Exercise is completed");
                    deactivate();
                    return;
                }

                current.setKind(3);

            }
        }

        // let's now do hints.
        findHints();
    }

    /**
     *  does hints but does not complete any steps
     */
    private void findHints() {

        // Walks back from the active steps through previous steps, recording each edge in a poset
        // over all steps. An element is pushed only when precedes returns true. At most one hint
        // is shown: the first candidate that mayGiveHint.
        Stack toSearch = new Stack();
        toSearch.addAll(activeSteps);
        Poset tree = new Poset(steps);

        while (!toSearch.isEmpty()) {
            ExerciseStep current = (ExerciseStep) toSearch.pop();
            Iterator it = current.getPreviousSteps().iterator();
            while (it.hasNext()) {
                Object element = it.next();
                if (tree.precedes(current, element)) {
                    toSearch.add(element);
                }
            }
        }

        Iterator it = tree.iterator2();
        while (it.hasNext()) {
            ExerciseStep step = (ExerciseStep) it.next();
            System.out.println(">>hint candidate:" + step);
            if (step.mayGiveHint()) {
                step.displayHint();
                return;
            }
        }
    }

    /**
     * For each next step of current, kinds 0 and 2 record next before current in po, kind 1 only
     * goes on to the check, and kind 3 or any other kind is skipped. A step whose previous steps
     * are all kind 2 or 3 is dismissed and then searched recursively. Marking it kind 3 first
     * stops it from being visited again.
     */
    private void dismissPrevious(ExerciseStep current, Poset po) {
        System.out.println("dismissing Previous for " + current);
        Iterator it = current.getNextSteps().iterator();
        while (it.hasNext()) {
            ExerciseStep next = (ExerciseStep) it.next();
            System.out.println("examining " + next);
            switch (next.getKind()) {
                case 0:
                    System.out.println("I wonder why a waiting step is previous to " + current);
                    // fall through
                case 2:
                    po.precedes(next, current);
                    break;
                case 1:
                    break;
                case 3:
                    System.out.println("Stopping dismission at " + next);
                    continue;
                default:
                    continue;
            }

            if (allCompleted(next.getPreviousSteps())) {
                (next.getKind() == 1 ? activeSteps
                        : waitingSteps).remove(next);
                next.setKind(3);
                dismissedSteps.add(next);
                dismissPrevious(next, po);
            }
        }

        System.out.println("end of dismission for " + current);
    }

    /**
     * Returns true for an empty collection, so a next step with no previous steps is always
     * dismissed.
     */
    private boolean allCompleted(Collection previousSteps) {

        Iterator iterator = previousSteps.iterator();

        while (iterator.hasNext()) {
            ExerciseStep nextStep = (ExerciseStep) iterator.next();
            switch (nextStep.getKind()) {
                case 2:
                case 3:
                    break;
                default:
                    System.out.println("nextStep = " + nextStep + " is important!");
                    return false;
            }
        }
        return true;
    }

    /**
     * Unlike findHints, this uses showHint. A step that is finished afterwards is made active
     * if still waiting, and completion is rechecked.
     */
    public void giveHint() {

        // Brings completion state up to date first, so hint candidates reflect the latest
        // construction.
        checkActiveForCompletion();
        Stack toSearch = new Stack();
        toSearch.addAll(activeSteps);
        Poset tree = new Poset(steps);

        while (!toSearch.isEmpty()) {
            ExerciseStep current = (ExerciseStep) toSearch.pop();
            Iterator it = current.getPreviousSteps().iterator();
            while (it.hasNext()) {
                Object element = it.next();
                if (tree.precedes(current, element)) {
                    toSearch.add(element);
                }
            }
        }

        Iterator it = tree.iterator2();
        while (it.hasNext()) {
            ExerciseStep step = (ExerciseStep) it.next();
            System.out.println(">>hint candidate:" + step);
            if (step.mayGiveHint()) {
                step.showHint();
                if (step.isFinished() && step.getKind() == 0) {
                    waitingSteps.remove(step);
                    activeSteps.add(step);
                    step.setKind(1);
                }
                checkActiveForCompletion();
                return;
            }
        }
        // Reached when no step may give a hint. No message goes to listeners in that case.
        System.out.println("Unfortunately, no hint possible.");
    }

    private void sendInitialState(ElementListener client) {
        // Each new ElementListener gets the pre-text as a type 7 event as soon as it is added.
        client.onEvent(new ExerciseEvent(dispatcher, preText,
                7));
    }


    public String getBlockMessage() {
        return blockMessage;
    }

    /**
     * ScriptBlock's name for getBlockMessage: the text of the waits it adds.
     */
    public String getCurrentElementName() {
        return getBlockMessage();
    }

    /**
     * ScriptBlock's name for setAutoLayout: its steps come without positions.
     */
    public void setActive(boolean active) {
        setAutoLayout(active);
    }

    /**
     * Level is set before the add, so it equals the step's index. With auto layout, column x = 100
     * + 200·branchCount and row y = 65·(index − branchCount) + 30. With branchCount 0, the third
     * step lands at (100, 160).
     */
    public void addStep(ExerciseStep nextStep) {
        nextStep.setOwner(this);
        nextStep.setLevel(steps.size());
        if (autoLayout) {
            nextStep.setX(100 + branchCount * 200);
            nextStep.setY((steps.size() - branchCount) * 65 + 30);
        }

        // The count rises after the position is set, so a completing step stays in the current
        // column and the steps after it move right.
        if (nextStep.isCompleted()) {
            branchCount++;
        }
        steps.add(nextStep);
        if (autoLayout && steps.size() > 1) {
            // The arrow runs from steps[size−2] or steps[0] as the start to the new step as the
            // end.
            if (branchCount < 2) {
                // add an arrow from previous to this step
                addArrowBetween(steps.size() - 2, steps.size() - 1);
            } else {
                // add arrow from first to this step
                addArrowBetween(0, steps.size() - 1);
            }
        }
    }

    private void addArrowBetween(int i, int j) {
        connectSteps((ExerciseStep) steps.get(i), (ExerciseStep) steps.get(j));
    }

    public EndpointPair connectSteps(
            ExerciseStep start,
            ExerciseStep end) {
        EndpointPair pair = null;
        // A pair is added only if the two steps are not already linked in either direction.
        // Otherwise pair stays null.
        if (!start.hasPrevious(end) && !end.hasPrevious(start)) {
            start.addPrevious(end);
            end.addNext(start);
            pair = new EndpointPair(start, end);
            arrows.add(pair);
        }

        Poset posetOfSteps = new Poset(steps);
        for (int i = 0; i < arrows.size(); i++) {
            EndpointPair arrow = (EndpointPair) arrows.get(i);
            posetOfSteps.precedes(arrow.getFirst(), arrow.getSecond());
        }
        // A new arrow that leaves the steps with no linear order is taken back, so for example B→A
        // after A→B never stays. null means the steps were already linked or the order would
        // break.
        if (!posetOfSteps.hasLinearOrder2()) {
            start.removePrevious(end);
            end.removeNext(start);
            arrows.remove(pair);
            return null;
        }
        return pair;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Dispatcher getDocument() {
        return dispatcher;
    }

    /**
     * Marks an element a hint points at.
     */
    public void highlight(PGElement element) {
        element.setHighlighted(true);
        dispatcher.update();
    }

    /**
     * Depends on initialize having filled waitingSteps, since activateSteps only starts from that
     * list.
     */
    public void activate(Dispatcher dispatcher, Canvas canvas) {
        for (int i = 0; i < elements.getElementCount(); i++) {
            dispatcher.attachInput(elements.getElementAt(i), canvas);
        }
        running = true;
        activateSteps();

        checkActiveForCompletion();
    }

    public void deactivate() {
        running = false;
        // Only the steps themselves are reset here. The four step lists are left as they are.
        Iterator it = steps.iterator();
        while (it.hasNext()) {
            ((ExerciseStep) it.next()).reset();
        }
    }

    /** A step's message, on a line of its own. */
    public void showMessage(String message, int type) {
        sendMessage(message + ComponentFactory2.NEWLINE, type);
    }

    public void sendMessage(String message, int type) {
        fireMessage(new ExerciseEvent(dispatcher, message, type));
    }


    /**
     * Removes the trigger, then goes depth first into its input elements, skipping any whose
     * visited flag is set.
     */
    public void removeElements(PGElement trigger) {
        dispatcher.removeElement(trigger);
        PGElement children[] = trigger.getInputElements();
        for (int i = 0; i < children.length; i++) {
            PGElement child = children[i];
            if (!child.visited) {
                removeElements(child);
            }
        }
    }

    public void initialize() {
        // waitingSteps is appended to, not cleared, so each call adds every step once more.
        for (Iterator it = steps.iterator(); it.hasNext(); ) {
            ExerciseStep step = (ExerciseStep) it.next();
            hasScripts = hasScripts || step.isSolved();
            step.attach(this);
            step.setKind(0);
            waitingSteps.add(step);
        }
        branchCount = 0;
        finished = false;
        dispatcher.getInputManager().register(this);
    }

    private void activateSteps() {
        printDebugState("begin of activateSteps");
        Stack toCheck = new Stack();
        // Ready waiting steps become kind 1 and push their previous steps, which are tested too.
        // Popped steps that are no longer kind 0 are ignored.
        toCheck.addAll(waitingSteps);
        while (!toCheck.isEmpty()) {
            ExerciseStep step = (ExerciseStep) toCheck.pop();
            if (step.getKind() == 0) {
                if (step.isReady(dispatcher)) {
                    step.setKind(1);
                    toCheck.addAll(step.getPreviousSteps());
                }
            }
        }
        // A second pass moves the kind 1 steps out of waitingSteps through the iterator, avoiding
        // a concurrent modification while the list is read.
        ListIterator it = waitingSteps.listIterator();
        while (it.hasNext()) {
            ExerciseStep next = (ExerciseStep) it.next();
            if (next.getKind() == 1) {
                it.remove();
                activeSteps.add(next);
            }
        }
        printDebugState("end of activateSteps");
    }

    private void printDebugState(String infix) {
        int i;
        System.out.println("======> DEBUG " + infix);
        System.out.println("==> WAITING STEPS");
        for (i = 0; i < waitingSteps.size(); i++) {
            ExerciseStep key = (ExerciseStep) waitingSteps.get(i);
            System.out.println(key);
        }
        System.out.println("==> ACTIVE STEPS");
        for (i = 0; i < activeSteps.size(); i++) {
            ExerciseStep key = (ExerciseStep) activeSteps.get(i);
            System.out.println(key);
        }
        System.out.println("==> COMPLETED STEPS");
        for (i = 0; i < completedSteps.size(); i++) {
            ExerciseStep key = (ExerciseStep) completedSteps.get(i);
            System.out.println(key);
        }
        System.out.println("==> DISMISSED STEPS");
        for (i = 0; i < dismissedSteps.size(); i++) {
            ExerciseStep key = (ExerciseStep) dismissedSteps.get(i);
            System.out.println(key);
        }
    }


    /**
     * ElementListeners that receive ExerciseEvents. They are separate from the StateListener list
     * further down, which this class only adds to and removes from.
     */
    private ArrayList updateListeners = new ArrayList();

    public void addListener(ElementListener client) {
        updateListeners.add(client);
        sendInitialState(client);
    }

    public void removeListener(ElementListener client) {
        updateListeners.remove(client);
    }

    private void fireMessage(ExerciseEvent event) {
        for (int i = 0; i < updateListeners.size(); i++) {
            ((ElementListener) updateListeners.get(i)).onEvent(event);
        }
    }

    public void setPreText2(String text) {
        preText = text;
    }

    public boolean isValidInput(PGElement el) {
        // Elements already in the input set are rejected, and so is any element that some step
        // refuses. With no steps, every other element is valid.
        if (elements.contains(el)) {
            return false;
        }
        for (int i = 0; i < steps.size(); i++) {
            if (!((ExerciseStep) steps.get(i)).acceptsElement(el)) {
                return false;
            }
        }
        return true;
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    public Vector getAttributeList() {
        return attributeList;
    }

    public void setAttribute(StringPGPair attr,
                             StringPGPair valueText) {
        AttributeSetter.apply(this, attr, valueText);
    }

    public void render(Attribute attribute,
                       ValueSource value)
            throws IllegalValueException, ConstraintException {

        // 261 sets the name and 262 sets the pre-text verbatim. 265 replaces the input elements
        // with the current selection, and 266 selects the input elements. Any other code throws
        // ConstraintException.
        switch (attribute.getBottom()) {

            case 261:
                name = value.asString();
                break;

            case 262:
                setPreText2(value.asString());
                break;

            case 265:
                elements.clear();
                ArrayList sel = getDispatcher().construction.getSelected();
                for (int i = 0; i < sel.size(); i++) {
                    PGElement el = (PGElement) sel.get(i);
                    elements.add(el);
                }
                break;
            case 266:
                getDispatcher().construction.selectSet(elements);
                break;

            default:
                throw new ConstraintException(this, attribute, value);
        }

    }

    public Object evaluate(Attribute attribute,
                           Formatter outputFormat)
            throws ConstraintException {
        // The two selection buttons have no stored value and report TRUE.
        switch (attribute.getBottom()) {
            case 261:
                return name;
            case 262:
                return preText;
            case 266:
            case 265:
                return Boolean.TRUE;
            default:
                throw new ConstraintException(this, attribute, null);
        }
    }

    public Entity[] getChildren() {
        return Entity.EMPTY_ARRAY;
    }

    private ListenerList listeners = new ListenerList();

    public void removeListener(StateListener listener) {
        listeners.removeListener(listener);
    }

    public void addListener(StateListener listener) {
        listeners.addListener(listener);
    }

    public void setProperty(String name, String value) {
        AttributeSetter.apply(this, name, value);
    }

    public void checkScripts() {
        System.out.println("check scripts");
        if (!hasScripts) {
            System.out.println("no script");
            return;
        } else {
            // Runs completion before activation, the same order as elementAppeared.
            checkActiveForCompletion();
            activateSteps();
        }
    }

    public void onInfo(String s) {
        System.out.println("append text " + s);
        sendMessage(s, 9);
    }

    public void onWarning(String s) {
        System.out.println("append error " + s);
        sendMessage(s, 10);

    }

    public void onError(String s) {
        // Listeners receive an error twice: once as type 7 and again through onInfo as type 9.
        sendMessage(s, 7);
        onInfo(s);
    }

    public boolean isRunning() {
        return running;
    }

    /** Whether the user may ask for a hint (GiveHint): while the exercise runs. */
    public boolean canGiveHint() {
        return running;
    }
}
