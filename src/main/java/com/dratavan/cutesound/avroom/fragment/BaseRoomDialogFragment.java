/*
 * Hosts a web page in a dialog over the room. onCreateView builds a full-size web view in a frame,
 * enables JavaScript and DOM storage, exposes a JsBridge to the page and loads the url argument.
 * onStart stretches the window to full screen with a transparent background, and subclasses decide
 * only how the dialog is shown, through showDialog. The fragment stays registered on EventBus from
 * onCreate to onDestroy, while the web view lives from onCreateView to onDestroyView.
 */
package com.dratavan.cutesound.avroom.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebView;
import com.dratavan.cutesound.ui.webview.CloseWebViewEvent;
import com.dratavan.cutesound.ui.webview.JsBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间内的网页弹窗（福袋、活动页）：shows the page named by the "url" argument over the room, on a
 * transparent full-screen window. The page talks to the app through JsBridge (as
 * window.androidJsObj) and closes the dialog with closeWebView.
 */
public abstract class BaseRoomDialogFragment extends DialogFragment {

    public static final String KEY_URL = "url";
    private static final String JS_INTERFACE = "androidJsObj";

    private WebView webView;

    public abstract void showDialog(FragmentManager fragmentManager);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the title bar a plain dialog would otherwise reserve above the page.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        webView = new WebView(inflater.getContext());
        // Together with the transparent window set in onStart, this keeps the room visible
        // wherever the page draws nothing.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(webView, inflater.getContext()), JS_INTERFACE);
        webView.setWebViewClient(new WebViewClient());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // With no arguments or an empty url, nothing is loaded and the view stays blank.
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Runs in onStart, after the dialog has been created. It replaces the default framed
            // background so only the page shows, and the layout call makes the window fill the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Before the view goes, the bridge is removed and the web view destroyed, so the page
            // can no longer call into the app. The field is cleared so no later call reaches the
            // destroyed view.
            webView.removeJavascriptInterface(JS_INTERFACE);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The page asks to close itself (a web screen over the room keeps the dialog).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseWebViewEvent(CloseWebViewEvent event) {
        // Closing only while added and resumed keeps an event that arrives in any other state from
        // dismissing the dialog. dismissAllowingStateLoss does not throw if the state was already
        // saved.
        if (isAdded() && isResumed()) {
            dismissAllowingStateLoss();
        }
    }
}
