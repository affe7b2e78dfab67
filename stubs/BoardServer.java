/*
 * STAND-IN for the board reader's server, which is not available. A plain HTTP server that keeps
 * its boards in memory: GET /BOARD answers the board's posts, one "subject TAB body" per line;
 * POST /BOARD with "subject NEWLINE body" records a post (an empty subject is refused with 400).
 *
 * Run: java stubs/BoardServer.java [PORT]      (default 8080)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class BoardServer {
    static final Map<String, List<String>> boards = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", BoardServer::handle);
        server.start();
        System.out.println("Board server stand-in listening on port " + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String board = exchange.getRequestURI().getPath().substring(1);
        String method = exchange.getRequestMethod();
        int status = 200;
        String answer;
        synchronized (boards) {
            List<String> posts = boards.computeIfAbsent(board, b -> new ArrayList<>());
            if (method.equals("GET")) {
                answer = String.join("", posts);
            } else if (method.equals("POST")) {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                int newline = text.indexOf('\n');
                String subject = (newline < 0 ? text : text.substring(0, newline)).replace('\t', ' ').trim();
                String body = newline < 0 ? "" : text.substring(newline + 1).replace('\t', ' ').replace('\n', ' ');
                if (subject.isEmpty()) {
                    status = 400;
                    answer = "A post needs a subject\n";
                } else {
                    posts.add(subject + "\t" + body + "\n");
                    answer = "OK\n";
                }
            } else {
                status = 405;
                answer = "GET or POST\n";
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
