/*
 * Observer that runs flag rules each time the Observable it registered with in its constructor
 * notifies it. Each rule compares its condition flags with expected values and, when they match
 * and the notifying flag is one of them, sets a target flag. All rules are checked before any of
 * them fires.
 */
package app.ui;

import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

public class TriggerHub implements Observer {

    public Vector observers;

    public TriggerHub(Observable update) {
        this.observers = new Vector();
        update.addObserver(this);
    }


    /**
     * Two passes, so that targets set by firing rules cannot change the checks of other rules
     * within the same notification.
     */
    public void update(Observable o, Object arg) {
        int i;
        for (i=0; i < this.observers.size(); i++) {
            TriggerRule rule = (TriggerRule) this.observers.elementAt(i);
            // The notifying Observable is cast to Flag, so the object observed must be a Flag.
            rule.check((Flag)o);
        }
        for (i = 0; i < this.observers.size(); i++) {
            ((TriggerRule)this.observers.elementAt(i)).fire();
        }

    }

    public void addTriggerRule(Flag src1, boolean match1, Flag src2, boolean match2, Flag dest, boolean value) {
        // The arrays are parallel: the conditions come first and the target flag with its new
        // value comes last.
        this.observers.addElement(
            new TriggerRule(
                new Flag[]{src1, src2, dest},
                new boolean[]{match1, match2, value}));
    }



    public void addTriggerRule(Flag src1, boolean match1, Flag src2, boolean match2,  Flag src3, boolean match3, Flag dest, boolean value) {
        this.observers.addElement(
            new TriggerRule(new Flag[]{src1, src2, src3, dest},
            new boolean[]{match1, match2, match3, value}));
    }





    /* The last flag is the target; all others are the conditions. */
    private class TriggerRule {
        /* user defined stuff */
        public Flag[] sources;
        /**
         * Parallel to sources; the last entry is the value written to the target.
         */
        public boolean[] expected;


        /* set by check(), consumed by fire() */
        public boolean fired = false;


        TriggerRule(Flag[] s, boolean[] exp) {
            this.sources = s;
            this.expected = exp;
        }

        /**
         * For a rule A=true, B=false sets C=true: a notification from A while A is true and B is
         * false fires it. A notification from C never fires it, because the loop stops before the
         * target.
         */
        public void check(Flag trigger) {
            boolean matches = true;
            boolean anyTrigger = false;

            this.fired = false;

            for (int i=0; i<this.sources.length-1; i++) {
                matches &= (this.sources[i].value == expected[i]);
                anyTrigger |= (trigger == this.sources[i]);
            }
            if (matches && anyTrigger) {
                this.fired = true;
            }
        }

        public void fire() {
            if (this.fired) {
                this.sources[this.sources.length-1].setValue(this.expected[this.expected.length-1]);
            }

            // Cleared after use, so a second fire without a new check does nothing.
            this.fired = false;
        }

    }
}
