/*
 * Keeps, per group index, a map from each attribute to the set of entities that carry it. addEntry
 * and removeEntry maintain these sets and tell registered AttributeListeners when an attribute's
 * set gains its first entity or becomes empty. setValue applies one value to every entity of an
 * attribute and, for undoable attributes, bundles the previous values into a single undo event on
 * the dispatcher. entryIterator walks the attributes group by group and skips those with empty
 * sets.
 */
package app.ui;

import de.telnetec.ports.Dispatcher;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

public class AttributeIndex {
	private static final CindyLogger log =
		CindyLogger.getLogger("de.telnetec.inspector.Tab");
	private ArrayList groups = new ArrayList();

	/**
	 * Sorts attributes inside a group by getOrder, then by getId; two attributes equal on both
	 * count as the same map key.
	 */
	private final Comparator entryOrder = new Comparator() {
		public int compare(Object a, Object b) {
			Attribute ea = (Attribute) a;
			Attribute eb = (Attribute) b;
			int diff = ea.getOrder() - eb.getOrder();
			if (diff == 0) {
				diff = ea.getId() - eb.getId();
			}
			return diff;
		}
	};
	private final Comparator hashOrder = new Comparator() {
		public int compare(Object a, Object b) {
			return a.hashCode() - b.hashCode();
		}
	};

	public void addEntry(Attribute attribute, Entity element) {
		// Grows the list with empty maps until the attribute's group index exists, e.g. group 2 on
		// an empty list adds maps 0, 1 and 2.
		while (groups.size() <= attribute.getGroup()) {
			groups.add(new TreeMap(entryOrder));
		}
		TreeSet set = findSet(attribute);
		set.add(element);
		// A size of 1 right after the add normally means the set was empty before, so listeners
		// get register when the attribute gains its first entity.
		if (set.size() == 1) {
			notifyAdded(attribute);
		}
	}

	private void notifyAdded(Attribute g) {
		for (int i = 0; i < listeners.size(); i++) {
			AttributeListener listener = (AttributeListener) listeners.elementAt(i);
			listener.register(g);
		}
	}

	private TreeSet findSet(Attribute attribute) {
		TreeMap tm;
		// A group index outside the list makes get throw; that is rethrown as
		// IllegalArgumentException naming the attribute.
		try {
			tm = (TreeMap) groups.get(attribute.getGroup());
		} catch (Exception e) {
			throw new IllegalArgumentException(
				"Error in findset for attribute " + attribute + ": " + e);
		}
		TreeSet res = (TreeSet) tm.get(attribute);
		if (res == null) {
			res = new TreeSet(hashOrder);
			tm.put(attribute, res);
		}
		return res;
	}

	public void removeEntry(Attribute attribute, Entity element) {
		TreeSet list = findSet(attribute);
		list.remove(element);
		// Listeners get unregister once the set is empty; the empty set itself stays in the map.
		if (list.isEmpty()) {
			notifyRemoved(attribute);
		}
	}

	private void notifyRemoved(Attribute g) {
		for (int i = 0; i < listeners.size(); i++) {
			AttributeListener listener = (AttributeListener) listeners.elementAt(i);
			listener.unregister(g);
		}
	}

	public void dump() {
		if (!log.isEnabled()) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			if (log.isEnabled()) {
				log.debug("   Gruppe " + i);
			}
			TreeMap tm = (TreeMap) groups.get(i);
			Iterator it = tm.keySet().iterator();
			while (it.hasNext()) {
				Attribute obj = (Attribute) it.next();
				log.debug(obj + " -> " + tm.get(obj));
			}
		}
	}

	private Vector listeners = new Vector();

	public void addListener(AttributeListener listener) {
		listeners.addElement(listener);
	}

	public void setValue(
		Attribute attribute,
		ValueSource v,
		boolean set,
		Object last,
		Dispatcher dp) {
		TreeSet instances = findSet(attribute);

		if (log.isEnabled()) {
			log.debug(
				"setvalue attribute = "
					+ attribute
					+ "to "
					+ attribute.convert(v)
					+ " in "
					+ instances);
		}

		HashMap changes = new HashMap();
		Iterator it = instances.iterator();

		while (it.hasNext()) {
			try {
				Entity instance = (Entity) it.next();
				Object lastVal = null;
				// The previous value is captured only for an undoable attribute when set is false;
				// a non-null last is used instead of reading the entity.
				if (!set && attribute.isUndoable()) {
					if (last != null) {
						lastVal = last;
					} else {
						lastVal = instance.evaluate(attribute, Formatter.DEFAULT);
					}
				}
				// The attribute's handle gets the first try through the dispatcher; the entity
				// renders the value itself only when handle returns false.
				if (!attribute.handle(dp, v, instance)) {
					instance.render(attribute, v);
				}
				// Changed entities are grouped by previous value, e.g. three changed entities
				// previously at 1, 1 and 2 give two lists and so two GroupEntries.
				if (lastVal != null
					&& !lastVal.equals(instance.evaluate(attribute, Formatter.DEFAULT))) {
					ArrayList entries = (ArrayList) changes.get(lastVal);
					if (entries == null) {
						entries = new ArrayList();
						changes.put(lastVal, entries);
					}
					entries.add(instance);
				}
			} catch (IllegalValueException ex) {
				log.error("illegal value", ex);
			} catch (ConstraintException ex) {
				log.warn("error 123", ex);
			}
		}
		// All changes of one call form one Event2, and nothing is recorded when no value changed.
		if (!changes.isEmpty()) {
			Event2 ev = new Event2("Attribute");

			Iterator i2 = changes.keySet().iterator();
			while (i2.hasNext()) {
				Object key = (Object) i2.next();
				ArrayList list = (ArrayList) changes.get(key);
				ev.add(new GroupEntry(list, key, attribute));
			}
			dp.undoManager.addAction(ev);
		}
	}

	// the elements in the groups are ordered according
	// to their hash values.
	public Iterator entryIterator() {
		// The iterator keeps the next attribute in current, one step ahead, so hasNext only tests
		// it for null.
		return new Iterator() {
			private TreeMap currentMap;
			public Iterator groupIterator, keyIterator;
			public Attribute current;
			private TreeMap lastMap;

			{
				groupIterator = groups.iterator();
				if (groupIterator.hasNext()) {
					currentMap = (TreeMap) groupIterator.next();
				}
				keyIterator = null;
				advance();
			}

			// When one group's keys run out the next map is taken; lastMap holds the map being
			// walked because currentMap already points one group further.
			private void advance() {
				if (keyIterator == null && currentMap != null) {
					lastMap = currentMap;
					keyIterator = currentMap.keySet().iterator();
					if (groupIterator.hasNext()) {
						currentMap = (TreeMap) groupIterator.next();
					} else {
						currentMap = null;
					}
				}
				if (keyIterator == null) {
					current = null;
				} else {
					if (keyIterator.hasNext()) {
						current = (Attribute) keyIterator.next();
						if (((TreeSet) lastMap.get(current)).isEmpty()) {
							advance();
						}
					} else {
						keyIterator = null;
						advance();
					}
				}
			}

			public boolean hasNext() {
				return current != null;
			}
			public Object next() {
				Attribute eg = current;
				advance();
				return eg;
			}
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * A never-seen attribute gets an empty set created here before commonValue reduces it.
	 */
	public Object getValue(Attribute g) {
		return g.commonValue(findSet(g));
	}
}
