/*
 * Keeps an AWT checkbox menu item and a Flag model in step: user toggles write the checkbox state
 * into the flag, and observer notifications copy the flag's value back into the checkbox.
 */
package app.ui;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

/**
 * model bound (on-the-fly) updating checkbox menuitem
 */
public class BoundCheckMenuItem extends CheckboxMenuItem implements ItemListener, Observer {
    private BoundCheckMenuItem() {
    }

    private Flag model;

    public BoundCheckMenuItem(Flag f) {
        addItemListener(this);
        // The initial checkbox state is read from the flag before the model field is assigned; AWT
        // setState does not fire item events, so itemStateChanged is not reached here.
        setState(f.value);
        model = f;
        setLabel(Messages.getNameText(model.getName()));
    }

    public void itemStateChanged(ItemEvent e) {
        model.setValue(e.getStateChange() == ItemEvent.SELECTED ? true : false);
    }

    /**
     * The notification's source and argument are ignored; only the bound flag's current value is
     * used.
     */
    public void update(Observable o, Object arg) {
        setState(model.value);
    }
}
