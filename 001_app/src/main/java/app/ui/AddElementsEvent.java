/*
 * Records an add-elements event as text: the constructor copies each given element's name into a
 * list, and toString reports that list with createdAt.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Vector;

public class AddElementsEvent extends ElementCommand {

	private ArrayList names = new ArrayList(3);

	public AddElementsEvent(Dispatcher dispatcher, Vector elements) {
		super(dispatcher);
		for (int i = 0; i < elements.size(); i++) {
			// Every entry must be a PGElement, or the cast throws ClassCastException.
			PGElement element = (PGElement) elements.elementAt(i);
			String name = element.getName();
			names.add(name);
		}
	}

	public String toString() {
		return "type=addelements;when=" + createdAt + ";elements=" + names;
	}
}
