package com.sohu.kuaizhan.wrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.avos.avoscloud.AVOSCloud;
import com.sohu.kuaizhan.wrapper.statistics.CrashHandler;
import com.sohu.kuaizhan.wrapper.utils.LoadingUtils;
import com.sohu.kzpush.api.KzPush;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends ServerTest {

    @Test
    public void appStart() throws Exception {
        final KZApplication app = (KZApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, KZApplication.getInstance());
        assertEquals("4503891626", app.getSiteId());
        assertEquals(10086, app.getPushId());
        assertEquals("示例站点", app.getAppname());
        assertEquals("1.5", app.getJsVersion());
        assertEquals("http://4503891626.site.example/", app.getHomePage(false));
        assertNotNull(KzPush.getClientId());
        assertEquals(app, AVOSCloud.applicationContext);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertNotNull(app.mTypeFace);
        assertTrue(app.mHasPush);
        assertTrue(app.mScreenWidth > 0 && app.mScreenHeight > 0);
        // 启动页广告信息已从服务器取来
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LoadingUtils.getLoadingInfo(app) != null;
            }
        });
        // crosswalk只在wifi下载
        assertFalse(paths.contains("/xwalk/xwalk.apk"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.onCreate();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return paths.contains("/xwalk/xwalk.apk");
            }
        });
    }
}
