package app.ui;

import de.telnetec.geometry.PGElement;

public class HyperbolicArc extends BaseElement 
{

    public HyperbolicArc(PGElement element, Canvas port) 
    {
        super(element,port);
    }
}
