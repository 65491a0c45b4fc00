package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;

/**
 * Parameter behavior which holds the <code>PGElement</code> it operates on.
 */
public class ParamElement extends DefaultEventHandler implements Behavior {

    public PGElement element;

    public ParamElement(PGElement e) {
        element = e;
    }

    /**
     * Takes the element from the given pair.
     */
    public void setParams(StringPGPair s) {
        element = s.element;
    }
}
