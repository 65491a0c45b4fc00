package app.ui;

import java.io.PrintWriter;

/**
 * Sends the lines of a remote command, as SocketCommandThread reads them ("move", the name, the
 * coordinates), to a connected peer.
 */
public class ScriptWriter {
    private final PrintWriter out;

    public ScriptWriter(PrintWriter out) {
        this.out = out;
    }

    public void write(String line) {
        out.println(line);
        out.flush();
    }
}
