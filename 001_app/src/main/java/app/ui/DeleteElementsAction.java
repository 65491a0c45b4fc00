/*
 * Command that records a deletion: the constructor keeps only the text names of the given pairs,
 * and toString writes them out with the creation time.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Vector;

public class DeleteElementsAction extends ElementCommand {

    private ArrayList elementNames = new ArrayList(3);

    /**
     * Every entry of vec must be a StringPGPair, or the cast throws ClassCastException.
     */
    public DeleteElementsAction(Dispatcher dispatcher, Vector vec) {
        super(dispatcher);
        for (int i = 0; i < vec.size(); i++) {
            String str = ((StringPGPair) vec.elementAt(i)).text;
            elementNames.add(str);
        }
    }

    public String toString() {
        return "type=deleteelements;when=" + createdAt +
                ";elements=" + elementNames;
    }

}
