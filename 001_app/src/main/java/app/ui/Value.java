package app.ui;

import de.telnetec.math.Vec;

public interface Value extends Term {

    public boolean isCacheable();
	public boolean isEmpty();
	/**
	 * Implementations may return false in both orders, as StringValue does with non-strings.
	 */
	public boolean lessThan(Value b);
	public String getValue();
	public String toText(Formatter formatter);
    public ListValue toVector();
	public Value copy3();
	public Value self();
	public boolean isZero();
	/** Whether this is the undefined value (not the number 0, for which Complex.isZero holds). */
	default boolean isNull() {
		return this == NullValue.INSTANCE;
	}
	/** isNull, under the name the script functions give it */
	default boolean isUndefined() {
		return isNull();
	}
	/** self, under the name the index assignment gives it */
	default Value copyValue() {
		return self();
	}
	/** The value as text: getValue, under the name the inspector functions give it. */
	default String describe() {
		return getValue();
	}
	/** The value as text in the given number format: toText, as print and text call it. */
	default String format(Formatter formatter) {
		return toText(formatter);
	}
	/** Adds the variables the value uses to the vector (freevariables); a plain value uses none. */
	default void collectInto(java.util.Vector variables) {
	}
	public void assignTo(Vec target);
	public boolean isValid();
}
