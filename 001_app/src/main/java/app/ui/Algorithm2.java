package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of all algorithms. The life cycle is setValue(geometry), setOutput(inputs), getDependents()
 * (creates the outputs), prepareRender() (computes them), notifyChanged(), getOrder().
 */
public abstract class Algorithm2 implements Algorithm {

	/**
	 * Start as the shared empty array, so loops over them work before the algorithm is set up.
	 */
	public PGElement[] inputs = PGElement.EMPTY_ARRAY;
	public PGElement[] outputs = PGElement.EMPTY_ARRAY;

	/** The geometry (Euclidean, hyperbolic, elliptic) the algorithm computes in. */
	public Layer2 geometry = Layer2.euclidean;
	/** other names of geometry, the same object */
	public Layer2 model = geometry, layer = geometry, basis = geometry, normalizer = geometry;

	/** The coordinate system the algorithm is bound to, or null. */
	public BasisTarget projection;

	/**
	 * Only stored here; nothing in this class acts on them.
	 */
	private boolean locked, marked, dirty;

	public ListenerList eventListeners = new ListenerList();

	// section: life cycle

	public void setValue(Layer2 value) {
		applyStyle(value);
	}

	/** setValue, under the name PolygonMP overrides to hand the geometry on to its rotation */
	public void applyStyle(Layer2 value) {
		geometry = value;
		// The aliases must follow geometry, so assign through setValue rather than a field.
		model = layer = basis = normalizer = value;
	}

	public Layer2 getValue() {
		return geometry;
	}

	/** setValue under the name PointSequenceTool gives it; the step is 0 */
	public int nextStep(Layer2 value) {
		setValue(value);
		// Always step 0.
		return 0;
	}

	/**
	 * Sets the inputs.
	 */
	public void setOutput(PGElement[] in) {
		setElements(in);
	}

	/*
	 * Each step also stands under the other names that algorithms override: the first name calls
	 * the next, and the last does the work, so an override under any of them is reached.
	 */
	public void setElements(PGElement[] in) {
		setParents(in);
	}

	public void setParents(PGElement[] in) {
		inputs = in;
	}

	/**
	 * Creates the outputs; an algorithm without outputs keeps the empty array.
	 */
	public PGElement[] getDependents() {
		// Returns outputs as they stand; a subclass creates them by overriding one of the chain's
		// names.
		return createElements();
	}

	public PGElement[] createElements() {
		return getDependencies();
	}

	public PGElement[] getDependencies() {
		return outputs;
	}

	public void prepareRender() {
		// Runs prepareRender, update, compute, updateState, recalc in turn; override the last name
		// whose predecessors should still run.
		update();
	}

	public void update() {
		compute();
	}

	public void compute() {
		updateState();
	}

	/** compute, under the name the loci and the logic buttons give it */
	public void updateState() {
		recalc();
	}

	/** compute, under the name the polar, polygon and point-on-line algorithms give it */
	public void recalc() {
	}

	/** Recomputes the outputs; CircleMP skips it while its circle keeps a fixed radius. */
	public void updateIfNeeded() {
		// This and the next two are further names that all end in prepareRender.
		prepareRender();
	}

	public void recalculate() {
		prepareRender();
	}

	public void refresh() {
		prepareRender();
	}

	public void notifyChanged() {
	}

	public void invalidate() {
	}

	public int getOrder() {
		return 0;
	}

	public void reset() {
	}

	public PGElement[] getInput() {
		return inputs;
	}

	public PGElement[] getOutput() {
		return outputs;
	}

	/**
	 * Appends el to the inputs and recomputes.
	 */
	public void addElement(PGElement el) {
		// A new array, one longer, replaces inputs, so an array returned earlier by getInput keeps
		// the old elements. Nothing is recomputed here.
		PGElement[] in = new PGElement[inputs.length + 1];
		System.arraycopy(inputs, 0, in, 0, inputs.length);
		in[inputs.length] = el;
		inputs = in;
	}

	public void addDependency(Vector extras, PGElement el) {
	}

	// section: reading a file ("(A,B):=Name(C,D);")

	/**
	 * Takes the parameters of a definition: the elements among them become the inputs. False when
	 * a name did not resolve. Algorithms with other parameters read them in an override.
	 */
	public boolean setParameters(Vector params) {
		Vector in = new Vector();
		for (int i = 0; i < params.size(); i++) {
			// Items that are not StringPGPair are skipped here, for an override to read.
			if (params.elementAt(i) instanceof StringPGPair) {
				PGElement el = ((StringPGPair) params.elementAt(i)).element;
				// One unresolved name fails the whole definition before any input is set.
				if (el == null) return false;
				in.addElement(el);
			}
		}
		PGElement[] a = new PGElement[in.size()];
		in.copyInto(a);
		setOutput(a);
		return true;
	}

	public void clearInput() {
	}

	public void clearOutput() {
	}

	/**
	 * Makes the outputs in the construction's geometry, gives them the names of the definition
	 * and computes them. Each name goes into nameMap as mapped to itself, for the file's later
	 * lines to find the element by it (the reader maps it anew when the name is taken).
	 */
	public void apply(Vector names, Hashtable nameMap, Construction c) {
		// Geometry first, so getDependents makes the outputs in the construction's geometry.
		setValue(c.getCurrentState());
		getDependents();
		// Names beyond the outputs are dropped; outputs beyond the names stay unlabelled.
		for (int i = 0; i < names.size() && i < outputs.length; i++) {
			outputs[i].label = (String) names.elementAt(i);
			if (outputs[i].label != null) nameMap.put(outputs[i].label, outputs[i].label);
		}
		prepareRender();
	}

	/**
	 * apply, for a definition that also gives the position of a free element: the element is
	 * moved there as a drag to that place ends.
	 */
	public void applyAt(Vector names, Vec position, Hashtable nameMap, Construction c) {
		apply(names, nameMap, c);
		// After apply, because the outputs must exist; the move ends a drag and recomputes so
		// dependents see the new position.
		if (this instanceof FreeAlgorithm && outputs.length > 0) {
			FreeAlgorithm free = (FreeAlgorithm) this;
			free.moveTo(outputs[0], position);
			free.endDrag2();
			free.commit();
			prepareRender();
		}
		if (this instanceof ConicAlgorithm && this instanceof FreeAlgorithm && outputs.length == 2) {
			// a point on a circle: its shown output takes the end at the position, as it was made
			ConicAlgorithm conic = (ConicAlgorithm) this;
			boolean atStart = position.closest(conic.start, conic.end, Double.MAX_VALUE) == conic.start;
			// direction is 0 when the nearer end and the shown output agree: both first or both
			// second.
			conic.direction = atStart == (shownOutput() == 0) ? 0 : 1;
			conic.assignOutputs();
			conic.notifyChanged();
		}
	}

	/** The first output with a name, whose position a free element's definition writes. */
	public int shownOutput() {
		int shown = 0;
		while (shown < outputs.length - 1 && outputs[shown].label == null) shown++;
		return shown;
	}

	public boolean isValid() {
		for (int i = 0; i < outputs.length; i++)
			if (!outputs[i].valid) return false;
		return true;
	}

	public void clearCache() {
	}

	public void dispose() {
	}

	// section: text

	/**
	 * The definition that replaces pel's when the geometry changes to value; null keeps it.
	 */
	public String describe(PGElement pel, Layer2 value) {
		// Null by default, so the definition is kept.
		return null;
	}

	/**
	 * "(P):=Name(A,B);" from the algorithm's class name and its inputs.
	 */
	public String getDefaultText(PGElement pel, Layer2 value) {
		StringBuffer b = new StringBuffer();
		// Simple class name, the text after the last dot: a.b.Join gives Join; a name without a
		// dot stays whole.
		b.append("(").append(pel).append("):=").append(getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1)).append("(");
		for (int i = 0; i < inputs.length; i++) {
			if (i > 0) b.append(",");
			b.append(inputs[i]);
		}
		return b.append(");").toString();
	}

	public String getLabel() {
		// Null when there are no outputs.
		return outputs.length > 0 ? outputs[0].label : null;
	}

	/** The inputs' labels, "A,B": the arguments the text view shows; subclasses append theirs. */
	public String formatValue(Formatter f) {
		StringBuffer b = new StringBuffer();
		// The null check lets a subclass that clears inputs still format.
		for (int i = 0; inputs != null && i < inputs.length; i++)
			b.append(i > 0 ? "," : "").append(inputs[i].getLabelString());
		return b.toString();
	}

	/** The text that describes the algorithm's parameters; subclasses append their own. */
	public String getDescription(Formatter f) {
		return toSaveString(f);
	}

	/** getDescription, under the name CircleHelperForPolygons appends its parameter to */
	public String toSaveString(Formatter f) {
		return getDefinition(f);
	}

	/** getDescription, under the name PolygonMPForPP appends its side count to */
	public String getDefinition(Formatter f) {
		return formatValue(f);
	}

	public String formatName(Formatter f) {
		return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
	}

	/** formatName, formatValue and getDescription under the names the text view uses */
	public String getName() {
		// Passes no Formatter; formatName does not use it.
		return formatName(null);
	}

	public String formatArguments(Formatter f) {
		return formatValue(f);
	}

	public String format(Formatter f) {
		return formatValue(f);
	}

	public String formatElement(Formatter f) {
		return getDescription(f);
	}

	/**
	 * Writes the definition as the file reader takes it, "("C"):=Join("A","B");", or with the
	 * position of a free element, "{"A",[x,y,z]}:=FreePoint();", then each output's appearance
	 * (through ev, or a ScriptUtils of its own where a caller gives none).
	 */
	public void writeTo(PrintWriter out, boolean lang, ScriptUtils ev, Vector lookup) {
		// A free algorithm writes the braces form, which carries a position.
		boolean free = this instanceof FreeAlgorithm && outputs.length > 0
				&& outputs[0] instanceof PGFlatElement;
		out.print(free ? "{" : "(");
		for (int i = 0; i < outputs.length; i++)
			out.print((i > 0 ? "," : "") + outputs[i]);
		// The shown output's coordinate is written, the one applyAt moves on reading.
		if (free) out.print("," + ((PGFlatElement) outputs[shownOutput()]).coord);
		String name = getClass().getName();
		// 23 is the length of that package prefix; classes elsewhere keep their full name.
		if (name.startsWith("de.telnetec.algorithms.")) name = name.substring(23);
		out.print((free ? "}" : ")") + ":=" + name + "(");
		Vector params = new Vector();
		for (int i = 0; i < inputs.length; i++)
			params.addElement(inputs[i]);
		// Extra parameters follow the inputs, in the order the subclass's setParameters reads them
		// back.
		collectParameters(params);
		for (int i = 0; i < params.size(); i++)
			out.print((i > 0 ? "," : "") + params.elementAt(i));
		out.println(");");
		// The definition line is printed before the outputs' appearance, so on reading, each name
		// exists when its settings come.
		if (ev == null) ev = new ScriptUtils(out);
		// an unlabelled output (the other end of a point on a circle) has no name to set it by
		for (int i = 0; i < outputs.length; i++)
			if (outputs[i].label != null) outputs[i].save(out, ev);
	}

	/** Adds the parameters beyond the inputs that setParameters reads back; none here. */
	public void collectParameters(Vector params) {
	}

	public void setComplexValue(String opName, Complex dest) {
	}

	/**
	 * Writes the script line that hands value back to el's algorithm under key when the file is
	 * read (PGElement.setAlgData calls setComplexValue(key, value)).
	 */
	public void writeField(PrintWriter out, PGElement el, String key, Object value) {
		// value is printed unquoted, so it must already be script text, e.g. a number.
		out.println(el + ".setAlgData(\"" + key + "\"," + value + ");");
	}

	// section: state

	public void bindTo(RuntimeContext engine, ConstructionState cs) {
		registerPoints(engine, cs);
	}

	public void registerPoints(RuntimeContext engine, ConstructionState cs) {
	}

	public void unbindFrom(RuntimeContext engine, ConstructionState cs) {
		unregisterPoints(engine, cs);
	}

	public void unregisterPoints(RuntimeContext engine, ConstructionState cs) {
	}

	public BasisTarget getBounds() {
		return projection;
	}

	public int getStyle() {
		return 0;
	}

	public void setStyle(View view) {
	}

	public int getWidth() {
		return 0;
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean containsPoint(Vec v) {
		return true;
	}

	public boolean isEmpty() {
		// True exactly when there are no outputs.
		return outputs.length == 0;
	}

	public boolean isNull() {
		return false;
	}

	public void setHidden(boolean b) {
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean b) {
		locked = b;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setState(boolean dirty, Construction view) {
		this.dirty = dirty;
	}

	public void setSelected(boolean b) {
	}

	public void setEnabled(boolean b) {
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean b) {
		marked = b;
	}

	public boolean dependsOnMarked() {
		for (int i = 0; i < inputs.length; i++)
			if (inputs[i].algorithm.isMarked() || inputs[i].isMarked()) return true;
		return false;
	}

	public void setBlocked(boolean b) {
		// Blocking hides every output; release shows them all again, whatever they showed before.
		setShown(!b);
	}

	public void release() {
		setShown(true);
	}

	public void setShown(boolean b) {
		for (int i = 0; i < outputs.length; i++)
			outputs[i].inView = b;
	}

	public boolean isInternal() {
		return false;
	}

	public boolean needsMoveUpdate() {
		return false;
	}

	public void updateMove(Construction c) {
	}

	public boolean isFixed() {
		return false;
	}

	public boolean isInteractive() {
		return false;
	}

	public boolean isConstant() {
		return false;
	}

	public void startDrag() {
	}

	public void endDrag() {
	}

	// section: Entity

	public Vector getAttributeList() {
		return Entity.EMPTY_LIST;
	}

	public void setAttribute(StringPGPair key, StringPGPair value) {
		AttributeSupport.setAttribute(this, key, value);
	}

	public void setProperty(String prop, String value) {
		AttributeSupport.setProperty(this, prop, value);
	}

	public Object evaluate(Attribute attr, Formatter f) throws ConstraintException {
		// No attributes of their own; subclasses that answer any override these two.
		throw new ConstraintException(this, attr, null);
	}

	public void render(Attribute attr, ValueSource src) throws IllegalValueException, ConstraintException {
		throw new ConstraintException(this, attr, src);
	}

	/**
	 * None: the outputs hold the algorithm as their child, so the inspector and the scripts'
	 * attribute search, which walk the children, would go round in a circle.
	 */
	public Entity[] getChildren() {
		return Entity.EMPTY_ARRAY;
	}

	public void addListener(StateListener l) {
		eventListeners.addListener(l);
	}

	public void removeListener(StateListener l) {
		eventListeners.removeListener(l);
	}
}
