package app.ui;

import de.telnetec.math.Complex;

/**
 * The angle an Angle algorithm measures. position is the measured value under the name the
 * algorithm uses: the same object as value.
 */
public class AngleElement extends Measurement {

	/**
	 * The same object as value, so a change made through either name shows in both.
	 */
	public Complex position = value;

	/**
	 * The label as a rotation by this angle shows it: forward (sign 1) or backward (-1).
	 */
	public String getText(int sign) {
		// Any negative sign prefixes the label with "-"; zero or positive gives the label
		// unchanged.
		return sign < 0 ? "-" + label : label;
	}

	/**
	 * The angle in the angle format (Format > Angles).
	 */
	public String toText(Formatter f) {
		StringBuffer b = new StringBuffer(30);
		f.appendAngle(b, value);
		return b.toString();
	}
}
