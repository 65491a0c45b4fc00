/*
 * Remote-control client: open reads the host and port preferences, connects, and starts a thread
 * that reads line-based commands and applies them to the document through a DispatcherHandle.
 * Command lines and their payloads share one reader, so the handlers for move, cons, appe and mess
 * read their extra lines directly after the command line. The sync and fsync commands write the
 * construction state back between two marker lines. The loop ends when the stream ends or a read
 * fails.
 */
package app.ui;

import de.telnetec.math.Vec;
import de.telnetec.ports.Dispatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class SocketCommandThread extends Thread {
    private static final CindyLogger logger = CindyLogger.forKey("de.telnetec.comm.CindySocketHandler");
    public ClientConnection connection;
    public DispatcherHandle scriptHandler;

    public SocketCommandThread(String name, ClientConnection connection, DispatcherHandle scriptHandler) {
        super(name);
        this.connection = connection;
        this.scriptHandler = scriptHandler;
    }

    /**
     * Connects the document to the remote-control server that the preferences
     * cinderella.remote.host and cinderella.remote.port name, if the host is set, and starts
     * carrying out the server's commands.
     */
    public static void open(Dispatcher dispatcher) {
        String host = Preferences.getString("cinderella.remote.host");
        // An unset or empty host turns remote control off silently.
        if (host == null || host.equals("")) {
            return;
        }
        try {
            // If the connection fails, the error is logged and no thread is started.
            ClientConnection connection = ClientConnection.connect(host, Preferences.getInt("cinderella.remote.port"));
            new SocketCommandThread("remote control", connection, DispatcherHandle.find(dispatcher.name)).start();
        } catch (IOException e) {
            logger.errorWithStack("cannot connect to " + host, e);
        }
    }

    @Override
    public void run() {
        if (this.connection != null) {
            // Starting with an empty string makes the first handleCommand call match no prefix, so
            // it only logs an unknown command; the first real line is read afterwards.
            String command = "";
            while (command != null) {
                this.handleCommand(command, this.connection);
                try {
                    // readLine returns null at end of stream, which ends the loop before null
                    // reaches handleCommand.
                    command = this.connection.reader.readLine();
                } catch (IOException e) {
                    // A read failure closes the reader and ends the loop.
                    command = null;
                    try {
                        this.connection.reader.close();
                    } catch (IOException closeError) {
                        logger.fatalSilent("Cannot close Connection", closeError);
                    }
                    logger.fatalSilent("Connection closed", e);
                }
            }
        }
    }

    private void handleCommand(String line, ClientConnection client) {
        String s = line;
        // While the dispatcher is locked the command line is dropped, but its payload lines are
        // not consumed. A move received then leaves its seven lines to be read later as separate
        // commands.
        if (this.scriptHandler.getDispatcher().locked) {
            return;
        }
        BufferedReader reader = client.reader;

        // Matching is by prefix, so "movePoint" also counts as move. "fsync" does not start with
        // "sync", so it reaches its own branch.
        if (s.startsWith("move")) {
            this.handleMove(reader);

        } else if (s.startsWith("cons") || s.startsWith("appe")) {
            boolean app = s.startsWith("appe");
            StringBuffer geo = new StringBuffer();
            logger.warn("receiving construction");
            // Reads until a line starting with "end" or the end of the stream. readLine strips
            // line breaks and none are added back, so the construction text is joined without
            // newlines.
            for (String str = this.readLineLogged(reader); str != null && !str.startsWith("end"); str = this.readLineLogged(reader)) {
                geo.append(str);
            }
            if (app) {
                // appe hands the text to loadConstructionLater, while cons loads it immediately.
                this.scriptHandler.loadConstructionLater(new StringReader(geo.toString()));
            } else {
                this.scriptHandler.loadConstruction(new StringReader(geo.toString()));
            }
        } else if (s.startsWith("sync")) {
            client.writer.println("construction");
            this.scriptHandler.writeState(client.writer);
            client.writer.println("end construction");

        } else if (s.startsWith("fsync")) {
            // fsync produces the same output as sync.
            client.writer.println("construction");
            this.scriptHandler.writeState(client.writer);
            client.writer.println("end construction");

        } else if (s.startsWith("Hi")) {
            logger.info("received Hi from server:");
            logger.info(s);
        } else if (s.startsWith("mess")) {
            // The whole next line is run as one script command; at end of stream it is null.
            String command = this.readLineLogged(reader);
            this.scriptHandler.runCommand(command);
        } else {
            logger.debug("unknown command on socket:");
            logger.debug(s);
        }
    }

    private void handleMove(BufferedReader reader) {
        logger.warn("move");
        try {
            // Expects seven lines in order: the element name, then six numbers that become the
            // Vec. A line that is not a number stops parsing and is logged, and the lines already
            // read stay consumed.
            String name = reader.readLine();
            double coord1 = Double.parseDouble(reader.readLine());
            double coord2 = Double.parseDouble(reader.readLine());
            double coord3 = Double.parseDouble(reader.readLine());
            double coord4 = Double.parseDouble(reader.readLine());
            double coord5 = Double.parseDouble(reader.readLine());
            double coord6 = Double.parseDouble(reader.readLine());
            this.scriptHandler.setInput(name, new Vec(coord1, coord2, coord3, coord4, coord5, coord6));
        } catch (IOException e) {
            logger.errorWithStack("malformed command on socket", e);
        } catch (NumberFormatException e) {
            logger.errorWithStack("cannot addScriptAndParse coordinates", e);
        }
    }

    /**
     * Returns null both at end of stream and after a read error, so callers treat either case as
     * the end of input.
     */
    private String readLineLogged(BufferedReader reader) {
        String line = null;
        try {
            line = reader.readLine();
            logger.warn(line);
        } catch (IOException e) {
            logger.errorWithStack("construction does not end", e);
        }
        return line;
    }
}
