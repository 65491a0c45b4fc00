package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;
import de.telnetec.math.Vec;

import java.util.ArrayList;

/**
 * The script's list value (type 14): an ArrayList of values.
 */
public class ListValue extends ArrayList implements Value {
	public CindyScriptCompiler compiler;

	public ListValue() {
	}

	public int getPrecedence() {
		return 14;
	}

	public boolean isCacheable() {
		return false;
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public boolean lessThan(Value b) {
		return false;
	}

	public String getValue() {
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				text.append(",");
			}
			text.append(((Value) get(i)).getValue());
		}
		return text.append("]").toString();
	}

	public String toText(Formatter formatter) {
		StringBuffer text = new StringBuffer("[");
		for (int i = 0; i < size(); i++) {
			if (i > 0) {
				text.append(",");
			}
			text.append(((Value) get(i)).toText(formatter));
		}
		return text.append("]").toString();
	}

	public String toString() {
		return getValue();
	}

	public ListValue toVector() {
		return this;
	}

	/**
	 * A copy whose entries are copies as well.
	 */
	public Value copy3() {
		ListValue copy = new ListValue();
		copy.compiler = compiler;
		for (int i = 0; i < size(); i++) {
			copy.add(((Value) get(i)).copy3());
		}
		return copy;
	}

	/**
	 * A fresh list of the same entries, so callers may change it without touching this one.
	 */
	public Value self() {
		ListValue copy = new ListValue();
		copy.compiler = compiler;
		for (int i = 0; i < size(); i++) {
			copy.add(((Value) get(i)).self());
		}
		return copy;
	}

	public boolean isZero() {
		return false;
	}

	public void assignTo(Vec target) {
		if (isNumberList(3)) {
			target.set(((Complex) get(0)).re, ((Complex) get(1)).re, ((Complex) get(2)).re);
		} else if (isNumberList(2)) {
			target.set(((Complex) get(0)).re, ((Complex) get(1)).re, 1.0);
		}
	}

	public boolean isValid() {
		for (int i = 0; i < size(); i++) {
			if (!((Value) get(i)).isValid()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True if the list holds n numbers.
	 */
	public boolean isNumberList(int n) {
		if (size() != n) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			if (((Value) get(i)).getPrecedence() != 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Two numbers: a point that still lacks its homogeneous coordinate.
	 */
	public boolean isOpenEnded() {
		return isNumberList(2);
	}

	/**
	 * Three numbers: homogeneous coordinates.
	 */
	public boolean isClosed() {
		return isNumberList(3);
	}

	/**
	 * Adds the number to every entry, into nested lists as well.
	 */
	public void addScalar(Complex c) {
		for (int i = 0; i < size(); i++) {
			set(i, TermOps.add(c, (Node) get(i)));
		}
	}

	public static ListValue of(double x, double y) {
		ListValue list = new ListValue();
		list.add(new Complex(x));
		list.add(new Complex(y));
		return list;
	}

	/**
	 * Entry by entry; lists of different length give the undefined value.
	 */
	public static Value add(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.add((Node) a.get(i), (Node) b.get(i)));
		}
		return result;
	}

	public static Value subtract(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.subtract((Node) a.get(i), (Node) b.get(i)));
		}
		return result;
	}

	public static Value multiply(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.multiply((Node) a.get(i), (Node) b.get(i)));
		}
		return result;
	}

	public static Value divide(ListValue a, ListValue b) {
		if (a.size() != b.size()) {
			return Constants.INSTANCE;
		}
		ListValue result = new ListValue();
		for (int i = 0; i < a.size(); i++) {
			result.add(TermOps.divide((Node) a.get(i), (Node) b.get(i)));
		}
		return result;
	}
}
