package app.ui;

import java.io.Reader;

/**
 * The lexer of the construction file (ScriptTokenizer), under the name the file loader gives it.
 */
public class ScriptReader extends ScriptTokenizer {
    public ScriptReader(Reader in) {
        super(in);
    }
}
