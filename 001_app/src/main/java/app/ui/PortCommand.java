/*
 * An undoable rename. It captures the element's current label when it is built, and execute
 * applies that label again. createInverse captures whatever label the element has at that moment.
 */
package app.ui;

import de.telnetec.geometry.PGElement;

public class PortCommand extends Selection2 {
    private Construction port;
    private PGElement element;
    private String label;
    
    public boolean execute() {
        port.renameElement(element, label);
        return true;
    }
    
    public Selection2 createInverse() {
        return new PortCommand(port, element);
    }

    public PortCommand(Construction port, PGElement element) {
        this.port = port;
        this.element = element;
        this.label = element.label;
    }
}
