package app.ui;

public class DistanceMeasure extends Measurement {
	public String describe(Formatter f) {
		// The number alone is formatted, with no unit or label.
		StringBuffer buf = new StringBuffer(30);
		f.format(buf, value);
		return buf.toString();
	}

	public String getTypeName() {
		return "dist";
	}

	public Expression accept(Visitor v) {
		return v.wrap(this);
	}
}
