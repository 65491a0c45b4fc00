/*
 * Filter that accepts only elements whose inactive flag is false, with one shared instance.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class BaseFilter extends Filter {

    /**
     * The shared instance that getInstance hands out.
     */
    public static Filter INSTANCE2 = new BaseFilter();

    /**
     * @return Returns the instance2.
     */
    public static Filter getInstance() {
        return INSTANCE2;
    }

    public boolean accepts(PGElement element) {
        return !element.inactive;
    }

}
