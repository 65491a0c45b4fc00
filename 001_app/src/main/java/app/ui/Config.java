package app.ui;

/**
 * The dispatcher's script drawing settings, as CindyScriptCompiler.getConfig hands them out: the
 * shape builder the scripts draw into, under the names the style functions give its setters.
 */
public class Config extends ShapeBuilder {
	/** pointsize(x) */
	public void apply(double size) {
		setPointSize(size);
	}

	/** linesize(x) */
	public void record(double size) {
		setLineSize(size);
	}

	/** textsize(x) */
	public void add(double size) {
		// Text size and text colour are written to the fields directly, not through a setter.
		textSize = size;
	}

	/** pointcolor(c) */
	public void record(ListValue color) {
		setPointColor(color);
	}

	/** linecolor(c) */
	public void add(ListValue color) {
		setLineColor(color);
	}

	/** textcolor(c) */
	public void addAll(ListValue color) {
		textColor = toColor(color);
	}

	/** color(c): points and lines */
	public void registerList(ListValue color) {
		setColor(color);
	}

	/**
	 * Text a script prints goes to the console.
	 */
	public ScriptTreeModel console;

	public void print(String text) {
		// Without a console the text is dropped.
		if (console != null) {
			console.logSilent(text);
		}
	}
}
