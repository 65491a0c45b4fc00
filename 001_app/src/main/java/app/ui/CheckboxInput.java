/*
 * An AWT checkbox that passes its checked state to registered callbacks and can also show a
 * missing value. handleValue sets the box, showing null as unchecked and remembering it as
 * undefined. Each user toggle then hands the shared state source to every callback added through
 * handleEvent. The static accessors let the anonymous inner classes reach the private fields.
 */
package app.ui;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

public class CheckboxInput extends Checkbox implements Stylable {
    private ArrayList listeners = new ArrayList(2);
    /**
     * Only handleValue sets this flag and a user click never clears it, so isUndefined stays true
     * after a toggle until a non-null value arrives.
     */
    private boolean nullState;
    /**
     * Reads the box when it is asked rather than when it is created, so asBoolean reports the
     * current state and one instance serves every notification.
     */
    private ValueSource stateSource = new ValueSource() {
        private final CheckboxInput checkbox;

        {
            this.checkbox = CheckboxInput.this;
        }

        public boolean asBoolean() {
            return this.checkbox.getState();
        }

        public boolean isUndefined() {
            return CheckboxInput.isNull(this.checkbox);
        }
    };

    public CheckboxInput() {
        setup();
    }

    public CheckboxInput(String str) {
        super(str);
        setup();
    }

    private void setup() {
        setFont(Fonts.inspectorFont);
        // AWT fires item events only for user changes, not for setState, so the setState calls in
        // handleValue never reach these callbacks.
        addItemListener(new ItemListener() {
            private final CheckboxInput checkbox;

            {
                this.checkbox = CheckboxInput.this;
            }

            public void itemStateChanged(ItemEvent itemEvent) {
                Iterator iterator = CheckboxInput.getListeners(this.checkbox).iterator();
                while (iterator.hasNext()) {
                    ((ValueCallback) iterator.next()).onResult(CheckboxInput.getStateSource(this.checkbox), false, null);
                }
            }
        });
    }

    public void handleEvent(ValueCallback valueCallback) {
        this.listeners.add(valueCallback);
    }

    public void handleValue(Object obj) {
        this.nullState = obj == null;
        if (this.nullState) {
            setState(false);
        } else {
            // Any non-null value must be a Boolean, or the cast throws ClassCastException.
            setState(((Boolean) obj).booleanValue());
        }
    }

    public static boolean isNull(CheckboxInput checkbox) {
        return checkbox.nullState;
    }

    public static ArrayList getListeners(CheckboxInput checkbox) {
        return checkbox.listeners;
    }

    public static ValueSource getStateSource(CheckboxInput checkbox) {
        return checkbox.stateSource;
    }
}
