/*
 * Click tool that sets the builder's finish vertex to the element under the click.
 */
package de.telnetec.api.actions;

import app.ui.Canvas;
import app.ui.PointElement;
import app.ui.Tool;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.awt.event.MouseEvent;

public class MarkFinishVertex extends Tool {

	public void onMouseClicked(MouseEvent e, Vec working, Canvas display) {
		// find objects at klick position
		display.addElements(dispatcher.elementList, e.getX(), e.getY());
		// Only a click that hits exactly one element marks it and queues the display; zero or
		// several hits mark nothing, but the builder is reset on every click.
		if (dispatcher.elementList.getElementCount() == 1) {
			PointElement hit = dispatcher.elementList.getPoint(0);
			dispatcher.getBuilder().setFinishVertex(hit);
			Dispatcher.jobQueue.enqueue(display);
			}
		dispatcher.getBuilder().reset();
		}
	}
