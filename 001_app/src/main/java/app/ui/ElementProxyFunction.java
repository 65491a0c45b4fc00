/*
 * Adds nothing to LabeledElement; the constructor passes both arguments straight through.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class ElementProxyFunction extends LabeledElement {
    public ElementProxyFunction(PGElement node, Canvas ec) {
        super(node, ec);
    }
}
