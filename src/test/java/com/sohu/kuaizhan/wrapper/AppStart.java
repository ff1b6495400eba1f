package com.sohu.kuaizhan.wrapper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.sohu.kuaizhan.wrapper.fragment.GuideFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动应用（README的启动命令）：清单里的启动Activity，经过启动页，打印每个界面和主界面加载的URL
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        KZApplication app = (KZApplication) RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int run = 1; run <= 2; run++) {
            System.out.println("start " + run + ", api.host " + System.getProperty("api.host"));
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            while (intent.getComponent().getShortClassName().endsWith("LaunchActivity")) {
                System.out.println("screen: " + activity.getClass().getSimpleName() + " (splash)");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                if (activity.findViewById(R.id.btn_enter) != null) {
                    System.out.println("screen: " + GuideFragment.class.getSimpleName());
                    activity.findViewById(R.id.btn_enter).performClick();
                }
                intent = shadowOf(activity).getNextStartedActivity();
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
            }
            System.out.println("screen: " + activity.getClass().getSimpleName());
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            WebView webView = (WebView) activity.findViewById(R.id.web_view);
            System.out.println("loads: " + shadowOf(webView).getLastLoadedUrl());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("dialog: " + (dialog instanceof AlertDialog ? "update" : "notice"));
                    dialog.dismiss();
                }
            }
            System.out.println(String.format("top bar: #%06X, stored home page: %s",
                    app.mThemeColor & 0xFFFFFF, app.getHomePage(false)));
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
    }
}
