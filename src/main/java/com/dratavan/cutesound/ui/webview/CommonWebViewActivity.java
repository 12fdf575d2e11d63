/*
 * Builds its layout in code, a title bar over a web view that fills the rest, then loads the URL
 * from the intent. The page's requests arrive two ways: ShowNavEvent, CloseWebViewEvent and
 * CertificationResultEvent on EventBus, and NavInfoHolder on AppEventBus, whose share data puts a
 * share button on the bar. The nav, show-nav and close handlers first check inFront(), so when
 * several web screens are stacked only the resumed one reacts. Sharing runs through ShareDialog in
 * web mode, which calls back onPlatformSelected. onDestroy undoes both subscriptions and the
 * JavaScript interface.
 */
package com.dratavan.cutesound.ui.webview;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.certification.event.CertificationResultEvent;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.sharesdk.framework.Platform;
import io.reactivex.disposables.Disposable;

/**
 * Shows a web page (extra "url") under a title bar that takes the page's title. The page talks
 * to the app through JsBridge (as window.androidJsObj): it can hide the title bar, close the
 * screen and offer its share data, which puts a share button on the bar.
 */
public class CommonWebViewActivity extends BaseActivity implements ShareDialog.ShareListener {

    /**
     * Intent extra holding the page URL; the subclass's start method uses the same key.
     */
    public static final String EXTRA_URL = "url";
    /**
     * Name under which the bridge is visible to page scripts; onDestroy removes it by the same
     * name.
     */
    private static final String JS_INTERFACE = "androidJsObj";

    protected com.tencent.smtt.sdk.WebView webView;
    /**
     * Share data last sent by the page. It stays null until a NavInfoHolder with data arrives, and
     * while null, onPlatformSelected builds the data from the page's title and URL.
     */
    private WebJsBeanInfo.DataBean shareData;
    private Disposable navDisposable;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // Starting an activity from a non-Activity context, such as an application or service,
        // needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void open(Context context, String url) {
        start(context, url);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TitleBar titleBar = new TitleBar(this);
        // The bar gets the title_bar id before initTitleBar runs. It starts with an empty title,
        // which onReceivedTitle later replaces.
        titleBar.setId(R.id.title_bar);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new com.tencent.smtt.sdk.WebView(this);
        // Height 0 with weight 1 makes the web view take all the height the title bar leaves.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        initTitleBar("");
        // The bar stays in the layout as GONE rather than being left out, so onShowNavEvent can
        // still bring it back.
        if (!showTitleBar()) {
            titleBar.setVisibility(View.GONE);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The bridge is given both the web view and this activity; onDestroy removes it again
        // before the web view is destroyed.
        webView.addJavascriptInterface(new JsBridge(webView, this), JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages open in this view; other schemes (tel:, app links) are not followed.
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so a page without a title keeps the previous one on
                // the bar.
                if (mTitleBar != null && !TextUtils.isEmpty(title)) {
                    mTitleBar.setTitle(title);
                }
            }
        });

        EventBus.getDefault().register(this);
        // The subscription names no thread, so runOnUiThread moves the work onto the UI thread
        // before the title bar is touched. The subscription is disposed in onDestroy.
        navDisposable = AppEventBus.get().toObservable(NavInfoHolder.class)
                .subscribe(holder -> runOnUiThread(() -> onNavInfo(holder)));

        String url = getIntent().getStringExtra(EXTRA_URL);
        // With no URL the screen stays open but blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Whether the page has the app's title bar over it.
     */
    protected boolean showTitleBar() {
        return true;
    }

    /**
     * The page (JsBridge.setStatusBar) asks for the app's status bar styling.
     */
    @Override
    protected void setStatusBar() {
        super.setStatusBar();
    }

    private void onNavInfo(NavInfoHolder holder) {
        WebJsBeanInfo info = holder.getInfo();
        // Ignored unless this screen is in front and the info carries share data, so a screen
        // lower in the stack never takes another page's share data.
        if (!inFront() || mTitleBar == null || info == null || info.getData() == null) {
            return;
        }
        shareData = info.getData();
        // Clearing first keeps a single share button when the page sends its data more than once.
        mTitleBar.removeAllActions();
        mTitleBar.addAction(new TitleBar.ImageAction(R.drawable.icon_web_share) {
            @Override
            public void performAction(View view) {
                ShareDialog shareDialog = new ShareDialog(CommonWebViewActivity.this);
                // Mode 4 is ShareDialog's web mode, which leaves out the row for sharing to
                // friends in the app.
                shareDialog.setMode(4);
                shareDialog.setListener(CommonWebViewActivity.this);
                shareDialog.show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowNavEvent(ShowNavEvent event) {
        if (inFront() && mTitleBar != null) {
            // true shows the bar and false hides it, so a page can also bring back a bar that
            // started hidden.
            mTitleBar.setVisibility(event.isShowNav() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWebViewEvent(CloseWebViewEvent event) {
        if (inFront()) {
            finish();
        }
    }

    /**
     * The page's requests (JsBridge posts them to all) are for the web screen in front; the
     * screens under it keep their state.
     */
    private boolean inFront() {
        // Only the activity in front reaches RESUMED, so of several stacked web screens just the
        // top one passes.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /**
     * The face check the page started (JsBridge.openFaceLiveness) is over: the page is loaded
     * again, and shows the certification as the server now has it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCertificationResultEvent(CertificationResultEvent event) {
        // Not gated by inFront(), so every open web screen reloads.
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history first and leaves the screen only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Both bus subscriptions end before the web view is destroyed, so no late event reaches a
        // destroyed view.
        EventBus.getDefault().unregister(this);
        if (navDisposable != null) {
            navDisposable.dispose();
        }
        if (webView != null) {
            // The interface is taken off before destroy, so page scripts can no longer call into
            // this activity.
            webView.removeJavascriptInterface(JS_INTERFACE);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPlatformSelected(Platform platform) {
        WebJsBeanInfo.DataBean data = shareData;
        // When the page sent no share data, its current title and URL are shared, with the URL
        // used as both the link and the shown URL.
        if (data == null) {
            data = new WebJsBeanInfo.DataBean();
            data.setTitle(webView.getTitle());
            data.setLink(webView.getUrl());
            data.setShowUrl(webView.getUrl());
        }
        ShareModel.get().shareH5(data, platform)
                .compose(bindToLifecycle())
                .subscribe((message, throwable) -> toast(throwable != null ? throwable.getMessage() : message));
    }

    /**
     * The web share sheet offers no in-app sharing (ShareDialog mode 4).
     */
    @Override
    public void onInAppShare() {
    }

    /**
     * The report and delete rows appear only when setShowReport or setShowDelete is turned on,
     * which this activity never does, so these stay empty.
     */
    @Override
    public void onReport() {
    }

    @Override
    public void onDelete() {
    }
}
