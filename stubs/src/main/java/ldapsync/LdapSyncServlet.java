/*
 * Stand-in for the server's LDAP sync servlet: a small HTTP server answering
 * /ldapsync/LdapSyncServlet/?start, ?stop, ?runonce and ?status from its own state.
 * Run it with: java ldapsync.LdapSyncServlet [port] (default 8080).
 */
package ldapsync;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LdapSyncServlet {
    private final HttpServer server;
    private boolean running;
    private int runs;

    public LdapSyncServlet(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ldapsync/LdapSyncServlet/", exchange -> {
            String answer = answer(String.valueOf(exchange.getRequestURI().getQuery()));
            byte[] body = (answer == null ? "unknown action" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    private synchronized String answer(String action) {
        switch (action) {
            case "start": running = true; break;
            case "stop": running = false; break;
            case "runonce": runs++; break;
            case "status": break;
            default: return null;
        }
        return "LDAP sync " + (running ? "started" : "stopped") + ", " + runs + " runs once";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new LdapSyncServlet(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }
}
