package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * Base of the script engines. It belongs to one dispatcher and holds the flags that tell the
 * evaluated script what it may do.
 */
public abstract class Context {
	public Dispatcher dispatcher;

	/**
	 * Side effects (drawing, assignments, output) are carried out only while active.
	 */
	public boolean active;

	/**
	 * Results are recorded while an exercise is being checked.
	 */
	public boolean recording;

	public boolean checking;

	public boolean dragging;

	public void initialize(Dispatcher d) {
		dispatcher = d;
	}

	/**
	 * hint names the source for messages.
	 */
	public abstract Label compile(String source, String hint);

	public abstract String getLanguageName();

	public abstract String getCompilerClassName();

	/**
	 * Called on every script's engine before the scripts are compiled again.
	 */
	public abstract void reset();

	/**
	 * The view the running script belongs to; null when it runs for no particular view.
	 */
	public Canvas canvas;

	public void setElementContext(Canvas canvas) {
		this.canvas = canvas;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	public void setChecking(boolean checking) {
		this.checking = checking;
	}

	/**
	 * Where the running script draws.
	 */
	public ShapeBuilder getGraphics() {
		return dispatcher.shapeBuilder;
	}

	public ShapeBuilder getStyle() {
		return getGraphics();
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}
}
