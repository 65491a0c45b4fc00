package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Adds no behaviour of its own; everything comes from BaseElement.
 */
public class SimpleElement extends BaseElement {
    public SimpleElement(PGElement pge, Canvas canvas) {
        super(pge, canvas);
    }
}
