/*
 * Script operator that reads a whole file into a string value. evaluate takes a file name from its
 * first argument, resolves it against the script variable loaddirectory, refuses any path that
 * resolves outside that directory, and reads the file one byte at a time. Failures are printed to
 * standard error and return the result string with its initial value instead of raising an error.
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
import java.util.Vector;

public class FileLoadOperator
        extends OperatorBase {
    public FileLoadOperator(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public String directory = "";
    public InputStream stream;

    /**
     * Opens a stream for a File, a URL, or a String whose characters become the stream content;
     * any other type raises FileNotFoundException.
     */
    public static InputStream openStream4(Object obj)
            throws IOException {
        if (obj instanceof File) {
            return new FileInputStream( (File) obj);
        } else if (obj instanceof URL) {
            return ( (URL) obj).openStream();
        } else if (obj instanceof String) {
            StringBufferInputStream tmpstream = new StringBufferInputStream( (String) obj);
            return tmpstream;
        } else {
            throw new FileNotFoundException("Could not create Stream for "
                                            + obj);
        }
    }

    /**
     * With loaddirectory "base/", the path "base/x" has parent base, so base itself is the root;
     * without the trailing separator the parent of base would be used. The separator appended to
     * the prefix keeps a sibling such as base2 from matching base, and canonical paths resolve
     * ".." before comparing.
     */
    private static boolean isInsideDirectory(String directory, File file)
            throws IOException {
        File base = new File(directory + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
        String prefix = base.getPath();
        if (!prefix.endsWith(File.separator)) {
            prefix += File.separator;
        }
        return file.getCanonicalPath().startsWith(prefix);
    }

    public Vector cache = new Vector();
    public char quote = '"';
    public boolean loaded = false;

    public Value evaluate() {
        // A zero first argument yields Constants.INSTANCE without any evaluation.
        if (args[0].isZero()) {
            return Constants.INSTANCE;
        }

        Value whatname = args[0].evaluate();
        // Only a string name (precedence 13) is accepted; other values end evaluation through
        // finish.
        if (whatname.getPrecedence() != 13) {
            finish();
            return Constants.INSTANCE;
        }

        // A name equal to the directory field returns Constants.INSTANCE without reading anything.
        if (!directory.equals(whatname.getValue())) {
            String load_directory = ( (StringValue) compiler.symbolTable.lookup(
                    "loaddirectory").evaluate()).value;
            String filename = whatname.getValue();
            // The name is appended directly, so loaddirectory has to end with its own separator.
            File datafile = new File(load_directory + filename);

            StringValue result = new StringValue(compiler);

            try {
                // A name such as "../other.txt" canonicalizes outside the root and is rejected
                // with FileNotFoundException, which the catch below reports.
                if (!isInsideDirectory(load_directory, datafile)) {
                    throw new FileNotFoundException("Could not create Stream for "
                                                    + datafile);
                }
                stream = openStream4(datafile);
                BufferedInputStream instream = new BufferedInputStream(stream);
                int i = 0;
                String data = "";
                int c;

                // Each byte is cast straight to a char, so no charset decoding takes place.
                while ( (c = instream.read()) != -1) {
                    data += ( (char) c);
                }
                result.value = data;
            } catch (Exception ex) {
                System.err.println("DATA LOAD ERROR");
                System.err.println(ex);
            }

            return result;
        } else {
            return Constants.INSTANCE;
        }

    }

}
