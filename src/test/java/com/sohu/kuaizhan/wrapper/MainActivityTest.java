/*
 * Exercises MainActivity against the mock server. It covers home page loading and the WebView
 * client hooks, and target URLs from the launch intent, a new intent and a SendPushUrlEvent. It
 * also covers the top bar theme and icon font, the once-a-day notice dialog, the update dialog,
 * and push configuration on EMUI and elsewhere. The last test checks the settings screen's version
 * line, cache clearing, push switch and back button. Each test starts a fresh activity and waits
 * for start-up requests and dialogs through ServerTest.await. download returns the URL that the
 * update dialog passed to DownloadManager.
 */
package com.sohu.kuaizhan.wrapper;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.android.pushagent.PushManager;
import com.huawei.android.pushagent.PushService;
import com.sohu.kuaizhan.wrapper.activity.MainActivity;
import com.sohu.kuaizhan.wrapper.activity.SettingActivity;
import com.sohu.kuaizhan.wrapper.event.SendPushUrlEvent;
import com.sohu.kuaizhan.wrapper.navi.typeface.TypeFaceManager;
import com.sohu.kuaizhan.wrapper.utils.NoticeUtils;
import com.sohu.kuaizhan.wrapper.utils.SharedPreferencesUtils;
import com.sohu.kuaizhan.wrapper.utils.VersionUtils;
import com.sohu.kzpush.api.KzPush;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends ServerTest {

    private MainActivity start() {
        // setup runs the full create-start-resume sequence, so start-up requests are already under
        // way when the activity is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** 点升级弹窗的下载，返回交给DownloadManager的地址 */
    private String download() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One await pass idles the main looper for 20 ms, so work posted by the click runs before
        // DownloadManager's first request is read.
        await(() -> true);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();
    }

    @Test
    public void homePage() throws Exception {
        MainActivity main = start();
        // The first load is the site's own subdomain. The home_url preference then takes the www
        // address from the server's answer.
        assertEquals("http://4503891626.site.example/", loaded(main));
        await(() -> "http://www.site.example/".equals(SharedPreferencesUtils.getString(app, "home_url")));
        WebView web = (WebView) main.findViewById(R.id.web_view);
        // The WebView and chrome clients are called by hand for a link, a title and a finished
        // page, since the test has no real page to fire them.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.site.example/a");
        assertEquals("http://www.site.example/a", loaded(main));
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "标题");
        assertEquals("标题", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        // A cookie placed in CookieManager reaches app.mCookie when the page finishes.
        // AppStartTest shows ClubApi sending that value as Cookie.
        CookieManager.getInstance().setCookie("http://www.site.example/a", "sid=2");
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.site.example/a");
        assertEquals("sid=2", app.mCookie);
        // With back history, a back press makes the WebView go back once and leaves the activity
        // running.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
    }

    @Test
    public void targetUrl() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(Constants.INTENT_KEY_TARGET_URL, "http://t/1")).setup();
        assertEquals("http://t/1", loaded(controller.get()));
        // newIntent delivers the second URL to the same activity, and the EventBus post delivers
        // the third. Each is loaded in turn.
        controller.newIntent(new Intent().putExtra(Constants.INTENT_KEY_TARGET_URL, "http://t/2"));
        assertEquals("http://t/2", loaded(controller.get()));
        EventBus.getDefault().post(new SendPushUrlEvent("http://t/3"));
        assertEquals("http://t/3", loaded(controller.get()));
    }

    @Test
    public void topBar() throws Exception {
        // Clearing the singleton makes this test create TypeFaceManager afresh, so the await below
        // waits for a font fetched now rather than one left by an earlier test.
        ReflectionHelpers.setStaticField(TypeFaceManager.class, "mInstance", null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView more = (TextView) main.findViewById(R.id.tv_right);
        // 下载的图标字体放到顶栏图标上
        TypeFaceManager fonts = TypeFaceManager.getInstance();
        // Waits until the font is downloaded and set on the top bar's right text view.
        await(() -> fonts.hasTypeFace && more.getTypeface() == fonts.typeface);
        // The theme colour comes from the server's data and fills the top bar, while the icon text
        // is white.
        assertEquals(Color.parseColor("#D0342C"), app.mThemeColor);
        assertEquals(app.mThemeColor, ((ColorDrawable) main.findViewById(R.id.top_bar).getBackground()).getColor());
        assertEquals(Color.WHITE, more.getCurrentTextColor());
        more.performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
        // After the activity is destroyed, the downloaded font remains as a non-empty icon.ttf in
        // the app's typeface dir.
        assertTrue(new File(app.getDir("typeface", Context.MODE_PRIVATE), "icon.ttf").length() > 0);
    }

    @Test
    public void noticeInItsTimeOncePerDay() throws Exception {
        // First start: the notice has endTime 1 and the version is 4. After both requests arrive,
        // a 300 ms sleep and one more idle let their handling finish, and no dialog may have been
        // shown.
        bodies.put(APP + "notice", "{\"noticeUrl\":\"http://a/b.png\",\"endTime\":1}");
        bodies.put(APP + "version", "{\"versioncode\":4}");
        start();
        await(() -> request(APP + "notice") != null && request(APP + "version") != null);
        Thread.sleep(300);
        await(() -> true);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // With the overrides cleared, the stub files' notice is shown. Tapping its content view
        // loads the notice link in the main WebView and dismisses the dialog.
        bodies.clear();
        MainActivity main = start();
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("http://www.site.example/notice", loaded(main));
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // Once the notice has been shown, NoticeUtils reports no further check is due.
        assertFalse(NoticeUtils.shouldCheck(app));
    }

    @Test
    public void updateCheck() throws Exception {
        // An empty notice body keeps the notice dialog out of the way, so the AlertDialog awaited
        // is the update prompt.
        bodies.put(APP + "notice", "{}");
        start();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The apk URL has the live port because ServerTest rewrites the host in the stub's text.
        assertEquals("http://" + host() + "/app.apk", download());
        assertFalse(VersionUtils.shouldCheck(app));
    }

    @Test
    public void pushConfigOnEmui() throws Exception {
        // The EMUI system property switches start-up to Huawei push. The token counter rises, and
        // no KzPush client is made.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_5.0");
        int requested = PushManager.tokenRequests;
        start();
        await(() -> PushManager.tokenRequests > requested);
        assertNull(KzPush.client);
    }

    @Test
    public void pushConfigElsewhere() throws Exception {
        PushService.stopped = false;
        start();
        // Elsewhere, Xiaomi push is registered with the ids from the push config. The Huawei
        // service is stopped, and KzPush stays null.
        await(() -> "2882303761517".equals(MiPushClient.appId));
        assertEquals("5601751755", MiPushClient.appKey);
        assertTrue(PushService.stopped);
        assertNull(KzPush.client);

        // 小米id或key缺少时保留自有推送
        bodies.put(APP + "push", "{\"data\":{\"openXm\":true,\"xmId\":\"1\"}}");
        app.onCreate();
        PushService.stopped = false;
        start();
        // Stopping Huawei again marks that start-up has reached push setup before the client is
        // checked.
        await(() -> PushService.stopped);
        assertNotNull(KzPush.client);
        assertEquals("2882303761517", MiPushClient.appId);
    }

    @Test
    public void settings() throws Exception {
        MainActivity main = start();
        main.findViewById(R.id.tv_right).performClick();
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page"))) {
            // 2048 zero bytes in the cache dir show as "2.00KB" (2048 / 1024 = 2.00). After
            // clearing, the label reads "0KB", the dir is empty, and a second clear reports that
            // the cache is already empty.
            out.write(new byte[2048]);
        }
        // SettingActivity is built from the intent that the top bar's right button started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("示例站点 1.0.0", ((TextView) settings.findViewById(R.id.tv_app_name)).getText().toString());

        TextView version = (TextView) settings.findViewById(R.id.tv_new_version);
        // The new-version line becomes visible once the version check finds 1.1.0. Tapping the
        // update row opens the same download dialog.
        await(() -> version.getVisibility() == View.VISIBLE);
        assertEquals("新版本 1.1.0", version.getText().toString());
        settings.findViewById(R.id.layout_update).performClick();
        assertEquals("http://" + host() + "/app.apk", download());

        TextView cache = (TextView) settings.findViewById(R.id.tv_cache);
        await(() -> "2.00KB".equals(cache.getText().toString()));
        settings.findViewById(R.id.layout_clear_cache).performClick();
        await(() -> "0KB".equals(cache.getText().toString()) && "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, app.getCacheDir().list().length);
        settings.findViewById(R.id.layout_clear_cache).performClick();
        assertEquals("缓存已经为空！", ShadowToast.getTextOfLatestToast());

        SwitchCompat push = (SwitchCompat) settings.findViewById(R.id.sw_push);
        assertTrue(push.isChecked());
        push.setChecked(false);
        assertFalse(app.mHasPush);
        // Reading with a default of true means false proves the switch stored the value and did
        // not just leave it unset.
        assertFalse(SharedPreferencesUtils.getBoolean(app, Constants.KEY_PUSH, true));

        // The left top-bar button finishes the settings screen.
        settings.findViewById(R.id.tv_left_drawer).performClick();
        assertTrue(settings.isFinishing());
    }
}
