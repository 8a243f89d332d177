/*
 * A base class for Robolectric tests. The first login starts one local HTTP server for the whole
 * run and points the app at it. Each login also saves the given password and gives AsyncTask a
 * paused executor, whose work then runs only when drain is called.
 */
package xtream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the stand-in provider once, and points the app's settings and saved login at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ProviderTest {
    /**
     * Static, so every test class shares one server, which is started only once.
     */
    static HttpServer server;
    static PausedExecutorService executor;

    @Before
    public void setUp() throws Exception {
        login("secret");
    }

    public static void login(String password) throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, and url reads back the port actually bound.
            server = XtreamServer.start(0, Path.of("stubs/provider/xtream/catalog.txt"));
            System.setProperty("app.api.url", url("/api.php"));
        }
        // A new executor starts with no queued tasks, so nothing left over from an earlier screen
        // runs later.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // commit writes at once, so the screen opened next reads the new login.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", 0).edit().putString("username", "demo")
                .putString("server_url", url("/player_api.php")).putString("password", password).commit();
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Runs the background work and what it posts to the main thread, until none is left. */
    public static void drain() {
        // Background tasks post to the main thread, and the main thread may queue more background
        // work. The loop stops only after a pass that queues nothing.
        do {
            executor.runAll();
            shadowOf(getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }
}
