package app.ui;

import de.telnetec.geometry.PGElement;

public class HyperbolicArc extends BaseElement 
{

    public HyperbolicArc(PGElement element, ElementContext port) 
    {
        super(element,port);
    }
}
