/*
 * An abstract step in an exercise graph that keeps a name, level, completion flag, editor
 * coordinates, an owning InputSection and lists of previous and next steps. Four static attributes
 * are registered for editing, and render and evaluate map their codes 252, 258, 263 and 264 to
 * name, completed, requiredHints and hintThreshold. writeStep writes a header, coordinates, the
 * element's properties, a body and a closing brace. isReady and mayGiveHint both count next steps
 * of kind 2 and compare that count with requiredHints and hintThreshold.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.ports.Dispatcher;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

public abstract class ExerciseStep implements Entity {

	private String name = "";
	private int level;
	private boolean completed;

	private int x;
	private int y;

	public InputSection owner;

	private ArrayList previousSteps = new ArrayList();
	private ArrayList nextSteps = new ArrayList();

	/**
	 * The last constructor arguments 252, 258, 263 and 264 are the same numbers that render and
	 * evaluate switch on.
	 */
	public static final Attribute nameAttribute =
		new StringType(19, 0, 0, 252);
	public static final Attribute completedAttribute =
		new BooleanParameter(19, 0, 10, 258);
	public static final Attribute requiredHintsAttribute =
		new IntProperty(19, 2, 10, 263, 0, 10);
	public static final Attribute hintThresholdAttribute =
		new IntProperty(19, 2, 0, 264, 0, 10);

	public static void registerTypes(Vector v) {
		v.add(nameAttribute);
		v.add(completedAttribute);
		v.add(hintThresholdAttribute);
		v.add(requiredHintsAttribute);
	}

	public ExerciseStep() {
	}

	public abstract boolean isDone();

	public abstract void hintAction();

	public abstract void onCompleted();

	public boolean isFinished() {
		return isDone();
	}

	/**
	 * InputSection's names for hintAction: the hint found by the completion check, shown only
	 * while the exercise shows its hints by itself (hintsShown), and the one the user asks for.
	 */
	public void displayHint() {
		// owner must be set through setOwner before this is called.
		if (owner.hintsShown)
			hintAction();
	}

	public void showHint() {
		hintAction();
	}

	public boolean checkReady(Dispatcher view) {
		return true;
	};

	public final boolean isReady(Dispatcher view) {
		int count = 0;
		// Example: with requiredHints 2 and three next steps, two of them of kind 2, count is 2,
		// so the step is ready when checkReady also agrees.
		for (int j = 0; j < nextSteps.size(); j++) {
			ExerciseStep s = (ExerciseStep) nextSteps.get(j);
			if (s.getKind() == 2)
				count++;
		}
		return requiredHints <= count && checkReady(view);
	}

	public ExerciseStep(String name) {
		this();
		this.name = name;
	}

	public abstract String getTypeName();

	public String toString() {
		// Example output: step1[SomeType,2], that is, name, type name and kind.
		return name
			+ "["
			+ getTypeName()
			+ ","
			+ getKind()
			+ "]";
	}

	public void writeStep(
		PrintWriter out,
		ScriptUtils scriptUtils) {
		// Output order is header, setX, setY, the element's properties, the subclass body and then
		// the closing brace.
		writeHeader(out);
		FileOps.writeProperty(out, "setX", x);
		FileOps.writeProperty(out, "setY", y);
		scriptUtils.writeElement(null, this);
		writeBody(out);
		writeFooter(out);
	}

	public void writeExercise(PrintWriter out, ScriptUtils scriptUtils) {
		writeStep(out, scriptUtils);
	}

	public void setX(int x) {
		setXCoord(x);
	}

	public void setY(int y) {
		setYCoord(y);
	}

	public void setX(Complex x) {
		// The cast truncates toward zero, so 3.7 becomes 3 and -3.7 becomes -3.
		setXCoord((int) x.re);
	}

	public void setY(Complex y) {
		setYCoord((int) y.re);
	}

	public void writeBody(PrintWriter out) {
	}

	private void writeFooter(PrintWriter out) {
		out.println("}");
	}

	private void writeHeader(PrintWriter out) {
		out.print("exerciseStep {  ");
		String name = getClass().getName();
		// Keeps the simple class name after the last dot, giving for example "exerciseStep {
		// Foo();"; a name without a dot is kept whole because lastIndexOf returns -1.
		out.print(name.substring(name.lastIndexOf('.') + 1));
		out.println("();");
	}

	/**
	 * These setters leave both lists untouched, so links change only through the add and remove
	 * methods.
	 */
	public void setNextSteps(Vector vector) {
	}
	public void setPreviousSteps(Vector vector) {
	}

	public void setName(StringPGPair pair) {
		this.name = pair.text;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public void initialize(Dispatcher view) {
	}

	/**
	 * The parser's name for the hook that gives the step its document; a script step gets its
	 * engine there (loadCompiler).
	 */
	public void setDispatcher(Dispatcher view) {
		loadCompiler(view);
	}

	public void loadCompiler(Dispatcher view) {
		initialize(view);
	}

	public void setRecursive(Boolean recursive) {
	}

	public void attach(InputSection section) {
	}

	public abstract void reset();

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setCompletesExercise(Boolean completed) {
		setCompleted(completed.booleanValue());
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setOwner(InputSection exercise) {
		this.owner = exercise;
	}

	public boolean acceptsElement(PGElement el) {
		return true;
	}

	public void setXCoord(int x) {
		this.x = x;
	}

	public void setYCoord(int y) {
		this.y = y;
	}

	public void addPrevious(ExerciseStep step) {
		addPreviousStep(step);
	}

	public void addNext(ExerciseStep step) {
		addNextStep(step);
	}

	public void removePrevious(ExerciseStep step) {
		removePreviousStep(step);
	}

	public void removeNext(ExerciseStep step) {
		removeNextStep(step);
	}

	public void addPreviousStep(ExerciseStep step) {
		// ArrayList allows duplicates, so adding the same step twice links it twice, and each
		// remove drops only one occurrence.
		previousSteps.add(step);
	}

	public void addNextStep(ExerciseStep step) {
		nextSteps.add(step);
	}

	public boolean hasPrevious(ExerciseStep step) {
		return previousSteps.contains(step);
	}

	public void setAttribute(
		StringPGPair pair,
		StringPGPair pair2) {
		AttributeAccessor.setAttribute(this, pair, pair2);
	}

	public void render(
		Attribute attribute,
		ValueSource value)
			throws IllegalValueException, ConstraintException {
		// An unknown attribute code throws ConstraintException, and the asString, asInt and
		// asBoolean conversions run before the field is assigned.
		switch (attribute.getBottom()) {
			case 252:
				name = value.asString();
				break;
			case 258:
				completed = value.asBoolean();
				break;
			case 263:
				requiredHints = value.asInt();
				break;
			case 264:
				hintThreshold = value.asInt();
				break;
			default :
				throw new ConstraintException(this, attribute, value);
		}
	}

	public Object evaluate(Attribute attribute, Formatter formatter)
		throws ConstraintException {
		switch (attribute.getBottom()) {
			case 252 :
				return name;
			case 258 :
				return completed ? Boolean.TRUE : Boolean.FALSE;
			case 263 :
				return new Integer(requiredHints);
			case 264 :
				return new Integer(hintThreshold);
			default :
				throw new ConstraintException(this, attribute, null);
		}
	}

	public Entity[] getChildren() {
		return EMPTY_ARRAY;
	}

	public void removeListener(StateListener listener) {
	}

	public void addListener(StateListener listener) {
	}

	public void setProperty(String name, String value) {
		AttributeAccessor.setProperty(this, name, value);
	}

	/**
	 * Defaults to 0; kind 2 is the kind counted by isReady and mayGiveHint, and kinds 2 and 3
	 * never give hints.
	 */
	private int kind;

	private int requiredHints;
	private int hintThreshold;

	public int getKind() {
		return kind;
	}

	public void setKind(int k) {
		this.kind = k;
	}

	public Collection getPreviousSteps() {
		// Returns the live list rather than a copy, so changes made by the caller change this
		// step's links.
		return previousSteps;
	}

	public Collection getNextSteps() {
		return nextSteps;
	}

	public void removePreviousStep(ExerciseStep old) {
		previousSteps.remove(old);
	}
	
	public void removeNextStep(ExerciseStep old) {
		nextSteps.remove(old);
	}

	
	public boolean mayGiveHint() {
		
		// Prints to standard output on every call.
		System.out.println("Will give a hint? "+this);
		// steps of kind 2 and 3 never give hints.
		if (getKind() == 3 || getKind() == 2) return false;
		
		
		int count = 0;
		for (int j = 0; j < nextSteps.size(); j++) {
			ExerciseStep s = (ExerciseStep) nextSteps.get(j);
			if (s.getKind() == 2)
				count++;
		}
		
		// Example: with hintThreshold 1 and one next step of kind 2, this returns the result of
		// canGiveHint; with no such step it returns false.
		return hintThreshold <= count && canGiveHint();
	}

	public boolean canGiveHint() {
		return true;
	}

	public void update() {
	}

	public boolean isSolved() {
		return false;
	}

	public abstract Vector getAttributeList();

}
