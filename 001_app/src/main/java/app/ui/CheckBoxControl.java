package app.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JCheckBox;

public class CheckBoxControl
    extends JCheckBox
    implements Stylable 
{
    /**
     * Set while setSelected runs inside setChecked, so changes made by code do not reach the
     * listeners and only user clicks do.
     */
    private boolean updating;
    private ArrayList listeners;

    /**
     * Reads the live checkbox state each time, so listeners see the state after the change.
     */
    private ValueSource valueSource =
        new ValueSource() {
            public boolean asBoolean() {
                return isChecked();
            }
        };

    /** Creates new CheckBox control with given caption */
    public CheckBoxControl(String caption) {
        super(caption);
        initialize();
    }
    /** Creates new CheckBox control with empty caption */
    public CheckBoxControl() {
        initialize();
    }

    /** Query if control is checked */
    public boolean isChecked() {
        return isSelected();
    }
    /** Set checked state */
    public void setChecked(boolean checked) {
        updating = true;
        setSelected(checked);
        updating = false;
    }
    /** Register a callback notified when the control is checked / unchecked */
    public void handleEvent(ValueCallback method) {
        listeners.add(method);
    }
    /** Set checked state from a Boolean value; null unchecks */
    public void handleValue(Object o) {
        if (o == null)
            setChecked(false);
        else
            setChecked(((Boolean) o).booleanValue());
    }

    /** Initialize control */
    private void initialize() {
        updating = false;
        listeners = new ArrayList(2);
        setFont(Fonts.inspectorFont);

        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (updating)
                    return;
                // Listeners are called in registration order.
                Iterator i = listeners.iterator();
                while (i.hasNext()) {
                    ((ValueCallback) i.next()).onResult(
                        valueSource,
                        false,
                        null);
                }
            }
        });
    }
}
