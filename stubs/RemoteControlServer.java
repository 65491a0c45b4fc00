import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stand-in for the remote-control server that the program connects to when the preferences
 * cinderella.remote.host and cinderella.remote.port are set (plain JDK sockets). It waits for
 * the program, sends one command of each kind (cons, move, appe, sync, fsync, mess) and prints
 * what comes back.
 * Usage: java -cp target/classes RemoteControlServer PORT
 */
public class RemoteControlServer {
    private final BufferedReader in;
    private final PrintWriter out;

    public RemoteControlServer(Socket socket) throws IOException {
        in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
        out = new PrintWriter(socket.getOutputStream(), true);
    }

    /** Sends the lines of one command. */
    public void send(String... lines) {
        for (int i = 0; i < lines.length; i++) {
            System.out.println("> " + lines[i]);
            out.println(lines[i]);
        }
    }

    /** Reads the construction the program sends back, up to its end line. */
    public String receive() throws IOException {
        StringBuffer text = new StringBuffer();
        for (String line = in.readLine(); line != null && !line.equals("end construction"); line = in.readLine())
            text.append(line).append('\n');
        System.out.print(text);
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("waiting for the program on port " + args[0]);
        RemoteControlServer remote = new RemoteControlServer(server.accept());
        remote.send("Hi from the remote-control server");
        remote.send("cons", "{\"A\",[1.0,1.0,1.0]}:=FreePoint();", "end");
        remote.send("sync");
        remote.receive();
        remote.send("move", "A", "4.0", "0.0", "3.0", "0.0", "1.0", "0.0");
        Thread.sleep(500);
        remote.send("fsync");
        remote.receive();
        remote.send("appe", "{\"B\",[-2.0,0.0,1.0]}:=FreePoint();", "end");
        Thread.sleep(500);
        remote.send("sync");
        remote.receive();
        remote.send("mess", "A.x");
        Thread.sleep(500);
        server.close();
    }
}
