package com.sohu.kuaizhan.wrapper;

import android.os.Looper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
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

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试基类：API服务器给出stubs/server的记录（bodies可按路径替换），app经api.host指向它
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static MockWebServer server;
    protected static final Map<String, String> bodies = new ConcurrentHashMap<>();
    protected static final List<String> paths = new CopyOnWriteArrayList<>();
    protected static final String APP = "/app/4503891626/";

    @BeforeClass
    public static void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                String body = bodies.get(request.getPath());
                File file = new File("stubs/server" + request.getPath());
                try {
                    if (body == null && file.isFile()) {
                        body = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
                    }
                } catch (Exception e) {
                    return new MockResponse().setResponseCode(500);
                }
                return body == null ? new MockResponse().setResponseCode(404)
                        : new MockResponse().setBody(body.replace("localhost:18080", host()));
            }
        });
        server.start();
        System.setProperty("api.host", host());
    }

    protected static String host() {
        return "localhost:" + server.getPort();
    }

    @After
    public void clearBodies() {
        bodies.clear();
    }

    /** 等待后台请求，期间执行主线程消息 */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
