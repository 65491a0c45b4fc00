/*
 * LabeledElement subclass that only forwards its element and canvas upward.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class HyperbolicArc extends LabeledElement 
{

    public HyperbolicArc(PGElement element, Canvas port) 
    {
        super(element,port);
    }
}
