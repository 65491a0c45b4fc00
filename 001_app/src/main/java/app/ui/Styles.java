/*
 * A singleton filter that accepts an element only when the base filter accepts it and it is a
 * PointElement.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class Styles extends BaseFilter {

    public static Filter instance = new Styles();

    public static Filter getInstance() {
        return instance;
    }

    @Override
    public boolean accepts(PGElement el) {
        return super.accepts(el)
            && (el instanceof PointElement);
    }
}
