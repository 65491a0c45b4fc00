package app.ui;

public class DistanceMeasure extends Measurement {
	public String toText(Formatter f) {
		// The number with the unit of the distance format, no label.
		StringBuffer buf = new StringBuffer(30);
		f.appendLength(buf, value);
		return buf.toString();
	}

	public String getTypeName() {
		return "dist";
	}

	public Expression accept(Visitor v) {
		return v.wrap(this);
	}
}
