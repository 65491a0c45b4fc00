package app.ui;

/**
 * Told by a construction when the prover adds or drops a constraint.
 */
public interface ParameterListener {

    /**
     * Receives each change the construction reports, for one added or dropped constraint.
     */
    void parameterChanged(ParameterEvent e);
}
