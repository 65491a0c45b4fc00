/*
 * Filter that accepts an element only when the construction reports no overlap between it and the
 * stored reference element.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementFilter extends Filter {
    private PGElement b;
    private Construction c;
    public ElementFilter(PGElement b,Construction c) {
        this.b=b;
        this.c=c;
    }

    public boolean accepts(PGElement a) {
        return ! c.checkOverlap(b,a);
    }
}
