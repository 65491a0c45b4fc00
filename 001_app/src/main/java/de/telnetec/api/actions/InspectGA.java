package de.telnetec.api.actions;

import app.ui.ActionControl;
import app.ui.Attribute;
import app.ui.AttributeChange;
import app.ui.AttributeIndex;
import app.ui.Canvas;
import app.ui.ConfiguratorBase;
import app.ui.Entity;
import app.ui.Plugin;
import app.ui.ValueHandler;
import app.ui.ValueSource;
import de.telnetec.ports.Dispatcher;

import java.util.HashMap;

/**
 * The graph algorithm's settings: an inspector of the installed algorithm's attributes (single
 * step, wait time, randomness, line step, line size), whose changes the algorithm takes at once.
 */
public class InspectGA extends Plugin {

	/** One settings inspector a document. */
	private static HashMap instances = new HashMap();

	public void perform(Canvas display, boolean state) {
		// With no builder this does nothing. Otherwise it shows the builder's settings.
		Entity builder = dispatcher.getBuilder();
		if (builder == null)
			return;
		// One inspector per document, made on first use and then kept.
		Settings settings = (Settings) instances.get(dispatcher);
		if (settings == null) {
			settings = new Settings(dispatcher);
			instances.put(dispatcher, settings);
		}
		// When the builder changes, every entity shown is removed, so only the current builder is
		// inspected.
		if (!settings.elements.contains(builder)) {
			while (!settings.elements.isEmpty())
				settings.removeEntity((Entity) settings.elements.lastElement());
			settings.addEntity(builder);
		}
		settings.show();
	}

	/** The inspector of the graph algorithm tab (7). */
	private static class Settings extends ConfiguratorBase {
		private final Dispatcher dispatcher;

		Settings(Dispatcher dispatcher) {
			// Only tab 7 is shown.
			super(new int[] { 7 });
			this.dispatcher = dispatcher;
		}

		public void bindAction(ActionControl action, final AttributeIndex index, final Attribute attribute) {
			action.setHandler(new ValueHandler() {
				public void handle(ValueSource value, boolean lodo, Object target) {
					// Changes are queued rather than applied here. Index, attribute and the
					// inspected entities go with each one.
					Dispatcher.jobQueue.enqueue(AttributeChange.create(index, attribute, value, lodo,
							target, dispatcher, elements));
				}
			});
		}

		public void activate() {
		}

		public void deactivate() {
		}
	}
}
