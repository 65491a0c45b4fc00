package app.ui;

import de.telnetec.algorithms.Definable;
import de.telnetec.geometry.PGElement;

/**
 * The preview of a construction a mode is building (DefineCompass): the algorithm is built on
 * helper elements that the mode moves with the pointer, and its outputs are shown in the port
 * (Canvas.setHandler) until dispose.
 */
public class ConstructionHandler {

    private Algorithm algorithm;
    private PGElement[] outputs;
    private Canvas port;

    /**
     * Builds the algorithm in the geometry layer on the helpers; view is the dispatcher's port and
     * port the one the mode works in, where the preview shows.
     */
    public ConstructionHandler(Algorithm algorithm, Layer2 layer, ConstructionInput helpers,
            Canvas view, Canvas port) {
        this.algorithm = algorithm;
        // A null port falls back to view, so the preview shows in the dispatcher's port.
        this.port = port != null ? port : view;
        // The layer is set before buildFrom, and the outputs are read only after it, from the
        // built algorithm.
        algorithm.setValue(layer);
        ((Definable) algorithm).buildFrom(helpers);
        outputs = algorithm.getDependents();
        // One render here, so the preview shows before the first update.
        algorithm.prepareRender();
    }

    public PGElement[] getOutput() {
        return outputs;
    }

    /**
     * Computes the preview again after the helpers moved.
     */
    public void update() {
        algorithm.prepareRender();
    }

    /**
     * Takes the preview out of the port.
     */
    public void dispose() {
        // Removes only the output elements; the algorithm object is left as it is.
        for (int i = 0; i < outputs.length; i++)
            port.removeElementCompletely(outputs[i]);
    }
}
