/*
 * Passes a Field's action events on to the registered ValueCallback handlers, and turns incoming
 * values into the field's enabled state.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

public class ControlListener implements EventListener2, ActionListener
{
    private Field control;
    private ArrayList listeners = new ArrayList();
    
    public ControlListener(Field component)
    {
        control = component;
    }
    
    public void handleEvent(ValueCallback handler)
    {
        listeners.add(handler);
        // The listener registers itself on the field only when the first handler arrives, so every
        // later handler shares that one action listener.
        if (listeners.size() == 1) {
            control.addActionListener(this);
        }
    }
    
    public void handleValue(Object o)
    {
        // Any non-null value other than Boolean.FALSE enables the field; null or FALSE disables
        // it.
        control.setEnabled(o != null && !o.equals(Boolean.FALSE));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            ValueCallback listener = (ValueCallback) i.next();
            // Handlers get a fresh empty ValueSource. Nothing from the action event is passed on.
            listener.onResult(new ValueSource(), false, null);
        }
    }
}
