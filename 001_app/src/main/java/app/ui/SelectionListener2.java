/*
 * Listener interface with a single callback, handleSelection, taking a ParameterEvent.
 */
package app.ui;

import java.util.EventListener;

public interface SelectionListener2 extends EventListener  
{

    public void handleSelection(ParameterEvent e);

}
