/*
 * Sets one attribute to one value on a group of entities, as an undoable step. To undo, the
 * entities' current values are read first and grouped by value. Each group becomes its own step
 * that restores that value. A single group is returned as is, and several are pushed onto one
 * Event2.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class GroupEntry extends Selection2 {
	private ArrayList elements;
	private Object value;
	private Attribute target;

	public GroupEntry(ArrayList entities, Object value, Attribute target) {
		this.elements = entities;
		this.value = value;
		this.target = target;
	}

	/**
	 * `createValue` runs once per entity. On an exception, entities handled before the failing one
	 * keep the new value.
	 */
	public boolean execute() {
		try {

			for (int i = 0; i < elements.size(); i++) {
				Entity entity = (Entity) elements.get(i);
				entity.render(target, target.createValue(value));
			}

			return true;
		} catch (IllegalValueException ex) {
			log.e("programming error 791", ex);
		} catch (ConstraintException e) {
			log.e("programming error 792", e);
		}

		// Reached only when a constraint or value exception was logged.
		return false;

	}

	/**
	 * Entities whose current value cannot be evaluated are logged and left out of the inverse.
	 */
	public Selection2 createInverse() {
		HashMap entities = new HashMap();

		for (int i = 0; i < elements.size(); i++) {
			Entity entity = (Entity) elements.get(i);

			try {
				// Values are HashMap keys, so entities whose values are equal fall into one group.
				Object value = entity.evaluate(target,
						Formatter.DEFAULT);
				ArrayList ents = (ArrayList) entities
						.get(value);

				if (ents == null) {
					ents = new ArrayList();
					entities.put(value, ents);
				}

				ents.add(entity);

			} catch (ConstraintException e) {
				log.e("programming error 793", e);
			}

		}

		Event2 event2 = new Event2("Attribute (inner)");


		// An empty entity list gives no keys, and an empty Event2 is returned.
		boolean singleStack = entities.keySet().size() == 1;
		Iterator<Object>  iterator = entities.keySet().iterator();

		while (iterator.hasNext()) {
			Object         value    = iterator.next();
			ArrayList     group    = (ArrayList) entities.get(value);
			GroupEntry entry = new GroupEntry(group, value,
					target);
			
			if (singleStack) return entry;

			event2.push(entry);
		}

		// Groups are pushed in HashMap iteration order, which is unspecified.
		return event2;
	}

	public String toString() {
		return "setting " + elements + "/" + target + " to "
				+ value;
	}
}
