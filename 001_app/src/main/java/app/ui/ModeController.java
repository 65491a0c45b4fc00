/*
 * Translates each change of the shared animation state into calls on the controller, the move
 * tool, the dispatcher's kernel flags and the view, and keeps the previous state in currentState.
 * bind must run before any transition is seen, because it registers this object as observer of the
 * state and takes the speed model that evaluate and render use under the '*' key. setController
 * must also run before a start from the stopped state, because startMove uses the controller
 * without a null check whenever something is selected. The overlays are anonymous classes whose
 * providers wrap either a radio button on the animation state or a slider on the speed. Their
 * offsets lay them out as one row of buttons with the slider underneath.
 */
package app.ui;

import de.telnetec.geometry.StringPGPair;
import de.telnetec.modes.Move;
import de.telnetec.ports.Dispatcher;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Drives the animation from the state observable (see currentState) and shows four control
 * overlays while the selection has an element or the controller holds more than two
 * points.
 */
public final class ModeController extends PlaceholderClass implements Entity, Observer {
	/**
	 * Button for state 1 (paused), placed one button width to the right of plainMode.
	 */
	public final Overlay rightHandleMode = new Overlay() {
		private final ModeController owner;
		{owner = ModeController.this;}

		// Each call builds a new provider and a new radio button on the animation state. That one
		// button serves as panel, mouse listener and motion listener.
		public MouseListenerProvider createProvider() {
			return new MouseListenerProvider() {
				private final ObservableRadioButton button;
				{button = new ObservableRadioButton(owner.dispatcher.animationGroup.animState, 1);}

				@Override
				public Vector getAttributeList() {
					return ModeController.getSharedVector();
				}

				@Override
				public void setProperty(String color, String extraPoint) {
					AttributeSupport.setProperty(this, color, extraPoint);
				}

				@Override
				public void render(Attribute radius, ValueSource var) throws IllegalValueException, ConstraintException {
					// No attribute key is handled, so every write throws ConstraintException.
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, var);

					}
				}

				@Override
				public Object evaluate(Attribute radius, Formatter escaper)
						throws ConstraintException {
					// Likewise every read throws, and it passes no setting to the exception.
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, null);

					}
				}

				@Override
				public Entity[] getChildren() {
					return Entity.EMPTY_ARRAY;
				}

				// This provider ignores listener registration and removal.
				@Override
				public void addListener(StateListener view) {
				}

				@Override
				public void removeListener(StateListener view) {
				}

				@Override
				public Displayable getPanel() {
					return button;
				}

				@Override
				public MouseListener getMouseListener() {
					return button;
				}

				@Override
				public MouseMotionListener getMouseMotionListener() {
					return button;
				}

				@Override
				public void setAttribute(StringPGPair exception, StringPGPair cls) {
					AttributeSupport.setAttribute(this, exception, cls);
				}
			};
		}

		@Override
		public Point getOffset() {
			// A fresh provider is built only to measure the button. A 20-pixel-wide button gives x
			// = 5 + 20 = 25.
			int x = 5+(int)createProvider().getPanel().getPreferredSize().getWidth();
			int y = 5;
			return new Point(x,y);
		}

		public int getLayer() {
			return 1;
		}
	};
	/**
	 * Button for state 0 (running) at the fixed offset (5, 5), the first in the row.
	 */
	public final Overlay plainMode = new Overlay() {
		private final ModeController owner;
		{owner = ModeController.this;}

		public MouseListenerProvider createProvider() {
			return new MouseListenerProvider() {
				private final ObservableRadioButton button;
				{button = new ObservableRadioButton(owner.dispatcher.animationGroup.animState, 0);}

				@Override
				public Vector getAttributeList() {
					return ModeController.getSharedVector();
				}

				@Override
				public void setProperty(String color, String extraPoint) {
					AttributeSupport.setProperty(this, color, extraPoint);
				}

				@Override
				public void render(Attribute radius, ValueSource var) throws IllegalValueException, ConstraintException {
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, var);

					}
				}

				@Override
				public Object evaluate(Attribute radius, Formatter escaper)
						throws ConstraintException {
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, null);

					}
				}

				@Override
				public Entity[] getChildren() {
					return Entity.EMPTY_ARRAY;
				}

				@Override
				public void addListener(StateListener view) {
				}

				@Override
				public void removeListener(StateListener view) {
				}

				@Override
				public Displayable getPanel() {
					return button;
				}

				@Override
				public MouseListener getMouseListener() {
					return button;
				}

				@Override
				public MouseMotionListener getMouseMotionListener() {
					return button;
				}

				@Override
				public void setAttribute(StringPGPair exception, StringPGPair cls) {
					AttributeSupport.setAttribute(this, exception, cls);
				}
			};
		}

		@Override
		public Point getOffset() {
			int x = 5;
			int y = 5;
			return new Point(x,y);
		}

		public int getLayer() {
			return 1;
		}
	};
	/**
	 * Button for state 2 (stopped), placed two button widths to the right.
	 */
	public final Overlay doubleOffsetMode = new Overlay() {
		private final ModeController owner;
		{owner = ModeController.this;}

		public MouseListenerProvider createProvider() {
			return new MouseListenerProvider() {
				private final ObservableRadioButton button;
				{button = new ObservableRadioButton(owner.dispatcher.animationGroup.animState, 2);}

				@Override
				public Vector getAttributeList() {
					return ModeController.getSharedVector();
				}

				@Override
				public void setProperty(String color, String extraPoint) {
					AttributeSupport.setProperty(this, color, extraPoint);
				}

				@Override
				public void render(Attribute radius, ValueSource var) throws IllegalValueException, ConstraintException {
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, var);

					}
				}

				@Override
				public Object evaluate(Attribute radius, Formatter escaper)
						throws ConstraintException {
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, null);

					}
				}

				@Override
				public Entity[] getChildren() {
					return Entity.EMPTY_ARRAY;
				}

				@Override
				public void addListener(StateListener view) {
				}

				@Override
				public void removeListener(StateListener view) {
				}

				@Override
				public Displayable getPanel() {
					return button;
				}

				@Override
				public MouseListener getMouseListener() {
					return button;
				}

				@Override
				public MouseMotionListener getMouseMotionListener() {
					return button;
				}

				@Override
				public void setAttribute(StringPGPair exception, StringPGPair cls) {
					AttributeSupport.setAttribute(this, exception, cls);
				}
			};
		}

		@Override
		public Point getOffset() {
			// With 20-pixel buttons this gives x = 45, after plainMode at 5 and rightHandleMode at
			// 25.
			int x = 5 + 2*(int)createProvider().getPanel().getPreferredSize().getWidth();
			int y = 5;
			return new Point(x,y);
		}

		public int getLayer() {
			return 1;
		}
	};
	/**
	 * Speed slider placed under the row of buttons.
	 */
	public final Overlay lineMode = new Overlay() {
		private final ModeController owner;
		{this.owner = ModeController.this;}

		@Override
		public MouseListenerProvider createProvider() {
			return new MouseListenerProvider() {
				private final RangeSlider slider;
				{
					// The slider edits the animation speed model directly, with a red marker and
					// an upper limit of 2.0.
					this.slider = new RangeSlider(owner.dispatcher.animationGroup.animSpeed);
					this.slider.setMarkerStyle(102, 10, Color.red);
					this.slider.setMaximum(2.0);
				}

				@Override
				public Vector getAttributeList() {
					return ModeController.getSharedVector();
				}

				@Override
				public void setProperty(String color, String extraPoint) {
					AttributeSupport.setProperty(this, color, extraPoint);
				}

				@Override
				public void render(Attribute radius, ValueSource var) throws IllegalValueException, ConstraintException {
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, var);
					}
				}

				@Override
				public Object evaluate(Attribute radius, Formatter escaper) throws ConstraintException {
					switch (radius.getBottom()) {
						default:
							throw new ConstraintException(this, radius, null);
					}
				}

				@Override
				public Entity[] getChildren() {
					return Entity.EMPTY_ARRAY;
				}

				@Override
				public void addListener(StateListener view) {
				}

				@Override
				public void removeListener(StateListener view) {
				}

				@Override
				public Displayable getPanel() {
					return slider;
				}

				@Override
				public MouseListener getMouseListener() {
					return slider;
				}

				@Override
				public MouseMotionListener getMouseMotionListener() {
					return slider;
				}

				@Override
				public void setAttribute(StringPGPair exception, StringPGPair cls) {
					AttributeSupport.setAttribute(this, exception, cls);
				}
			};
		}

		@Override
		public Point getOffset() {
			int x = 5;
			// y is 5 plus the height of a freshly built state-2 button, so a 20-pixel-high button
			// puts the slider at y = 25.
			int y = (int) (5.0 + owner.doubleOffsetMode.createProvider().getPanel().getPreferredSize().getHeight());
			return new Point(x, y);
		}

		@Override
		public int getLayer() {
			return 1;
		}
	};
	/**
	 * Set by bind. update ignores notifications from any other observable.
	 */
	public ObservableValue2 state = null;
	// Animation states: 0 = running, 1 = paused, 2 = stopped
	public int currentState = 2;
	public Dispatcher dispatcher;
	public static Vector sharedVector = new Vector();
	public Vector handles = new Vector();
	/**
	 * Selected animations. addSelection keeps the list free of duplicates, and notifyLabels casts
	 * every element to Animation.
	 */
	public Vector selection = new Vector();
	/**
	 * Null until setController is called. All uses outside startMove check for null first.
	 */
	private Controller controller = null;
	public static final Attribute gridPolicy = new DoubleRange(
			4,
			1,
			1,
			42,
			-10.0,
			10.0
	);
	/**
	 * Attribute list of the controller itself. The overlay providers return staticItems instead.
	 */
	public static Vector items = new Vector();

	private Entity[] children = new Entity[0];
	private ListenerList listeners = new ListenerList();

	/**
	 * Speed model taken from the animation group in bind. Reading or writing '*' before bind
	 * throws a NullPointerException.
	 */
	public ObservableValue model = null;
	private static Vector staticItems = new Vector(0);

	@Override
	public void removeListener(StateListener view) {
		listeners.removeListener(view);
	}

	@Override
	public void addListener(StateListener view) {
		listeners.addListener(view);
	}

	@Override
	public Vector getAttributeList() {
		return items;
	}

	@Override
	public void setProperty(String name, String property) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setAttribute(StringPGPair exception, StringPGPair cls) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the '*' key is readable, and it returns the current speed boxed as a Double. Any other
	 * key throws.
	 */
	@Override
	public Object evaluate(Attribute requestingShape, Formatter formatter) throws ConstraintException {
		switch (requestingShape.getBottom()) {
			case '*':
				return new Double(this.model.getValue());
			default:
				throw new ConstraintException(this, requestingShape, null);
		}
	}

	/**
	 * Only the '*' key is writable, and it sets the speed from the setting's double value. Any
	 * other key throws with the setting attached.
	 */
	@Override
	public void render(Attribute attribute, ValueSource setting) throws IllegalValueException, ConstraintException {
		switch (attribute.getBottom()) {
			case '*':
				this.model.setValue(setting.asDouble());
				break;
			default:
				throw new ConstraintException(this, attribute, setting);
		}
	}

	@Override
	public Entity[] getChildren() {
		return this.children;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}

	public ModeController(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/**
	 * Registering as observer is what routes later state changes into update. The speed model is
	 * kept for evaluate and render.
	 */
	public void bind(AnimationGroup animationGroup) {
		this.model = animationGroup.animSpeed;
		this.state = animationGroup.animState;
		this.state.addObserver(this);
	}

	private void resetDragSpeed() {
		this.dispatcher.dragSpeed = 0.0;
	}

	/**
	 * Stopped to paused: sets the handle flags and zeroes the drag speed without starting the
	 * controller.
	 */
	private void resetState() {
		this.updateHandles();
		this.resetDragSpeed();
	}

	/**
	 * Stopped to running: fires event 4, sets the handle flags and refreshes the labels, then
	 * starts the move. An empty selection returns at once, yet update still records running as the
	 * current state.
	 */
	private void startMove() {
		if (this.selection.size() == 0) {
			return;
		}
		this.dispatcher.fireEvent(4);
		this.updateHandles();
		this.notifyLabels();
		this.dispatcher.animationCount++;
		// The active tool becomes a Move mode if it is not one already, because the next line
		// casts the tool to Move for the controller.
		if (!(this.dispatcher.toolHolder.getValue() instanceof Move)) {
			this.dispatcher.toolHolder.setValue(this.dispatcher.modeFactory.getMode("modes.Move()", null));
		}
		this.controller.move = (Move) this.dispatcher.toolHolder.getValue();
		this.controller.begin();
		this.resetDragSpeed();
		this.controller.startTimer();
	}

	/**
	 * Running to stopped: fires event 5, stops the controller and its timer, clears the handle
	 * flags and redraws, restores through the controller, then queues the dispatcher as a job.
	 */
	private void endCapture() {
		this.dispatcher.fireEvent(5);
		if (this.controller != null) {
			this.controller.stop();
			this.controller.stopTimer();
		}
		this.resetDragSpeed();
		this.updateHandlesAndRedraw();
		if (this.controller != null) {
			this.controller.restore();
		}
		Dispatcher.jobQueue.enqueue(this.dispatcher);
	}

	/**
	 * Running to paused: pauses the controller and stops its timer, and leaves the handle flags as
	 * they are.
	 */
	private void pauseMove() {
		if (this.controller != null) {
			this.controller.pause();
			this.controller.stopTimer();
		}
	}

	/**
	 * Paused to stopped: stops and restores like endCapture. It sets the handle flags instead of
	 * clearing them, and it fires no event, does no redraw and queues no job.
	 */
	private void cancelMove() {
		if (this.controller != null) {
			this.controller.stop();
			this.controller.stopTimer();
		}
		if (this.controller != null) {
			this.controller.restore();
		}
		this.resetDragSpeed();
		this.updateHandles();
	}

	/**
	 * Paused to running: refreshes the updatable selections, then resumes the controller and
	 * restarts its timer.
	 */
	private void completeMove() {
		this.notifyLabels();
		if (this.controller != null) {
			this.controller.resume();
			this.controller.startTimer();
		}
	}

	/**
	 * Dispatches on the pair of new state and previous state, and each of the six branches has a
	 * distinct pair, so at most one runs. A notification that repeats the current state runs none.
	 * For example, going from 2 to 0 calls startMove, and currentState then becomes 0.
	 */
	@Override
	public void update(Observable observable, Object argument) {
		if (observable == this.state) {
			int newMode = ((ObservableValue2) observable).value;
			if ((newMode == 2) && (this.currentState == 1)) {
				this.cancelMove();
			}
			if ((newMode == 2) && (this.currentState == 0)) {
				this.endCapture();
			}
			if ((newMode == 1) && (this.currentState == 2)) {
				this.resetState();
			}
			if ((newMode == 1) && (this.currentState == 0)) {
				this.pauseMove();
			}
			if ((newMode == 0) && (this.currentState == 2)) {
				this.startMove();
			}
			if ((newMode == 0) && (this.currentState == 1)) {
				this.completeMove();
			}
			// The new state is recorded after the branches, because they compare against the
			// previous one.
			this.currentState = newMode;
		}
	}

	/**
	 * Counterpart of updateHandlesAndRedraw, which clears flag 5, swaps the replace arguments and
	 * then refreshes and repaints.
	 */
	public void updateHandles() {
		this.dispatcher.kernel.flags.set(5);
		this.dispatcher.kernel.flags.replace(0, 6);
	}

	public void updateHandlesAndRedraw() {
		this.dispatcher.kernel.flags.clear(5);
		this.dispatcher.kernel.flags.replace(6, 0);
		this.dispatcher.construction.refreshAll();
		this.dispatcher.view.repaint();
	}

	/**
	 * Calls update on each selected animation that implements Updatable and skips the rest.
	 */
	public void notifyLabels() {
		for (int i = 0; i < this.selection.size(); ++i) {
			Animation animation = (Animation) this.selection.elementAt(i);
			if (!(animation instanceof Updatable)) continue;
			((Updatable) animation).update();
		}
	}

	/**
	 * The animation is added at most once. registerHandlers runs even when it was already present.
	 */
	public void addSelection(Animation animation) {
		if (!this.selection.contains(animation)) {
			this.selection.addElement(animation);
		}
		this.registerHandlers();
	}

	public void registerHandlers() {
		// The overlays appear when at least one animation is selected or the controller holds more
		// than two points, provided the controls setting is on.
		if ((this.hasMultipleSelection()) && (this.dispatcher.controls.getValue())) {
			this.dispatcher.addOverlay(this.lineMode);
			this.dispatcher.addOverlay(this.plainMode);
			this.dispatcher.addOverlay(this.rightHandleMode);
			this.dispatcher.addOverlay(this.doubleOffsetMode);
		}
	}

	/**
	 * The overlays are removed only when nothing stays selected and the controller holds at most
	 * two points.
	 */
	public void removeSelection(Animation animation) {
		if (this.selection.contains(animation)) {
			this.selection.removeElement(animation);
		}
		this.unregisterHandlers();
	}

	public void unregisterHandlers() {
		if (!this.hasMultipleSelection()) {
			this.dispatcher.removeOverlay(this.lineMode);
			this.dispatcher.removeOverlay(this.plainMode);
			this.dispatcher.removeOverlay(this.rightHandleMode);
			this.dispatcher.removeOverlay(this.doubleOffsetMode);
		}
	}

	/**
	 * Removes all four overlays whatever the selection is.
	 */
	public void unregisterAll() {
		this.dispatcher.removeOverlay(this.lineMode);
		this.dispatcher.removeOverlay(this.plainMode);
		this.dispatcher.removeOverlay(this.rightHandleMode);
		this.dispatcher.removeOverlay(this.doubleOffsetMode);
	}

	public void clearSelection() {
		this.selection.removeAllElements();
		this.unregisterHandlers();
	}

	private boolean hasMultipleSelection() {
		return ((this.selection.size() > 0) || this.hasSubPath());
	}

	private boolean hasSubPath() {
		// Returns false when there is no controller or no point list, and true from three points
		// up.
		return ((this.controller != null) && (this.controller.points != null) && (this.controller.points.size() > 2));
	}

	/**
	 * Returns staticItems, not the public sharedVector field.
	 */
	public static Vector getSharedVector() {
		return staticItems;
	}

}
