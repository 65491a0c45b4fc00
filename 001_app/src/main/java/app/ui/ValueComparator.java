package app.ui;

import java.util.Comparator;

/**
 * The order and the equality of script values that set() sorts and thins out a list by.
 */
public class ValueComparator {
	/** RandomSource.comparator: numbers by real part, then strings */
	public static final Comparator ORDER = RandomSource.comparator;

	public static boolean sameValue(Value a, Value b) {
		// Equality as RandomSource defines it, the test set() uses to drop duplicates.
		return RandomSource.isEqualValue(a, b);
	}
}
