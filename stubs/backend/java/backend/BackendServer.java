/*
 * Backend stand-in: a small working replacement for the app's backend (which can't be had here).
 * An HTTP server on 127.0.0.1 that answers the paths the app calls from a data set loaded from
 * stubs/backend/data/*.json and from what it is sent. Started by the tests and by the start command;
 * the app reaches it through the AppController setting homeseeker.backend.url.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    /** Each part of the app has its handlers in one class, registered here. */
    static List<Part> parts() {
        return Arrays.asList(
                new StartPart(),
                new HomePart(),
                new SeekerPart(),
                new DetailsPart(),
                new MyListsPart(),
                new ListingPart(),
                new DealsPart(),
                new AccountPart(),
                new PosterPart());
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Store store;

    private BackendServer(int port, File dataDir) throws IOException {
        store = Store.load(dataDir);
        for (Part part : parts()) {
            part.register(this);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts on the given port (0: any free one) with the data set in dataDir. */
    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer backend = new BackendServer(port, dataDir);
        backend.server.start();
        return backend;
    }

    /** Starts on a free port with the data set in stubs/backend/data. */
    public static BackendServer start() throws IOException {
        return start(0, new File(System.getProperty("homeseeker.backend.data", "stubs/backend/data")));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Registers the handler of a path such as /apis/v1/search/active_cities: one part each; once the
     * server runs, a test may put another handler in its place.
     */
    public void on(String path, Handler handler) {
        if (routes.putIfAbsent(path, handler) != null && server == null) {
            throw new IllegalStateException(path + " is answered by two parts");
        }
        routes.put(path, handler);
    }

    private void serve(HttpExchange http) throws IOException {
        int status = 200;
        String body;
        try {
            Exchange exchange = new Exchange(http, store);
            Handler handler = routes.get(exchange.path());
            if (handler == null) {
                status = 404;
                body = Answers.fail("404", "No such path: " + exchange.path()).toString();
            } else {
                Object answer;
                synchronized (store) {
                    answer = handler.handle(exchange);
                }
                body = String.valueOf(answer);
                if (answer instanceof Answers.HttpError) {
                    status = ((Answers.HttpError) answer).status;
                }
            }
        } catch (Answers.Unauthorized e) {
            body = Answers.fail("453", e.getMessage()).toString();
        } catch (Exception e) {
            status = 500;
            body = Answers.fail("500", String.valueOf(e)).toString();
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        http.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        http.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the stand-in alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                new File(System.getProperty("homeseeker.backend.data", "stubs/backend/data")));
        System.out.println("backend stand-in at " + backend.url());
    }
}
