package app.ui;

import de.telnetec.ports.Dispatcher;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.python.util.PythonInterpreter;

/**
 * The Python engine: a script whose compiler is this class runs in one interpreter per document.
 * What the scripts print, and the errors Python reports, go to the script console line by line.
 */
public class JythonCompiler extends ConsoleContext {
	private PythonInterpreter interpreter;

	public void initialize(Dispatcher d) {
		super.initialize(d);
		// Output is routed to the dispatcher's script console, one line at a time.
		stream = new ConsoleStream(d.scripting);
		// One interpreter per initialize, so all scripts of a document share its global names.
		interpreter = new PythonInterpreter();
	}

	/**
	 * A source Python can't compile gives no script; its error is shown in the console.
	 */
	public Label compile(String source, String hint) {
		try {
			// The source is compiled once; the script keeps the interpreter it is run in.
			return new JythonScript(interpreter, hint, this, interpreter.compile(source));
		} catch (Exception e) {
			// The hint names the script in the message, so the user sees which source failed.
			dispatcher.scripting.reportError("in " + hint + " --> " + e.toString());
			// The result is null, not an exception, so callers must check for it.
			return null;
		}
	}

	public String getLanguageName() {
		return "Python";
	}

	public String getCompilerClassName() {
		return "app.ui.JythonCompiler";
	}

	public void reset() {
	}

	/**
	 * Collects what Python writes and hands each finished line to the console.
	 */
	private static class ConsoleStream extends OutputStream {
		private ScriptTreeModel console;
		private ByteArrayOutputStream line = new ByteArrayOutputStream();

		ConsoleStream(ScriptTreeModel console) {
			this.console = console;
		}

		public void write(int b) {
			// A newline ends a line; \r is dropped, so CRLF output gives one line, not two.
			if (b == '\n') {
				flush();
			} else if (b != '\r') {
				line.write(b);
			}
		}

		public void flush() {
			// Empty lines are never logged, so blank prints leave no trace in the console.
			if (line.size() > 0) {
				// toString decodes the bytes with the platform's default charset.
				console.logMessage(line.toString());
				line.reset();
			}
		}
	}
}
