package app.ui;

import de.telnetec.math.Vec;

/**
 * The script's boolean value (type 1).
 */
public class BooleanResult implements Value, Node2 {
	public boolean value;

	public BooleanResult() {
	}

	public BooleanResult(boolean value) {
		this.value = value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}

	/** setValue under the name isnumbervector gives it */
	public void set(boolean value) {
		setValue(value);
	}

	public boolean isTrue() {
		return value;
	}

	public void copyFrom(BooleanResult other) {
		value = other.value;
	}

	// state stacks (ValueElement keeps its value in the undo state), as Complex

	public void link(Node2 node) {
		// Restoring a state copies the value, so the node given must be a BooleanResult.
		copyFrom((BooleanResult) node);
	}

	public void unlink() {
	}

	public Node2 next() {
		// A new object, so the stored state does not follow later changes to this one.
		return new BooleanResult(value);
	}

	public String toText() {
		return value ? "true" : "false";
	}

	public int getPrecedence() {
		return 1;
	}

	public boolean isCacheable() {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	/**
	 * false before true.
	 */
	public boolean lessThan(Value b) {
		// True only for false against true; a non-boolean b always gives false.
		return b instanceof BooleanResult && !value && ((BooleanResult) b).value;
	}

	public String getValue() {
		return toText();
	}

	public String toText(Formatter formatter) {
		return toText();
	}

	public ListValue toVector() {
		ListValue list = new ListValue();
		list.add(this);
		return list;
	}

	public Value copy3() {
		return new BooleanResult(value);
	}

	public Value self() {
		return this;
	}

	/**
	 * Never zero, even for false.
	 */
	public boolean isZero() {
		return false;
	}

	/**
	 * A boolean has no coordinates; the target is left as it is.
	 */
	public void assignTo(Vec target) {
	}

	/**
	 * True for true: while(condition, ...) runs as long as this holds.
	 */
	public boolean isValid() {
		return value;
	}

	public String toString() {
		return toText();
	}
}
