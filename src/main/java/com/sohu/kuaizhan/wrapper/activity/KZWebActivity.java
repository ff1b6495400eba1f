/*
 * Hosts a WebView below a top bar. The bar's title follows the page title, and its right-hand view
 * opens SettingActivity. onCreate wires the views, the typeface and the WebView clients, then
 * registers on EventBus so a SendPushUrlEvent loads its URL; onDestroy unregisters.
 * requestTopBarInfo fetches colors, stores them on the application singleton and tints the bar. If
 * no typeface is held yet, it registers this activity with TypeFaceManager and starts a download,
 * whose result arrives later through onReady. Subclasses call loadUrl or loadHomePage; onCreate
 * itself loads no page.
 */
package com.sohu.kuaizhan.wrapper.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sohu.kuaizhan.wrapper.Constants;
import com.sohu.kuaizhan.wrapper.KZApplication;
import com.sohu.kuaizhan.wrapper.R;
import com.sohu.kuaizhan.wrapper.event.SendPushUrlEvent;
import com.sohu.kuaizhan.wrapper.navi.typeface.OnTypeFaceReadyListener;
import com.sohu.kuaizhan.wrapper.navi.typeface.TypeFaceManager;
import com.sohu.kuaizhan.wrapper.sdk.ResultCallback;
import com.sohu.kuaizhan.wrapper.sdk.api.FSApi;
import com.sohu.kuaizhan.wrapper.sdk.model.TopBar;
import com.sohu.kuaizhan.wrapper.sdk.service.ApplicationService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KZWebActivity extends BaseActivity implements OnTypeFaceReadyListener {

    protected boolean mFirstShowPage;
    protected int mSource; // 0 push, 1 广告, 2 首页

    protected WebView mWebView;
    private View mTopBar;
    private TextView mTitleView, mRightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mTopBar = findViewById(R.id.top_bar);
        mTitleView = (TextView) findViewById(R.id.tv_name);
        mRightView = (TextView) findViewById(R.id.tv_right);
        // This text is drawn in whatever typeface onReady applies, so its look depends on the
        // typeface set just below and on any later download.
        mRightView.setText(Constants.MENU_ICON_MORE);
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KZWebActivity.this, SettingActivity.class));
            }
        });
        TypeFaceManager typeFaceManager = TypeFaceManager.getInstance();
        // Uses the typeface TypeFaceManager already holds, else the application's fallback; a
        // download finishing later replaces it through onReady.
        onReady(typeFaceManager.hasTypeFace ? typeFaceManager.typeface : KZApplication.getInstance().mTypeFace);

        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Keeps the latest non-null cookie string on the application singleton; a page
                // with no cookies leaves the previous value in place.
                String cookie = CookieManager.getInstance().getCookie(url);
                if (cookie != null) {
                    KZApplication.getInstance().mCookie = cookie;
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleView.setText(title);
            }
        });
        // Must pair with the unregister in onDestroy, or EventBus keeps a reference to the
        // destroyed activity and keeps delivering URLs to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * MAIN mode makes EventBus deliver on the UI thread, which WebView calls need even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushUrl(SendPushUrlEvent event) {
        loadUrl(event.url);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadHomePage() {
        loadUrl(KZApplication.getInstance().getHomePage(true));
    }

    public void requestTopBarInfo() {
        FSApi.getHttpClient().getService(ApplicationService.class)
                .getTopBarInfo(KZApplication.getInstance().getSiteId()).enqueue(new ResultCallback<TopBar>() {
            @Override
            protected void onSuccess(TopBar data) {
                KZApplication app = KZApplication.getInstance();
                // Color.parseColor throws IllegalArgumentException on a malformed string;
                // "#1E88E5" parses to 0xFF1E88E5, with full alpha added.
                app.mThemeColor = Color.parseColor(data.themeColor);
                app.mTextColor = Color.parseColor(data.textColor);
                mTopBar.setBackgroundColor(app.mThemeColor);
                mTitleView.setTextColor(app.mTextColor);
                mRightView.setTextColor(app.mTextColor);
                TypeFaceManager typeFaceManager = TypeFaceManager.getInstance();
                // Only the first success starts a download; once hasTypeFace is true, later calls
                // just recolor the bar.
                if (!typeFaceManager.hasTypeFace) {
                    typeFaceManager.registerListener(KZWebActivity.this);
                    typeFaceManager.startDownload(data.iconUrl);
                }
            }
        });
    }

    @Override
    public void onReady(Typeface typeface) {
        // Reached both directly from onCreate and from TypeFaceManager after a download; only the
        // right-hand view takes the typeface.
        mRightView.setTypeface(typeface);
    }
}
