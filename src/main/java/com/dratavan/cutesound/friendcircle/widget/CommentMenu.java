package com.dratavan.cutesound.friendcircle.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of a comment screen: after start it measures, on every layout of the
 * window, how much of the screen the keyboard covers and tells the listener when that changes.
 * close stops watching.
 */
public class CommentMenu implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final Rect visibleFrame = new Rect();
    private View decorView;
    private KeyboardHeightListener keyboardHeightListener;
    private int keyboardHeight;
    /**
     * The lowest bottom of the visible frame seen with no keyboard, taken as the window's bottom.
     */
    private int fullBottom;

    public CommentMenu(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.keyboardHeightListener = listener;
    }

    public void start() {
        if (decorView != null || activity == null || activity.isFinishing()) {
            return;
        }
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        onGlobalLayout();
    }

    public void close() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            decorView = null;
        }
        keyboardHeightListener = null;
    }

    @Override
    public void onGlobalLayout() {
        if (decorView == null) {
            return;
        }
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenBottom = decorView.getRootView().getHeight();
        fullBottom = Math.max(fullBottom, visibleFrame.bottom);
        // A covered part smaller than a fifth of the screen is a navigation bar, not a keyboard.
        int covered = Math.max(screenBottom, fullBottom) - visibleFrame.bottom;
        int height = covered > screenBottom / 5 ? covered : 0;
        if (height == keyboardHeight) {
            return;
        }
        boolean toggled = (height > 0) != (keyboardHeight > 0);
        keyboardHeight = height;
        KeyboardHeightListener listener = keyboardHeightListener;
        if (listener != null) {
            listener.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
            if (toggled) {
                listener.onKeyboardToggle(height > 0);
            }
        }
    }
}
