/*
 * Supplies a compiler whose parser is a CdyParser over the given source, ignoring the hint, with
 * no-op reset and cleanup and the file extension CDY.
 */
package app.ui;

public class CdyCompiler extends CompilerBase {

    public Parser createParser (String source, String hint) {
        return new CdyParser(this, source);
    }

    public String getCompilerClassName () {
        return "de.telnetec.parser.CdyCompiler";
    }

    public void reset () {
        // nothing to do
    }

    public void cleanup () {
        // nothing to do
    }

    public String getFileExtension () {
        return "CDY";
    }

}
