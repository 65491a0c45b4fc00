package app.ui;

/**
 * The parser of the construction-text language: the text is read as construction lines, as a
 * file is, when the script runs.
 */
public class CdyParser implements Parser {
	private CdyCompiler compiler;
	private String source;

	public CdyParser(CdyCompiler compiler, String source) {
		this.compiler = compiler;
		this.source = source;
	}

	/**
	 * Returns a ScriptCommand holding the whole source; the text is read only when that command
	 * runs.
	 */
	public Label parse() {
		return new ScriptCommand(compiler, source);
	}
}
