/*
 * On each Observable notification, queues a command on the static event queue that clears the
 * current element and redraws the canvas, then queues the dispatcher.
 */
package app.ui;

import de.telnetec.geometry.PGElement;
import de.telnetec.ports.Dispatcher;

import java.util.Observable;
import java.util.Observer;

public class DispatcherObserver implements Observer {

	public Dispatcher dispatcher;

	public DispatcherObserver(Dispatcher d) {
		dispatcher = d;
	}

	public void update(Observable o, Object arg) {

		AbstractCommand l2 = new AbstractCommand() {

			@Override
			public void run() {
				dispatcher.construction.setCurrentElement((PGElement) null);
				dispatcher.canvas.redraw();
			}

		};
		Dispatcher.eventQueue.add(l2);
		// Added after l2, so the dispatcher comes after the clear and redraw.
		Dispatcher.eventQueue.add(dispatcher);
	}
}
