/*
 * A script operator that splits a string into nested lists. The second child gives one delimiter
 * per nesting level. Parts at the last level become Complex numbers when they parse as Double, and
 * strings otherwise. Tab and line-break characters in the text are also stored in the compiler's
 * symbol table.
 */
package app.ui;

import de.telnetec.geometry.formula.CindyScriptCompiler;
import de.telnetec.math.Complex;

import java.util.Vector;

public class SplitFunction extends OperatorBase {
    public SplitFunction(CindyScriptCompiler compiler) {
        super(compiler);
    }

    public String lastText = "";
    public boolean trimmed = false;
    public boolean escaped = false;
    public Vector parts = new Vector();
    public char quoteChar = '"';
    public boolean done = false;
    public String[] delimiters;

    public Value evaluate() {
        if (children[0].isZero()) {
            return Constants.INSTANCE;
        }
        readDelimiters();
        Value toSplit = children[0].evaluate();


        // Values with code 13 are read as StringValue. Anything else goes to collect.
        if (toSplit.getTypeCode() == 13) {
            // Text equal to lastText is not split.
            if (!lastText.equals(toSplit.getValue())) {
                String str = toSplit.getValue();
                String accu = "";
                int len = str.length();
                // accu ends up equal to str. For "\r\n", the later '\n' is the newline value left
                // in the table.
                for (int i = 0; i < len; i++) {

                    int c = str.charAt(i);
                    accu += (char) c;
                    // tab and line-break characters met in the text are stored in the symbol table
                    if (c == '\t') {
                        StringValue tabSS = (StringValue) compiler.symbolTable.tabValue.evaluate();
                        tabSS.value = "" + (char) c;

                    }
                    if (c == '\n') {
                        StringValue sta = (StringValue) compiler.symbolTable.newlineValue.evaluate();
                        sta.value = "" + (char) c;
                    }
                    if (c == '\r') {
                        StringValue sta = (StringValue) compiler.symbolTable.newlineValue.evaluate();
                        sta.value = "" + (char) c;
                    }
                }
                // With an empty delimiter list there is nothing to split by.
                if (delimiters.length == 0) {
                    return Constants.INSTANCE;
                }
                return splitFrom(0, accu);

            } else {
                return Constants.INSTANCE;
            }
        } else {
            collect();
            return Constants.INSTANCE;
        }
    }

    /**
     * A string gives one level. A list gives one level per element, with a non-string element i
     * becoming "#"+i. Other types or a zero second child leave the delimiters from an earlier call
     * in place.
     */
    private void readDelimiters() {
        if (children[1].isZero()) {
            return;
        }
        Term s = children[1].evaluate();
        if (s.getTypeCode() == 13) {
            delimiters = new String[1];
            delimiters[0] = ((StringValue) s).value;
        }
        if (s.getTypeCode() == 14) {
            ListValue asl = (ListValue) s;
            delimiters = new String[asl.size()];
            for (int i = 0; i < asl.size(); i++) {
                Value get = (Value) asl.get(i);
                if (get.getTypeCode() == 13) {
                    delimiters[i] = ((StringValue) get).value;
                } else {
                    delimiters[i] = "#" + i;
                }
            }
        }
    }


    // splits by the delimiter of this level, each part is split further by the next levels
    private ListValue splitFrom(int level, String toSplit) {
        ListValue r = new ListValue();
        String separator = delimiters[level];
        String s = separator;
        lastText = "";

        int last = 0, next;
        int ls = s.length();
        // The ls > 0 guard keeps an empty separator from looping forever, so the whole text
        // becomes one part. Example with delimiters [";", ","] on "1,2;a": level 0 gives "1,2" and
        // "a", and level 1 turns these into [[1.0, 2.0], ["a"]].
        while (ls > 0 && (next = toSplit.indexOf(s, last)) != -1) {
            String part = toSplit.substring(last, next);
            last = next + ls;
            addPart(level, r, part);

        }

        // The text after the last separator is always added, so "a;" yields a trailing empty part,
        // which stays a string.
        String part = toSplit.substring(last, toSplit.length());
        addPart(level, r, part);


        return r;
    }

    private void addPart(int level, ListValue r, String part) {
        if (level < delimiters.length - 1) {
            r.add(splitFrom(level + 1, part));
        } else {
            try {
                // A part that Double rejects throws here and is kept as a StringValue.
                Double d = new Double(part);
                r.add(new Complex(d.doubleValue()));
            } catch (Exception e) {
                StringValue stringValue = new StringValue(compiler);
                stringValue.setValue(part);
                r.add(stringValue);
            }
        }
    }

}
