/*
 * Adds nothing to LabeledElement and only passes the element and canvas to it.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementWrapper extends LabeledElement {

    public ElementWrapper(PGElement element, Canvas context) {
        super(element, context);
    }

}
