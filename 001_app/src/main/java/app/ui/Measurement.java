package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

public class Measurement extends PGElement {

	private static final CindyLogger LOG = CindyLogger
			.forKey("de.telnetec.geometry.PGNumber");
	
	/** The value of this number. */
	public Complex value = new Complex();
	
	public void a(RuntimeContext q) {
		super.a(q);
		q.add(value);
	}

	public void b(RuntimeContext q) {
		super.b(q);
		q.remove(value);
	}

	/**
	 * f is set only when the previous call saw zero, this one does not, and a_9.h is nonzero. d
	 * keeps this call's result for the next one.
	 */
	public boolean n() {
		boolean wasZero = value.g();
		f = d && !wasZero && a_9.h != 0;
		d = wasZero;
		return wasZero;
	}

	public boolean a(PGElement other) {
		LOG.debug(other);
		LOG.debug(this);
		// Exact class comparison, so a subclass instance never matches.
		boolean sameClass = other.getClass() == getClass();
		boolean result = sameClass && ((Measurement) other).value.b_5(value);
		LOG.debug(result ? "True" : "False");
		return result;
	}

	public boolean b(PGElement original) {
		return false;
	}

	public String d_2() {
		return "z";
	}

	public String b(Formatter format) {
		StringBuffer b = new StringBuffer(30);
		Formatter.appendComplex(b, value);
		return b.toString();
	}

	public Complex backup = new Complex();

	/**
	 * "val" maps to index 1, which a(int, ScriptValue) handles. Other names go to the superclass.
	 */
	public int a_14(String str) {
		if (str.equals("val"))
			return 1;
		return super.a_14(str);
	}

	public void a(int i, ScriptValue val) {
		switch (i) {
		case 1: // value
			val.value = val.createComplex();
			((Complex) val.value).a_8(value);
			break;
		default:
			super.a(i, val);
			break;
		}
	}

	public Expression a(Visitor v) {
		return v.wrap(this);
	}

	public Value a_15() {
		if (value == null)
			value = new Complex();
		value.a_8(value);
		return value;
	}
	
	public boolean A() {
		return true;
	}
}
