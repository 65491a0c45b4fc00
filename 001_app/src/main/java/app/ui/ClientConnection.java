/*
 * Bundles a socket with the reader and writer over its streams; connect opens the socket and
 * builds both, and create is the one route to an instance.
 */
package app.ui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class ClientConnection {
  private static final CindyLogger LOG = CindyLogger
      .forKey("de.telnetec.comm.CommBundle");

  public BufferedReader reader;
  public PrintWriter writer;
  public Socket socket;

  private ClientConnection(Socket socket, BufferedReader reader,
      PrintWriter writer) {
    this.socket = socket;
    this.reader = reader;
    this.writer = writer;
  }

  public static ClientConnection create(Socket socket, BufferedReader reader,
      PrintWriter writer) {
    // Any missing piece yields null instead of a half-built connection, so callers of create must
    // check the result.
    if ((socket == null) || (reader == null) || (writer == null)) {
      return null;
    } else {

      return new ClientConnection(socket, reader, writer);
    }
  }

  /**
   * Connects to the server at host and port; the writer flushes each line.
   */
  public static ClientConnection connect(String host, int port) throws IOException {
    // The socket is opened first because both streams come from it; a failed connection throws
    // IOException before any wrapper is built, and text is UTF-8 both ways.
    Socket socket = new Socket(host, port);
    return create(socket,
        new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")),
        new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true));
  }

}
