package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contract for construction algorithms: inputs and outputs, recalculation, rendering,
 * serialisation and interactive state.
 */
public interface Algorithm
		extends
		Entity {

	void setOutput(PGElement[] newPos);

	boolean setParameters(Vector layer);

	void applyAt(Vector l_1, Vec p_1, Hashtable nodeMirrors, Construction view);

	void apply(
			Vector out,
			Hashtable nodeMirrors,
			Construction v);

	/** Called with reset before a file's definition is applied. */
	void clearInput();

	void clearOutput();

	PGElement[] getInput();

	default PGElement[] getInputs() {
		return getInput();
	}

	default PGElement[] getElements() {
		return getInput();
	}

	/** The geometry the algorithm computes in (getValue), under the name Arc and AnimationAlg use. */
	default Layer2 getTarget() {
		return getValue();
	}

	/** The element a point on a path follows; none by default. */
	default PGElement getSource() {
		return null;
	}

	PGElement[] getOutput();

	void recalculate();

	PGElement[] getDependents();

	boolean isValid();

	void reset();

	/**
	 * Seven basis colours: red, green and blue, their three pairwise mixes, then white. Interface
	 * fields are shared static constants.
	 */
	public final static Vec[] basisColors = new Vec[]{
			new Vec(1.0, 0.0, 0.0),
			new Vec(0.0, 1.0, 0.0),
			new Vec(0.0, 0.0, 1.0),
			new Vec(1.0, 1.0, 0.0),
			new Vec(1.0, 0.0, 1.0),
			new Vec(0.0, 1.0, 1.0),
			new Vec(1.0, 1.0, 1.0),
	};

	void prepareRender();

	void writeTo(PrintWriter out, boolean lang, ScriptUtils ev, Vector lookup);

	void setComplexValue(String opName, Complex dest);

	String getLabel();

	String formatValue(Formatter f);

	String formatName(Formatter f);

	/** The text view's names: the algorithm's name, its arguments, and what it makes. */
	String getName();

	String formatArguments(Formatter f);

	String format(Formatter f);

	String formatElement(Formatter f);

	/**
	 * bindTo and unbindFrom take the same engine and state and work as a pair.
	 */
	void bindTo(RuntimeContext engine, ConstructionState cs);

	void unbindFrom(RuntimeContext engine, ConstructionState cs);

	int getOrder();

	int getStyle();

	void addDependency(Vector mirrors, PGElement other);

	void invalidate();

	void notifyChanged();

	boolean isSelectable();

	boolean containsPoint(Vec v);

	boolean isEmpty();


	Layer2 getValue();

	BasisTarget getBounds();

	void setValue(Layer2 value);

	void clearCache();

	int getWidth();

	boolean isNull();

	void setHidden(boolean b);

	boolean isLocked();

	void setLocked(boolean b);

	boolean isDirty();

	void setState(boolean dirty, Construction view);

	void setSelected(boolean b);

	void setEnabled(boolean b);

	void refresh();

	String describe(PGElement pel, Layer2 value);

	boolean isFixed();

	void setStyle(View view);

	void addElement(PGElement pgpel);

	boolean isInteractive();

	boolean isConstant();

	/**
	 * startDrag and endDrag bracket one drag.
	 */
	void startDrag();

	void endDrag();

	void dispose();

	/**
	 * The marked flag guards a second traversal of the dependency graph; dependsOnMarked is true
	 * when an input comes from a marked algorithm.
	 */
	boolean isMarked();

	void setMarked(boolean b);

	boolean dependsOnMarked();

	/**
	 * A blocked algorithm hides its outputs until release.
	 */
	void setBlocked(boolean b);

	void release();

	void setShown(boolean b);

	boolean isInternal();

	boolean needsMoveUpdate();

	void updateMove(Construction c);

}
