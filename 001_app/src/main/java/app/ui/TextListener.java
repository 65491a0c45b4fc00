package app.ui;

/**
 * Interface für Meldungen.
 */
public interface TextListener {
    /**
     * Each method receives one message as text, one method per severity.
     */
    public void onInfo(String s);

    public void onWarning(String s);

    public void onError(String s);

    /**
     * The console was cleared (clearconsole).
     */
    default void onClear() {
    }
}
