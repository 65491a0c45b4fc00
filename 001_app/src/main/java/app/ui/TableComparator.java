package app.ui;

import java.util.Comparator;
import java.util.Hashtable;

/**
 * Orders keys by the values a table holds for them.
 */
public interface TableComparator extends Comparator {
	/**
	 * Supplies the table whose values decide the order of two keys.
	 */
	public void setTable(Hashtable table);
}
