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
	default boolean isNull() {
		return isZero();
	}
	public void assignTo(Vec target);
	public boolean isValid();
}
