/*
 * Replays a stored set of element and label pairs by giving each element its saved label, adding
 * it back to the dispatcher and detaching its behavior. It then refreshes the construction and
 * queues the dispatcher once. The inverse removes the same elements, and cleanup records a new
 * action of this kind over the same pairs.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.geometry.StringPGPair;
import de.telnetec.ports.Dispatcher;

import java.util.Vector;

public class DeleteElements extends Selection2 {
	private Vector pairs;
	private Dispatcher dispatcher;

	/**
	 * Pairs are built by index: `vector1` holds the labels for the elements in `vector`, so it
	 * needs at least as many entries.
	 */
	public DeleteElements(Dispatcher dispatcher, Vector vector,
			Vector vector1) {
		pairs = new Vector(vector.size());
		for (int i = 0; i < vector.size(); i++) {
			pairs.addElement(new StringPGPair(
					(String) vector1.elementAt(i),
					(PGElement) vector.elementAt(i)));
		}

		this.dispatcher = dispatcher;
	}

	/**
	 * Stores the given Vector itself as the pair list.
	 */
	public DeleteElements(Dispatcher dispatcher, Vector p) {
		pairs = p;
		this.dispatcher = dispatcher;
	}

	public boolean execute() {
		int size = pairs.size();
		// An empty list returns false, so nothing is refreshed or queued.
		if (size == 0)
			return false;
		for (int i = 0; i < size; i++) {
			StringPGPair pair = (StringPGPair) pairs
					.elementAt(i);
			pair.element.label = pair.text;
			System.out.println("add " + pair.element);
			dispatcher.addElement(pair.element);
			Behavior behavior = pair.element.getBehavior();

			if (behavior != null)
				behavior.detach(dispatcher);

		}

		// The construction is updated and the dispatcher queued once, after every element has been
		// added.
		dispatcher.construction.updateElements();
		Dispatcher.jobQueue.enqueue(dispatcher);
		return true;
	}

	/**
	 * The inverse takes only the elements; the labels stay in this action's pairs.
	 */
	public Selection2 createInverse() {
		Vector vector = new Vector(pairs.size());
		for (int i = 0; i < pairs.size(); i++) {
			StringPGPair pair = (StringPGPair) pairs
					.elementAt(i);
			vector.addElement(pair.element);
			System.out.println(pair.element);
		}

		System.out.println("===========");
		return new RemoveElementsAction(dispatcher, vector);
	}

	public String toString() {
		return "Deleted: " + pairs;
	}

	public void cleanup() {
		UndoManager2
				.record(new DeleteElementsAction(
						dispatcher, pairs));
	}
}
