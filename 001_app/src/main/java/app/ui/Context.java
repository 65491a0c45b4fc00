package app.ui;

import de.telnetec.ports.Dispatcher;

/**
 * Base of the script engines. It belongs to one dispatcher and holds the flags that tell the
 * evaluated script what it may do.
 */
public abstract class Context extends DrawingView {
	/**
	 * Must be set through initialize before any getter below is called, since they all read
	 * through it.
	 */
	public Dispatcher dispatcher;


	/** the name some script functions give active; setActive sets both */
	public boolean enabled;

	/**
	 * Results are recorded while an exercise is being checked.
	 */
	public boolean recording;

	public boolean checking;

	/** the name locusdata and drawfieldcomplex give active; setActive sets both */
	public boolean dragging;

	/**
	 * Only stores d; the flags and canvas keep their values.
	 */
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

	/**
	 * Pass null when the script runs for no view; getCurrentElement then returns null.
	 */
	public void setElementContext(Canvas canvas) {
		this.canvas = canvas;
	}

	/** the view the running script belongs to, under the name curview() gives it */
	public Canvas getCurrentElement() {
		return canvas;
	}

	/** setActive under the name the script model gives it while a script runs */
	public void setRunning(boolean running) {
		setActive(running);
	}

	/** getCompilerClassName under the name the script model saves */
	public String getCompilerName() {
		return getCompilerClassName();
	}

	public void setActive(boolean active) {
		// One chained assignment keeps active, enabled and dragging equal; they stay equal only
		// while they are changed through setActive.
		this.active = enabled = dragging = active;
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
		// All four graphics getters return the dispatcher's one ShapeBuilder, so a change made
		// through one name shows under the others.
		return dispatcher.shapeBuilder;
	}

	public ShapeBuilder getStyle() {
		return getGraphics();
	}

	/** getGraphics under the names the vector field functions hand their layers to */
	public ShapeBuilder getLayers() {
		return getGraphics();
	}

	public ShapeBuilder getInputHandler() {
		return getGraphics();
	}

	public Dispatcher getDispatcher() {
		return dispatcher;
	}

	/**
	 * The drawing settings the script functions set (sizes, colours, alpha, basis) under the names
	 * the functions give them; they also collect what the scripts draw.
	 */
	public Config getOutput() {
		// Every Config getter returns the same dispatcher.config, so a colour set through
		// getCanvas is what getRecorder sees.
		return dispatcher.config;
	}

	public Config getRecorder() {
		return getOutput();
	}

	public Config getResults() {
		return getOutput();
	}

	public Config getCanvas() {
		return getOutput();
	}

	public Config getTarget() {
		return getOutput();
	}

	public Config getOverlay() {
		return getOutput();
	}

	public Config getTransformations() {
		return getOutput();
	}

	/**
	 * Where print, err and clearconsole write: the script messages go to the console.
	 */
	public ScriptTreeModel getConsole() {
		return dispatcher.scripting;
	}

	/**
	 * Same object as getConsole.
	 */
	public ScriptTreeModel getTextOutput() {
		return getConsole();
	}

	/**
	 * The dispatcher, which holds the number formats the script functions write values with.
	 */
	public Dispatcher getEnvironment() {
		// getEnvironment, getSettings and getView all return the dispatcher itself, as
		// getDispatcher does.
		return dispatcher;
	}

	public Dispatcher getSettings() {
		return dispatcher;
	}

	public Dispatcher getView() {
		return dispatcher;
	}

	/**
	 * The construction whose elements the script functions list (allpoints and the like).
	 */
	public Construction getDomain() {
		return dispatcher.construction;
	}

	/**
	 * Same construction as getDomain.
	 */
	public Construction getConstruction() {
		return dispatcher.construction;
	}
}
