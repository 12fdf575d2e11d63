package com.dratavan.cutesound.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.StatusBarUtil;

/**
 * A web page drawn over the whole screen, under a transparent status bar and without the app's
 * title bar; the page draws its own.
 */
public class ImmersiveStatusBarWebViewActivity extends CommonWebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ImmersiveStatusBarWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }
}
