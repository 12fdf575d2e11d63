/*
 * NestedScrollView that reports every scroll offset change to at most one listener.
 * onScrollChanged lets the base class update first, logs the new and old offsets, then hands this
 * view and both positions to the listener.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

import com.netease.nim.uikit.common.util.log.LogUtil;

public class ObservableScrollView extends NestedScrollView {

    /**
     * setScrollViewListener replaces this single listener, and passing null stops the callbacks.
     */
    private OnScrollListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LogUtil.i("ObservableScrollView", "x->" + l + " y->" + t + " oldx->" + oldl + " oldy" + oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollListener {
        /**
         * x and y are the new scroll offsets; oldx and oldy are the previous ones.
         */
        void onScrolled(NestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
