package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.PointValue;
import app.ui.Tool;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public class MarkStartVertex extends Tool {

	public void onMouseClicked(MouseEvent e, Vec working, Canvas display) {
		// find objects at klick position
		display.addElements(dispatcher.elementList, e.getX(), e.getY());
		// Acts only when exactly one element is under the pointer.
		if (dispatcher.elementList.getElementCount() == 1) {
			PointValue hit = dispatcher.elementList.getElementAt(0);
			dispatcher.getBuilder().setStartVertex(hit);
			Dispatcher.jobQueue.enqueue(display);
			}
		// Always resets, even on a miss. getBuilder must not return null here.
		dispatcher.getBuilder().reset();
		}
}
