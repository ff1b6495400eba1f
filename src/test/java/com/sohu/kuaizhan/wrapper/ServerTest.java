/*
 * Shared Robolectric base for the app tests. One MockWebServer, started by the first test class
 * and kept static, answers each request from the bodies overrides or else from the file at
 * stubs/server plus the path, and records it in requests. Response text has localhost:18080
 * replaced by the live host. Tests find recorded requests with request, read a WebView's last URL
 * with loaded, and poll background work with await, which also advances the main looper. clear
 * empties both collections after each test, so overrides do not carry over.
 */
package com.sohu.kuaizhan.wrapper;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** API服务器给出stubs/server的记录（bodies按路径替换）；都用NATIVE图形：共用一个sandbox和服务器，字体可分 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ServerTest {
    /**
     * Prefix of the site's API paths, e.g. APP + "notice" is "/app/4503891626/notice".
     */
    protected static final String APP = "/app/4503891626/";
    /**
     * Concurrent because the dispatcher reads it on the server's thread while tests write it.
     */
    protected static final Map<String, String> bodies = new ConcurrentHashMap<>();
    /**
     * Copy-on-write lets the test thread stream the list while the server thread appends.
     */
    protected static final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    protected static MockWebServer server;
    /**
     * The Robolectric application cast to the app's class, so tests can read and set its fields.
     */
    protected final KZApplication app = (KZApplication) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is static and @BeforeClass runs for each subclass, so later classes reuse the
        // first server and its port.
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                try {
                    // An override wins. Without one, the path maps to a file relative to the
                    // working dir, and a missing file throws IOException, which answers 404.
                    String body = bodies.get(request.getPath());
                    // ISO-8859-1逐字节对应，二进制文件不变
                    byte[] data = body != null ? body.getBytes("UTF-8")
                            : Files.readAllBytes(Paths.get("stubs/server" + request.getPath()));
                    // Stub files written for localhost:18080 are pointed at this server's real
                    // port.
                    String text = new String(data, "ISO-8859-1").replace("localhost:18080", host());
                    return new MockResponse().setBody(new Buffer().write(text.getBytes("ISO-8859-1")));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        server.start();
        System.setProperty("api.host", host());
    }

    protected static String host() {
        return "localhost:" + server.getPort();
    }

    @After
    public void clear() {
        bodies.clear();
        requests.clear();
    }

    protected static RecordedRequest request(String path) {
        // Returns the first recorded request whose path, including any query, matches, or null if
        // none has arrived.
        return requests.stream().filter(request -> request.getPath().equals(path)).findFirst().orElse(null);
    }

    protected static String loaded(Activity activity) {
        // Null if the WebView has not loaded a URL yet.
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** 等待后台工作，推进主线程时钟 */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 20 ms main-looper time plus 20 ms real sleep, about 10 s each,
        // before failing. The condition is checked after idling, so main-thread posts run first,
        // while the sleep lets background threads progress. await(() -> true) is one idle pass.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
