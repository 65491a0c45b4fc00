/*
 * A script function that reads a script file, named by its string argument, from the directory
 * held in the loaddirectory symbol. It compiles the text and evaluates it. The compiled script is
 * kept in loadedResult and reused when the text read matches lastInput. Load errors are reported
 * and give null.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.net.URL;

public class ImportFunction extends AbstractFormulaCommand {
	public InputStream input;

	public ImportFunction(CindyScriptCompiler compiled) {
		super(compiled);
	}

	/**
	 * Opens a File or URL, or uses a String's own characters as the data; any other source,
	 * including null, raises FileNotFoundException.
	 */
	public static InputStream openStream3(Object source) throws IOException {
		if (source instanceof File) {
			return new FileInputStream((File) source);
		} else if (source instanceof URL) {
			return ((URL) source).openStream();
		} else if (source instanceof String) {
			return new StringBufferInputStream((String) source);
		}
		throw new FileNotFoundException("Could not create Stream for " + source);
	}

	public String lastInput = "";
	public ScriptValue loadedResult;

	public Value evaluate() {
		if (arguments[0].isZero())
			return NullValue.INSTANCE;

		Value v0 = arguments[0].evaluate();
		if (v0.getType() == 13) {

			// The loaddirectory symbol must evaluate to a string value, or the cast throws before
			// the try block is entered.
			String dir = ((StringValue) engine.symbolTable.lookup("loaddirectory").evaluate()).value;

			if (!lastInput.equals(v0.getValue())) {
				String filename = v0.getValue();
				File base = new File(dir).getAbsoluteFile();
				// With an empty directory the name is resolved against the working directory, and
				// the containment check then compares against that directory's canonical path.
				File file = dir.length() == 0 ? new File(filename) : new File(dir, filename);
				try {
					// Names that resolve outside the load directory, such as ones using "..", are
					// rejected before any stream is opened.
					if (!isInsideDirectory(base, file)) {
						throw new FileNotFoundException("Could not create Stream for " + filename);
					}
					input = openStream3(file);

					BufferedInputStream is = new BufferedInputStream(input);
					boolean go = true;
					StringBuffer buf = new StringBuffer();
					// Keeps reading what available() reports until it returns zero, appending each
					// chunk decoded with the default charset.
					while (go) {
						int av = is.available();
						if (av <= 0) {
							go = false;
						} else {
							byte[] b = new byte[av];
							is.read(b, 0, av);
							buf.append(new String(b));
						}
					}
					String newinput = buf.toString();
					System.out.println("input = " + newinput);

					if (!lastInput.equals(newinput)) {
						loadedResult = (ScriptValue) engine.compile(newinput,
								filename);
						lastInput = newinput;
					}

					is.close();

					// The cached script is evaluated on every successful read, even when the text
					// has not changed.
					return loadedResult.evaluate();
				} catch (Exception e) {
					report("DATA LOAD ERROR in import(): " + e.getMessage());
					report("Cannot load " + file.getAbsoluteFile());
					System.err.println(e);
				}
			}
		} else
			finish();

		return NullValue.INSTANCE;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links, and the added trailing separator keeps a
	 * sibling such as /data2 from matching the base /data.
	 */
	private static boolean isInsideDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
