package app.ui;

/**
 * Key of the colour cache: red, green, blue and alpha packed into one int.
 */
public class ColorKey {

	public int value;

	public ColorKey() {
	}

	public ColorKey(int value) {
		this.value = value;
	}

	/**
	 * Equality and hash use only the packed value, so equal colours share one cache entry.
	 */
	public boolean equals(Object o) {
		return o instanceof ColorKey && ((ColorKey) o).value == value;
	}

	public int hashCode() {
		return value;
	}
}
