import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the program's update server, on this machine (a plain JDK HTTP server). A path
 * ending in update.txt gets "available" when files were named and "up to date" when none were;
 * a path ending in cindy.zip gets a zip of the named files, each under the path it was named by.
 * Usage: java -cp target/classes UpdateServer PORT [FILE...]
 */
public class UpdateServer {
    public static HttpServer start(int port, final String[] files) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                System.out.println("GET " + path + " (" + exchange.getRequestHeaders().getFirst("User-agent") + ")");
                byte[] body;
                if (path.endsWith("/update.txt")) {
                    body = (files.length > 0 ? "available" : "up to date").getBytes("UTF-8");
                } else if (path.endsWith("/cindy.zip") && files.length > 0) {
                    body = zip(files);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static byte[] zip(String[] files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < files.length; i++) {
            zip.putNextEntry(new ZipEntry(files[i]));
            zip.write(Files.readAllBytes(Paths.get(files[i])));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("update server on port " + args[0]);
    }
}
