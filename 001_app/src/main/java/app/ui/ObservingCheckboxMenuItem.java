/*
 * AWT checkbox menu item bound to one choice of a shared model. The model is either a ModelHolder,
 * matched by identity against an object value, or an ObservableValue2, matched against an int
 * index. Selecting or activating the item writes its choice into the model and then rereads the
 * check state from it. As an Observer it also resyncs whenever the model notifies, so several
 * items on one model can all show the current choice.
 */
package app.ui;

import java.awt.CheckboxMenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

public class ObservingCheckboxMenuItem extends CheckboxMenuItem implements ItemListener, ActionListener, Observer {
    /**
     * The public constructors set exactly one of source and indexedSource, and the other stays
     * null; every method checks both.
     */
    private ModelHolder source;
    private Object sourceValue;
    private ObservableValue2 indexedSource;
    private int sourceIndex;

    private ObservingCheckboxMenuItem() {
        super();
    }

    public void actionPerformed(ActionEvent event) {
        // Menu activation goes through the same path as a checkbox toggle; the event is not used.
        this.itemStateChanged(null);
    }

    public ObservingCheckboxMenuItem(ModelHolder holder, Object value) {
        super();
        // The label is looked up by the model name joined with the value, so a model named "grid"
        // with index 2 uses the key "grid2".
        this.setLabel(Messages.getNameText(holder.getName() + value));
        holder.addObserver(this);
        this.addItemListener(this);
        this.addActionListener(this);
        this.source = holder;
        this.sourceValue = value;
        // == compares identity, so the item shows as checked only when the model holds this very
        // object.
        this.setState((this.source).value == this.sourceValue);
    }

    public ObservingCheckboxMenuItem(ObservableValue2 observable, int index) {
        super();
        this.setLabel(Messages.getNameText(observable.getName() + index));
        observable.addObserver(this);
        this.addItemListener(this);
        this.addActionListener(this);
        this.indexedSource = observable;
        this.sourceIndex = index;
        this.setState((this.indexedSource).value == this.sourceIndex);
    }

    /**
     * Uses the given label directly instead of a message lookup.
     */
    public ObservingCheckboxMenuItem(String label, ModelHolder holder, Object value) {
        super(label);
        holder.addObserver(this);
        this.addItemListener(this);
        this.addActionListener(this);
        this.source = holder;
        this.sourceValue = value;
        this.setState((this.source).value == this.sourceValue);
    }

    public void itemStateChanged(ItemEvent event) {
        // AWT has already flipped the checkbox by now. Unchecking still stores this item's choice,
        // and the resync below then checks it again, so the item cannot be cleared by clicking it.
        if (this.source != null) {
            this.source.setValue(this.sourceValue);
        }
        if (this.indexedSource != null) {
            this.indexedSource.setValue(this.sourceIndex);
        }
        // The state comes from the model rather than from the toggle, so the item reflects
        // whatever the model accepted.
        if (this.source != null) {
            this.setState((this.source).value == this.sourceValue);
        }
        if (this.indexedSource != null) {
            this.setState((this.indexedSource).value == this.sourceIndex);
        }
    }

    public void update(Observable observable, Object arg) {
        if (this.source != null) {
            this.setState((this.source).value == this.sourceValue);
        }
        if (this.indexedSource != null) {
            this.setState((this.indexedSource).value == this.sourceIndex);
        }
    }
}
