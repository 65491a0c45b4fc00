/*
 * Runs a compiled Jython code object in its interpreter and returns the string constant "<Jython>"
 * even when execution throws an Exception, which is printed rather than passed on.
 */
package app.ui;

import org.python.core.PyCode;
import org.python.util.PythonInterpreter;

public class JythonScript implements Label {

    private PythonInterpreter interpreter;
    private PyCode code;
    private String name;
    private Context owner;

    public JythonScript(PythonInterpreter i, String name, ConsoleContext owner, PyCode c) {
        this.interpreter = i;
        this.code = c;

        // The redirection is applied to the interpreter itself, so its output and errors go to the
        // owning console's stream.
        this.interpreter.setOut(owner.stream);
        this.interpreter.setErr(owner.stream);

        this.name = name;
        this.owner = owner;
    }

    public boolean needsRegistration() {
        return false;
    }

    public Value evaluate() {
        try {
            interpreter.exec(code);
        } catch (Exception e) {
          e.printStackTrace();
	}
        return new StringConstant("<Jython>");
    }
}
