/*
 * Composite undo step that keeps child Selection2 steps in a Vector used as a stack, with the
 * newest at the end. push accepts only non-null, undoable steps. undoTo pops steps until one
 * executes and moves that step's inverse onto another Event2. execute replays and empties the
 * whole stack, then notifies the optional owner. createInverse builds a new composite from the
 * children's inverses in reverse order.
 */
package app.ui;

import java.util.Vector;

public class Event2 extends Selection2 {

	/**
	 * Returns the most recent step, or null when empty.
	 */
	public Selection2 peek() {
		if (items.isEmpty())
			return null;
		return (Selection2) items.lastElement();
	}

	private Vector items = new Vector();

	private String name;

	private Updatable owner;

	public Event2() {
		// Without a name the composite is called "List", which shows up in toString.
		this("List");
	}

	public Event2(String n) {
		name = n;
	}

	public Event2(String n, Updatable p) {
		this(n);
		owner = p;
	}

	public void clear() {
		items.removeAllElements();
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	/**
	 * Works from the newest step down. The inverse is created before the step executes, and steps
	 * whose execute returns false are dropped. Example: with [a, b, c], if c fails and b succeeds,
	 * c is discarded, b's inverse is added to target, a stays, and the method returns true.
	 */
	public boolean undoTo(Event2 target) {
		while (!items.isEmpty()) {
			Selection2 undo = (Selection2) items.lastElement();
			Selection2 redo = undo.createInverse();
			items.removeElement(undo);
			if (undo.execute()) {
				log.warn("success in undoing " + undo);
				target.items.addElement(redo);
				redo.cleanup();
				return true;
			}
		}
		return false;
	}

	public boolean execute() {
		// Each pass takes the last element, so the steps run newest first. The stack is empty
		// afterwards, and each step's execute result is ignored.
		for (int i = items.size() - 1; i > -1; i--) {
			Selection2 undo = (Selection2) items.lastElement();
			items.removeElement(undo);
			undo.execute();
		}
		if (owner != null) {
			owner.update();
		}
		return true;
	}

	public boolean isUndoable() {
		// A composite counts as undoable only when it also has at least one step.
		return super.isUndoable() && !items.isEmpty();
	}

	public boolean add(Selection2 ev) {
		return push(ev);
	}

	/**
	 * UndoManager's name for undoTo.
	 */
	public boolean isUndoable(Event2 target) {
		return undoTo(target);
	}

	/**
	 * UndoManager's name for applyTo: a closed port leaves the steps.
	 */
	public void removeElement(Canvas c) {
		applyTo(c);
	}

	public boolean push(Selection2 ev) {
		// Null or non-undoable steps are rejected with false and never stored.
		if (ev != null && ev.isUndoable()) {
			items.addElement(ev);
			return true;
		}
		return false;
	}

	public Selection2 createInverse() {
		Event2 result = new Event2(name);
		int s = items.size();
		// Inverses are collected newest first, so [a, b, c] becomes [c', b', a']. Children
		// returning a null inverse are skipped, and the owner is shared with the result.
		for (int i = s - 1; i > -1; i--) {
			Selection2 inverse = ((Selection2) items.elementAt(i))
					.createInverse();
			if (inverse != null) {
				result.items.addElement(inverse);
			}
		}
		result.owner = owner;
		return result;
	}

	public boolean conflictsWith(Selection2 selection) {
		if (!(selection instanceof Event2))
			return false;
		Event2 redo = (Event2) selection;
		Vector otherItems = redo.items;
		int s;
		// Only another Event2 of the same size is compared. Two empty composites count as
		// conflicting. Otherwise each pair at the same index must conflict.
		if ((s = otherItems.size()) != items.size())
			return false;
		for (int i = 0; i < s; i++) {
			Selection2 ourUndo = ((Selection2) items.elementAt(i));
			Selection2 other = ((Selection2) otherItems.elementAt(i));
			if (!ourUndo.conflictsWith(other))
				return false;
		}
		return true;
	}

	public void applyTo(Canvas c) {
		for (int i = 0; i < items.size(); i++) {
			Selection2 s = ((Selection2) items.elementAt(i));
			s.applyTo(c);
			// Steps that stop being undoable after applyTo are removed. The i-- keeps the next
			// step, which shifted into this index, from being skipped.
			if (!s.isUndoable()) {
				items.removeElement(s);
				i--;
			}
		}
	}

	public void cleanup() {
		for (int i = 0; i < items.size(); i++) {
			Selection2 o = ((Selection2) items.elementAt(i));
			o.cleanup();
		}
	}

	/**
	 * Produces name=<step,step,...> from each step's toString.
	 */
	public String toString() {
		StringBuffer b = new StringBuffer();
		b.append(name);
		b.append("=<");
		for (int i = 0; i < items.size(); i++) {
			if (i != 0) {
				b.append(",");
			}
			b.append(items.elementAt(i));
		}
		b.append(">");
		return b.toString();
	}
}
