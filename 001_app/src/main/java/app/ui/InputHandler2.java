package app.ui;

/**
 * Told by a RadialMenu when the pointer moves into another sector: next and old are 0 for the
 * centre, -1 outside, k for item k.
 */
public interface InputHandler2 {
    /**
     * Both arguments are sector numbers, and next is the sector the pointer is in now.
     */
    void selectionChanged(int next, int old);
}
