/*
 * Script value holding a fixed string, with precedence 13. It is never empty or zero, is not
 * cacheable, returns itself from copy3 and self, and gives null from toVector.
 */
package app.ui;

public class StringConstant extends AbstractElement implements Value {
	private String value;

	@Override
	public String toText(Formatter formatter) {
		return this.getValue();
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

	public StringConstant(String newValue) {
		this.value = newValue;
	}

	@Override
	public int getPrecedence() {
		return 13;
	}

	public boolean isCacheable() {
		return false;
	}
	
	public boolean lessThan(Value other) {
		// Only other precedence-13 values are ordered, using String.compareTo, which is
		// case-sensitive: "B" sorts before "a". Any other kind gives false.
		if (other.getPrecedence()==13) {
			String otherText = other.getValue();
			return value.compareTo(otherText) < 0;
		}
		return false;
	}

	public String getValue() {
		return this.value;
	}

	public ListValue toVector() {
		return null;
	}

	public Value copy3() {
		return this;
	}

	public Value self() {
		return this;
	}

	@Override
	public boolean isZero() {
		return false;
	}
}
