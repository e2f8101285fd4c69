/*
 * Stand-in for the game's score server at http://scores.example, which is out of reach. It
 * listens on 127.0.0.1 at the port given as its argument, keeps the scores in memory and answers
 * each HTTP GET, then closes the connection:
 * - a query that holds a name (ism) and a score (achko) records that entry;
 * - any other request gets the stored entries, highest score first, at most 10, as
 *   name~~score~~name~~score.
 * The game reaches it through the JVM settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer implements Runnable {

    // each entry's query parameters, highest achko first
    final List<Map<String, String>> entries = new ArrayList<>();
    private final ServerSocket serverSocket;

    ScoreServer(int port) throws IOException {
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static void main(String[] args) throws IOException {
        ScoreServer server = new ScoreServer(Integer.parseInt(args[0]));
        System.out.println("score server on 127.0.0.1:" + server.serverSocket.getLocalPort());
        server.run();
    }

    public void run() {
        while (!this.serverSocket.isClosed()) {
            try (Socket client = this.serverSocket.accept()) {
                answer(client);
            } catch (IOException | RuntimeException e) {
                if (!this.serverSocket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    void close() throws IOException {
        this.serverSocket.close();
    }

    private void answer(Socket client) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String header = in.readLine();
        while (header != null && !header.isEmpty()) {
            header = in.readLine();
        }
        Map<String, String> query = parseQuery(requestLine.split(" ")[1]);
        String body;
        synchronized (this.entries) {
            if (query.containsKey("ism") && query.containsKey("achko")) {
                int score = Integer.parseInt(query.get("achko"));
                int at = 0;
                while (at < this.entries.size() && Integer.parseInt(this.entries.get(at).get("achko")) >= score) {
                    at++;
                }
                this.entries.add(at, query);
                body = "OK";
            } else {
                StringBuilder list = new StringBuilder();
                for (int i = 0; i < this.entries.size() && i < 10; i++) {
                    if (i > 0) {
                        list.append("~~");
                    }
                    list.append(this.entries.get(i).get("ism")).append("~~").append(this.entries.get(i).get("achko"));
                }
                body = list.toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static Map<String, String> parseQuery(String target) throws IOException {
        Map<String, String> query = new HashMap<>();
        int start = target.indexOf('?');
        if (start < 0) {
            return query;
        }
        for (String pair : target.substring(start + 1).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }
}
