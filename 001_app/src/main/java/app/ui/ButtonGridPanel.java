/*
 * Shows a two-row grid of 22 buttons that share one integer selector, and rebuilds the grid
 * whenever the undo manager reports a change to a different Theme. ComponentFactory2 creates each
 * button from the current theme, the button's index and the shared ObservableValue2. Changes to
 * that value reach the observer installed by initSelector, which passes them to every
 * ValueCallback registered through handleEvent. handleValue writes the selector from outside and
 * sets the updating flag around the write, so that write is not echoed back to the callbacks.
 */
package app.ui;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class ButtonGridPanel extends FormPanel implements EventListener2 {

    private ObservableValue2 selector;
    
    private ArrayList listeners = new ArrayList();
    
    private ValueSource selectedIndexSource = new ValueSource() {
        
        public int asInt() {
            return ButtonGridPanel.this.selector.getValue();
        }
        
    };
    
    /**
     * True only while handleValue writes the selector; the observer returns early while it is set.
     */
    private boolean updating = false;
    
    private Theme currentSelection;
    
    public ButtonGridPanel() {
        this.initSelector();
        UndoManager2.getInstance().addListener(new ChangeListener2() {
            
            public void changed(ChangeEvent2 change) {
                Theme selection = change.getContext().theme;
                // The themes are compared by identity, so the grid is rebuilt only when a
                // different theme object arrives, not on every undo event.
                if (ButtonGridPanel.this.currentSelection != selection) {
                    ButtonGridPanel.this.currentSelection = selection;
                    ButtonGridPanel.this.buildButtons();
                }
            }
            
        });
    }
    
    private void initSelector() {
        this.selector = new ObservableValue2("ctv", 0);
        this.selector.addObserver(new Observer() {
            
            public void update(Observable o, Object arg) {
                if (ButtonGridPanel.this.updating) {
                    return;
                }
                
                Iterator iter = ButtonGridPanel.this.listeners.iterator();
                while (iter.hasNext()) {
                    ((ValueCallback) iter.next()).onResult(ButtonGridPanel.this.selectedIndexSource, false, null);
                }
            }
            
        });
    }
    
    private void buildButtons() {
        // The old buttons are removed before the new grid is filled, so repeated rebuilds do not
        // pile up buttons.
        this.removeAll();
        
        this.setLayoutManager(new GridLayout(2, 11));
        for (int i = 0; i < 22; i++) {
            this.addComponent(ComponentFactory2.createButton(this.currentSelection, i, this.selector));
        }
    }
    
    public void handleEvent(ValueCallback listener) {
        this.listeners.add(listener);
    }
    
    public void handleValue(Object selected) {
        this.updating = true;
        
        if (selected == null) {
            // A null selection is stored as -1; any other value must be an Integer, or the cast
            // throws ClassCastException.
            this.selector.setValue(-1);
        }
        else {
            this.selector.setValue(((Integer) selected).intValue());
        }
        
        this.updating = false;
    }
}
