/*
 * Detects the soft keyboard opening and closing by checking the height of the window's visible
 * display frame on each global layout pass of the activity's decor view. The first pass only
 * records a baseline. After that, a drop of more than 200 pixels is reported as shown and a rise
 * of more than 200 as hidden, and each report moves the baseline. The layout callback reads
 * listenerRef, so it must be set before the first pass; attach does this right after construction.
 */
package com.dratavan.cutesound.avroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * 软键盘显示监听
 */
public class SoftKeyboardWatcher {
    /**
     * Weak so the watcher does not keep the listener alive; once the listener is collected, every
     * later layout pass returns early, while the layout observer stays registered.
     */
    private WeakReference<KeyboardListener> listenerRef;
    private View decorView;
    /**
     * Visible height at the last reported change; 0 means no baseline has been taken yet.
     */
    private int lastVisibleHeight;

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardListener listener = listenerRef.get();
                if (listener == null) return;

                // Rect containing the bounds of the window
                Rect r = new Rect();
                // Get the area of window which is visible to the user
                decorView.getWindowVisibleDisplayFrame(r);
                int currentVisibleHeight = r.height();
                // The first pass with a non-zero height only stores the baseline and reports
                // nothing, even if the keyboard is already open at that moment.
                if (lastVisibleHeight == 0) { // 初始化
                    lastVisibleHeight = currentVisibleHeight;
                    return;
                }
                if (lastVisibleHeight == currentVisibleHeight) return;
                // 软键盘变化
                int heightDiff = lastVisibleHeight - currentVisibleHeight;
                // Example: baseline 1920, new visible height 1100 gives heightDiff 820, so
                // onKeyboardShown(820) is called and the baseline becomes 1100. Changes of 200 or
                // less leave the baseline alone, so they are measured against it later: 1920 then
                // 1800 is ignored, and a later 1700 reports 220.
                if (heightDiff > 200) { // 显示，高度大于200视为软键盘显示
                    listener.onKeyboardShown(heightDiff);
                    lastVisibleHeight = currentVisibleHeight;
                } else if (currentVisibleHeight - lastVisibleHeight > 200) {
                    // 隐藏
                    int keyboardHeight = currentVisibleHeight - lastVisibleHeight;
                    // Reports the height regained, e.g. going from 1100 back to 1920 reports 820,
                    // and resets the baseline.
                    listener.onKeyboardHidden(keyboardHeight);
                    lastVisibleHeight = currentVisibleHeight;
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * The caller keeps no reference to the watcher; it stays reachable through the anonymous
     * layout listener registered on the decor view.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }

    public interface KeyboardListener {

        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
