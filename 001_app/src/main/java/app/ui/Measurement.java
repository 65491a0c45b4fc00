package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.math.Complex;

public class Measurement extends PGElement {

	private static final CindyLogger LOG = CindyLogger
			.forKey("de.telnetec.geometry.PGNumber");
	
	/** The value of this number. */
	public Complex value = new Complex();

	/** value, under the names Dist writes and CompassByRadius reads it by */
	public Complex measurement = value, radius = value;
	
	public void writeState(RuntimeContext q) {
		super.writeState(q);
		q.write(value);
	}

	public void readState(RuntimeContext q) {
		super.readState(q);
		q.read(value);
	}

	/**
	 * lostReality is set only when the previous call saw a real value, this one does not, and the
	 * element is visible. real keeps this call's result for the next one.
	 */
	public boolean refreshState() {
		boolean isReal = value.isReal();
		lostReality = real && !isReal && style.levelH != 0;
		real = isReal;
		return isReal;
	}

	public boolean isSameAs(PGElement other) {
		LOG.debug(other);
		LOG.debug(this);
		// Exact class comparison, so a subclass instance never matches.
		boolean sameClass = other.getClass() == getClass();
		boolean result = sameClass && ((Measurement) other).value.isEqual(value);
		LOG.debug(result ? "True" : "False");
		return result;
	}

	public boolean isCoincident(PGElement original) {
		return false;
	}

	public String getTypeName() {
		return "z";
	}

	public String toText(Formatter format) {
		StringBuffer b = new StringBuffer(30);
		Formatter.appendComplex(b, value);
		return b.toString();
	}

	public Complex backup = new Complex();

	/**
	 * "val" maps to index 1, which getAttributeValue handles. Other names go to the superclass.
	 */
	public int getAttributeId(String str) {
		if (str.equals("val"))
			return 1;
		return super.getAttributeId(str);
	}

	public void getAttributeValue(int i, ScriptValue val) {
		switch (i) {
		case 1: // value
			val.value = val.createComplex();
			((Complex) val.value).a_8(value);
			break;
		default:
			super.getAttributeValue(i, val);
			break;
		}
	}

	public Expression accept(Visitor v) {
		return v.wrap(this);
	}

	public Value getScriptValue() {
		if (value == null)
			value = new Complex();
		value.a_8(value);
		return value;
	}
	
	public boolean isCacheable() {
		return true;
	}
}
