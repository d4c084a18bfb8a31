// Stand-in for the passenger server (not the real one): a small HTTP server on 127.0.0.1 that
// answers the app's Retrofit calls from data files and in-memory state.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the passenger server.
 * <pre>
 * StubServer server = StubServer.start(8765);          // data from stubs/server (cwd = repo root)
 * StubServer server = StubServer.start(0, dataDir);    // any free port, another data dir
 * server.baseUrl();                                    // "http://127.0.0.1:8765/"
 * server.store().editSettings(s -> ...);               // change state between calls
 * server.stop();
 * </pre>
 * Command line: {@code java -cp gson.jar:classes stubserver.StubServer [port] [dataDir]}.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA_DIR = "stubs/server";

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Router router;

    private StubServer(int port, File dataDir) throws IOException {
        if (!new File(dataDir, Store.SETTINGS_FILE).isFile()) {
            throw new IOException("no " + Store.SETTINGS_FILE + " in " + dataDir.getAbsolutePath()
                    + " (run from the repo root or pass the data dir)");
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(dataDir, "http://127.0.0.1:" + http.getAddress().getPort());
        router = new Router();
        for (Api api : Apis.all()) {
            api.register(router, store);
        }
        http.createContext("/", router);
        executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
            private final AtomicInteger n = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with data from {@value #DEFAULT_DATA_DIR}. */
    public static StubServer start(int port) {
        return start(port, new File(DEFAULT_DATA_DIR));
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with data from {@code dataDir}. */
    public static StubServer start(int port, File dataDir) {
        try {
            return new StubServer(port, dataDir);
        } catch (IOException e) {
            throw new UncheckedIOException("stub server: cannot start on port " + port, e);
        }
    }

    /** Stops at once and frees the port. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the form Retrofit base URLs take (Config.djHost, MapApi.mapHost). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The in-memory state. */
    public Store store() {
        return store;
    }

    /** The routes; a test may add its own. */
    public Router router() {
        return router;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        final StubServer server = start(port, dataDir);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println("stand-in passenger server listening on " + server.baseUrl()
                + " (data: " + dataDir.getPath() + ")");
    }
}
