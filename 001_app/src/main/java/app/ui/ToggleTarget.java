package app.ui;

/**
 * Told the new state each time a logic element switches.
 */
public interface ToggleTarget {

    /**
     * Called with the state after the switch: true for on.
     */
    public void setState(boolean on);
}
