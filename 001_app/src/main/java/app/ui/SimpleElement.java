package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Adds no behaviour of its own; everything comes from LabeledElement.
 */
public class SimpleElement extends LabeledElement {
    public SimpleElement(PGElement pge, Canvas canvas) {
        super(pge, canvas);
    }
}
