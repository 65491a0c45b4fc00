package app.ui;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * A UI element which shows one button for each {@code int} value of a range,
 * allowing the visual selection of one specific numeric value of an
 * observable model.
 */
public class ObservedSlider extends FormPanel implements SettableValue,
                                                         Observer {
    private ObservableValue2 model;

    private Vector listeners = new Vector();

    private boolean updating;

    /**
     * Integer.MAX_VALUE stands for no value: setValue(null) stores it and isUndefined reports it.
     */
    private ValueSource valueSource =
        new ValueSource() {
            public int asInt() {
                return model.getValue();
            }

            public boolean isUndefined() {
                return model.getValue() == Integer.MAX_VALUE;
            }
        };


    /**
     * Constructs a new ObservedSlider for the supplied (observable) value and
     * range parameters.
     *
     * @param key the key to use for the model
     * @param min the minimal button value
     * @param max the maximal button value
     */
    public ObservedSlider(String key, int min, int max) {
        // The model starts at 0 even when 0 lies outside min..max. One button per value inclusive:
        // min 1 and max 5 give five buttons; min above max gives none.
        model = new ObservableValue2(key, 0);

        for (int i = min; i <= max; i++) {
            addComponent(ComponentFactory2.createValueButton(model, i));
        }
        model.addObserver(this);
    }

    public void addListener(ValueCallback listener) {
        listeners.add(listener);
    }

    public void setValue(Object v) {
        // While the flag is set, update skips the listeners but still repaints.
        updating = true;
        if (v == null) {
            model.setValue(Integer.MAX_VALUE);
        } else {
            // A non-null value must be an Integer; any other type throws ClassCastException.
            model.setValue(((Integer) v).intValue());
        }
        updating = false;
    }

    public void update(Observable o, Object e) {
        if (!updating) {
            for (Iterator it = listeners.iterator(); it.hasNext(); ) {
                ((ValueCallback) it.next()).onResult(valueSource, false, null);
            }
        }
        repaint();
    }
    
    
}
