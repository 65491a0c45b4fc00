package app.ui;

import de.telnetec.geometry.PGElement;

/**
 * Adds no behaviour; passes node and context straight to LabeledElement.
 */
public class ElementProxyFunction extends LabeledElement {
    public ElementProxyFunction(PGElement node, ElementContext ec) {
        super(node, ec);
    }
}
