/*
 * Checkbox menu entry tied to one element's clipping: it starts checked when clipMode is 2, and
 * each toggle writes 2 or 0 back, refreshes the element's algorithm and has the shared Dispatcher
 * update with this item's dispatcher.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.awt.CheckboxMenuItem;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ClippedMenuItem extends CheckboxMenuItem implements ItemListener {

	public PGElement element;

	private Dispatcher dispatcher;

	public ClippedMenuItem(PGElement el, Dispatcher dis) {
		super(Messages.get("clipped"));
		dispatcher = dis;
		setState(el.style.clipMode == 2);
		addItemListener(this);
		element = el;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		element.style.clipMode = e.getStateChange() == ItemEvent.SELECTED ? 2
				: 0;
		element.algorithm.refresh();
		Dispatcher.instance.update(dispatcher);
	}
}
