/*
 * Drives LaunchActivity through its splash screen. On a first run, or when the stored previous
 * version differs, it stays on the guide page with an enter button. On a later run it opens
 * MainActivity once the splash ends. Tapping the splash ad opens MainActivity on the ad link
 * unless the cached loading info has expired. afterSplash advances the main looper by 3 seconds
 * and returns whatever activity that started.
 */
package com.sohu.kuaizhan.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sohu.kuaizhan.wrapper.activity.LaunchActivity;
import com.sohu.kuaizhan.wrapper.activity.MainActivity;
import com.sohu.kuaizhan.wrapper.utils.LoadingUtils;
import com.sohu.kuaizhan.wrapper.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTest {

    private Activity launch() {
        // setup runs create, start and resume, so the splash timer is already posted when the
        // activity is returned.
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** 启动页结束后打开的界面 */
    private Intent afterSplash(Activity launch) {
        assertNull(shadowOf(launch).getNextStartedActivity());
        // Nothing may start before the clock moves. Idling 3 s of main-looper time runs the
        // delayed end of the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(launch).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsGuideThenMain() {
        Activity launch = launch();
        // null here means the guide stayed up instead of MainActivity opening.
        assertNull(afterSplash(launch));
        launch.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void laterRunGoesToMainAndUpgradeShowsGuide() {
        SharedPreferencesUtils.putBoolean(app, Constants.KEY_FIRST_IN, false);
        // With the first-run flag already false, a previous version of 5 goes straight to main
        // while 4 brings the guide back, so the guide depends on the stored version as well as the
        // flag.
        SharedPreferencesUtils.putInt(app, Constants.KEY_PRE_VERSION, 5);
        Activity launch = launch();
        assertEquals(MainActivity.class.getName(), afterSplash(launch).getComponent().getClassName());
        assertTrue(launch.isFinishing());

        SharedPreferencesUtils.putInt(app, Constants.KEY_PRE_VERSION, 4);
        launch = launch();
        assertNull(afterSplash(launch));
        assertNotNull(launch.findViewById(R.id.btn_enter));
    }

    @Test
    public void splashAdOpensItsLink() throws Exception {
        // Start-up must first cache loading info from the server, or the splash has no ad to
        // click.
        await(() -> LoadingUtils.getLoadingInfo(app) != null);
        Activity launch = launch();
        launch.findViewById(R.id.iv_ad).performClick();
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertTrue(launch.isFinishing());
        assertEquals("http://www.site.example/ad", loaded(Robolectric.buildActivity(MainActivity.class, intent).setup().get()));

        // 过期的广告不显示
        bodies.put(APP + "loading", "{\"imageUrl\":\"http://a/b.png\",\"link\":\"http://a/\",\"endTime\":1}");
        // The refetch picks up the override with endTime 1. The await shows getLoadingInfo then
        // returns null, so a click on the ad view starts nothing.
        LoadingUtils.fetchLoadingInfo();
        await(() -> LoadingUtils.getLoadingInfo(app) == null);
        launch = launch();
        launch.findViewById(R.id.iv_ad).performClick();
        assertNull(shadowOf(launch).getNextStartedActivity());
    }
}
