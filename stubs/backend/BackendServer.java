package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's REST backend (the hosts its Retrofit clients name, base URLs ending in
 * "/api/") and for the web pages beside it: a small HTTP server on 127.0.0.1 holding its data in
 * memory ({@link Store}, seeded from backend/data/*.json). API paths are routed by method and path
 * relative to /api/; other paths are pages. Uploaded files, and those the seeded records name, are
 * served under /files/.
 * Run on its own: {@code java backend.BackendServer [port]} (default 8080).
 */
public final class BackendServer {

    /** The areas whose paths are served: each area appends its line. */
    private static final Area[] AREAS = {
            new UserArea(),
            new PaywallArea(),
            new EventsArea(),
            new InstructorsArea(),
            new PersonalRequestArea(),
            new VodArea(),
            new GroupArea(),
            new AwsArea(),
            new AccountArea(),
            new LibraryArea(),
    };

    /** Answers one request; may throw Reply.Halt to answer at once. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    static boolean log;

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });
    private final Store store = Store.load();
    private final Map<String, Handler> api = new HashMap<>();
    private final Map<String, Handler> pages = new LinkedHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        page("GET", "/files/", req -> {
            Store.Upload f = store.file(req.path.substring("/files/".length()));
            return f == null ? Reply.error(404, "No such file.") : Reply.bytes(f.contentType, f.data);
        });
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /** Starts a server with fresh data on 127.0.0.1 at that port (0: a free one). */
    public static BackendServer start(int port) {
        try {
            BackendServer server = new BackendServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        log = true;
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:8080/" */
    public String rootUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** e.g. "http://127.0.0.1:8080/api/" */
    public String baseUrl() {
        return rootUrl() + "api/";
    }

    public String fileUrl(String key) {
        return rootUrl() + "files/" + key;
    }

    public Store store() {
        return store;
    }

    public void get(String path, Handler handler) {
        route("GET", path, handler);
    }

    public void post(String path, Handler handler) {
        route("POST", path, handler);
    }

    /** An API route: path relative to /api/ as the Retrofit interfaces write it ("student/signup"). */
    public void route(String method, String path, Handler handler) {
        add(api, method + " " + path, handler);
    }

    /** A web page (not under /api/): whole path; a path ending in "/" also answers every path below it. */
    public void page(String method, String path, Handler handler) {
        add(pages, method + " " + path, handler);
    }

    /**
     * A path that two areas serve (the payment paths of lessons and of series) answers through the first
     * area; when that one refuses the request (its records don't hold the package), through the second.
     */
    private static void add(Map<String, Handler> map, String key, Handler handler) {
        Handler first = map.get(key);
        map.put(key, first == null ? handler : req -> {
            Reply reply = answer(first, req);
            if (reply.status < 400) {
                return reply;
            }
            Reply second = answer(handler, req);
            return second.status < 400 ? second : reply;
        });
    }

    private static Reply answer(Handler handler, Req req) throws Exception {
        try {
            return handler.handle(req);
        } catch (Reply.Halt halt) {
            return halt.reply;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            boolean isApi = path.startsWith("/api/");
            if (isApi) {
                path = path.substring("/api/".length());
            }
            Handler handler = isApi ? api.get(method + " " + path) : findPage(method + " " + path);
            Req req = new Req(ex, this, path, in.readAllBytes());
            if (handler == null) {
                reply = Reply.error(404, "No such path: " + method + " " + ex.getRequestURI().getPath());
            } else {
                synchronized (store) {
                    reply = handler.handle(req);
                }
            }
        } catch (Reply.Halt halt) {
            reply = halt.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Handler findPage(String key) {
        Handler handler = pages.get(key);
        if (handler == null) {
            for (Map.Entry<String, Handler> e : pages.entrySet()) {
                if (e.getKey().endsWith("/") && key.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return handler;
    }
}
