/*
 * Checks what the application sets up when it starts: site and push ids, a push client id, the
 * LeanCloud context, the crash handler, typeface, push flag and screen size. It also checks that
 * the loading-info fetch runs and that the crosswalk apk is requested only once the network is
 * Wi-Fi. The other tests cover the club API client's headers and request logging, and show that
 * the crash handler writes a crash- log file and passes the throwable on to the handler installed
 * before it.
 */
package com.sohu.kuaizhan.wrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.avos.avoscloud.AVOSCloud;
import com.sohu.kuaizhan.wrapper.sdk.api.ClubApi;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;
import com.sohu.kuaizhan.wrapper.statistics.CrashHandler;
import com.sohu.kuaizhan.wrapper.utils.LoadingUtils;
import com.sohu.kzpush.api.KzPush;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

import okhttp3.Request;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends ServerTest {

    @Test
    public void appStart() throws Exception {
        assertEquals("4503891626", app.getSiteId());
        assertEquals(10086, app.getPushId());
        assertNotNull(KzPush.getClientId());
        assertEquals(app, AVOSCloud.applicationContext);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(app.mTypeFace);
        assertTrue(app.mHasPush);
        assertTrue(app.mScreenWidth > 0 && app.mScreenHeight > 0);
        // The loading-info fetch is start-up network work, so waiting for it gives the start-up
        // requests time to reach the server, and the missing xwalk request below actually means
        // something.
        await(() -> LoadingUtils.getLoadingInfo(app) != null);
        // crosswalk只在wifi下载
        assertNull(request("/xwalk/xwalk.apk"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only after the active network becomes a connected Wi-Fi one and onCreate runs again does
        // start-up request the apk.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.onCreate();
        await(() -> request("/xwalk/xwalk.apk") != null);
    }

    @Test
    public void clubApiClient() throws Exception {
        // Only the request is built, not sent, so this checks the https base URL that ClubApi's
        // service gets for site "1".
        assertEquals("https://www.portal.example/app/1/siteinfo", ClubApi.getHttpsClient()
                .getService(ApplicationService.class).getSiteInfo("1").request().url().toString());
        app.mCookie = "sid=1";
        // The URL points at the mock server, yet the Host header below is the portal domain, so
        // the default client sets it. The cookie set on the line before is sent as Cookie. close
        // releases the response body.
        new ClubApi().getDefaultClient().newCall(new Request.Builder().url(server.url("/club")).build()).execute().close();
        RecordedRequest club = request("/club");
        assertEquals("www.portal.example", club.getHeader("Host"));
        assertEquals("com.sohu.kuaizhan.wrapper/1.0.0", club.getHeader("User-Agent"));
        assertEquals("sid=1", club.getHeader("Cookie"));
        // The KZ log tag must hold a line with the method and full URL of the request.
        assertTrue(ShadowLog.getLogsForTag("KZ").stream().anyMatch(log -> log.msg.contains("GET " + server.url("/club"))));
    }

    @Test
    public void crashRecord() throws Exception {
        // Disabling, then installing the recording handler, then enabling makes the recording
        // handler the default that CrashHandler is enabled over. The assertSame below shows the
        // throwable is passed on to it.
        CrashHandler.getInstance(app).enableCrashHanlder(false);
        // A one-element array lets the lambda store the throwable it is handed.
        Throwable[] handed = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e);
        CrashHandler.getInstance(app).enableCrashHanlder(true);
        RuntimeException boom = new RuntimeException("boom");
        Thread thread = new Thread(() -> {
            throw boom;
        });
        thread.start();
        // The uncaught handler runs on the dying thread before it ends, so after join both the
        // forwarding and the crash file are done.
        thread.join();
        assertSame(boom, handed[0]);
        // listFiles gives null if the files dir is missing, and logs[0] needs at least one crash-
        // file; any such file counts.
        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("RuntimeException: boom"));
    }
}
