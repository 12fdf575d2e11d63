/*
 * Builds the sheet in code in onCreate from flags set beforehand. The mode picks the title,
 * lightTheme picks the colours, and showReport, showDelete and shareVisible pick the extra rows.
 * The setters must be called before the first show(), because onCreate reads them once when it
 * builds the views. Every row dismisses the sheet before the listener hears of the tap. The window
 * is placed at the bottom of the screen at full width.
 */
package com.dratavan.cutesound.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share sheet: WeChat, Moments, QQ and QZone, sharing to friends in the app, and report or
 * delete when the screen asks for them. A tap closes the sheet and tells the ShareListener; the
 * sharing itself is the listener's.
 */
public class ShareDialog extends Dialog {

    /**
     * Sharing a room.
     */
    private static final int MODE_ROOM = 1;
    /**
     * Sharing a web page.
     */
    private static final int MODE_WEB = 4;

    /**
     * May be null; every row checks it before calling.
     */
    private ShareListener listener;
    /**
     * Stays 0 unless setMode is called, which gives the generic title.
     */
    private int mode;
    private boolean lightTheme;
    private boolean showReport;
    private boolean showDelete;
    /**
     * True by default, so the in-app share row shows unless it is turned off or the mode is web.
     */
    private boolean shareVisible = true;

    public ShareDialog(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(ShareListener listener) {
        // Besides being kept in this dialog, the listener is also handed to ShareListeners.
        this.listener = listener;
        ShareListeners.addListener(listener);
    }

    /**
     * Another name for setListener; setReportVisible and setDeleteVisible below work the same way.
     */
    public void setOnShareItemClickListener(ShareListener listener) {
        setListener(listener);
    }

    /**
     * A white sheet with dark text instead of the dark one.
     */
    public void setLightTheme(boolean lightTheme) {
        this.lightTheme = lightTheme;
    }

    public void setShowReport(boolean showReport) {
        this.showReport = showReport;
    }

    public void setReportVisible(boolean visible) {
        setShowReport(visible);
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setDeleteVisible(boolean visible) {
        setShowDelete(visible);
    }

    /**
     * Whether sharing to friends in the app is offered (it is by default).
     */
    public void setShareVisible(boolean visible) {
        this.shareVisible = visible;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // lightTheme gives a white sheet with dark grey text; otherwise the sheet is dark with
        // white text.
        int background = lightTheme ? Color.WHITE : Color.parseColor("#2B2B33");
        int textColor = lightTheme ? Color.parseColor("#333333") : Color.WHITE;

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(background);

        // Mode 1 titles the sheet for a room and mode 4 for a page; any other value, including the
        // default 0, gets the generic title.
        TextView title = row(mode == MODE_ROOM ? "分享房间" : mode == MODE_WEB ? "分享页面" : "分享到", textColor);
        title.setAlpha(0.6f);
        root.addView(title, rowParams());

        LinearLayout platforms = new LinearLayout(getContext());
        platforms.setOrientation(LinearLayout.HORIZONTAL);
        // The four platforms sit in one row at equal widths and are looked up by their ShareSDK
        // names when tapped.
        addPlatform(platforms, "微信", Wechat.NAME, textColor);
        addPlatform(platforms, "朋友圈", WechatMoments.NAME, textColor);
        addPlatform(platforms, "QQ", QQ.NAME, textColor);
        addPlatform(platforms, "QQ空间", QZone.NAME, textColor);
        root.addView(platforms, rowParams());

        // A web page has nothing to send to friends in the app.
        if (shareVisible && mode != MODE_WEB) {
            root.addView(action("分享给好友", textColor, () -> {
                if (listener != null) {
                    listener.onInAppShare();
                }
            }), rowParams());
        }
        if (showReport) {
            root.addView(action("举报", textColor, () -> {
                if (listener != null) {
                    listener.onReport();
                }
            }), rowParams());
        }
        if (showDelete) {
            // Delete keeps its red text in both themes.
            root.addView(action("删除", Color.parseColor("#FF3B30"), () -> {
                if (listener != null) {
                    listener.onDelete();
                }
            }), rowParams());
        }
        // Cancel carries no action, so it only dismisses the sheet.
        root.addView(action("取消", textColor, null), rowParams());
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity plus MATCH_PARENT width makes a full-width sheet at the foot of the
            // screen, and the transparent window background lets the root's own colour show.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    private void addPlatform(LinearLayout parent, String text, final String platformName, int textColor) {
        TextView item = row(text, textColor);
        item.setOnClickListener(v -> {
            // The sheet is dismissed first. A platform that ShareSDK cannot find is skipped, so
            // that tap only closes the sheet.
            dismiss();
            Platform platform = ShareSDK.getPlatform(platformName);
            if (listener != null && platform != null) {
                listener.onPlatformSelected(platform);
            }
        });
        parent.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView action(String text, int textColor, final Runnable action) {
        TextView item = row(text, textColor);
        item.setOnClickListener((View v) -> {
            // The sheet is dismissed before the action runs, so it is gone by the time the
            // listener acts.
            dismiss();
            if (action != null) {
                action.run();
            }
        });
        return item;
    }

    private TextView row(String text, int textColor) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private LinearLayout.LayoutParams rowParams() {
        // Converts 50dp to pixels; at density 3.0 each row is 150 pixels tall, and the cast drops
        // any fraction.
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * getContext().getResources().getDisplayMetrics().density));
    }

    /**
     * What the user picked on the sheet. The share outcome callbacks are for screens that follow
     * the result of a share; they do nothing unless overridden.
     */
    public interface ShareListener {
        void onPlatformSelected(Platform platform);

        void onInAppShare();

        void onReport();

        void onDelete();

        /**
         * The outcome callbacks have empty defaults, so an implementer such as
         * CommonWebViewActivity only has to write the four picking methods.
         */
        default void onShareSuccess(long id) {
        }

        default void onShareCancel() {
        }

        default void onShareError() {
        }

        default void onShareMessage(String content) {
        }
    }
}
