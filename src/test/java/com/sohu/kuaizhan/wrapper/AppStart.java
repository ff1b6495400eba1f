/*
 * Robolectric run that resolves the launcher activity from the manifest on each pass and drives it
 * on the paused main looper. Each pass waits out the splash, taps the guide button if that layout
 * is shown, then builds MainActivity from the intent the launcher started. It then polls so queued
 * network callbacks can run. Results go to stdout; nothing is asserted.
 */
package com.sohu.kuaizhan.wrapper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.sohu.kuaizhan.wrapper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动应用两次（README的启动命令）：清单里的启动Activity，经过启动页，打印到达的界面、主界面加载的URL和弹窗
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        KZApplication app = (KZApplication) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int run = 1; run <= 2; run++) {
            Activity launch = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class), launcher).setup().get();
            System.out.println("start " + run + "\nscreen: " + launch.getLocalClassName() + " (splash)");
            // Three seconds matches SPLASH_TIME, so the delayed end callback fires during this
            // idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (launch.findViewById(R.id.btn_enter) != null) {
                System.out.println("screen: guide");
                launch.findViewById(R.id.btn_enter).performClick();
            }
            // The started intent comes either from the splash tap path or from the listener's end
            // handling; whichever fired last is used here.
            Intent intent = shadowOf(launch).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            System.out.println("screen: " + main.getLocalClassName());
            // Fifty rounds of 100 ms idle plus a real 100 ms sleep give about five seconds. In
            // that time Retrofit's background threads can finish, and the callbacks they post to
            // the main looper can run.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            System.out.println("loads: " + shadowOf(main.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    // An AlertDialog is the update prompt built by showDoubleButtonDialog; a plain
                    // Dialog is the notice image dialog.
                    System.out.println("dialog: " + (dialog instanceof AlertDialog ? "update" : "notice"));
                    dialog.dismiss();
                }
            }
            // Masking with 0xFFFFFF drops the alpha byte, so 0xFF1E88E5 prints as #1E88E5.
            System.out.printf("top bar: #%06X, stored home page: %s%n", app.mThemeColor & 0xFFFFFF, app.getHomePage(false));
        }
    }
}
