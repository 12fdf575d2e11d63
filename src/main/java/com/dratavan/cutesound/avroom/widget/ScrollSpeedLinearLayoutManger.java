/*
 * Layout manager that reuses one LinearSmoothScroller for every smooth scroll. If that scroller is
 * still running, it first jumps straight to the previous target and then animates to the new one.
 */
package com.dratavan.cutesound.avroom.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    private LinearSmoothScroller smoothScroller;
    /**
     * Last position passed to smoothScrollToPosition. It is 0 until the first call.
     */
    private int targetPosition;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        if (smoothScroller == null) {
            // Created lazily because the constructor has no context. It uses the context of the
            // RecyclerView that asks for the scroll.
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        //正在滚动时先直接跳到上一次的目标位置,再开始新的平滑滚动
        if (smoothScroller.isRunning() && targetPosition != -1) {
            scrollToPosition(targetPosition);
        }
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Recorded after the scroll starts, so the next call can jump here if this scroll is still
        // running.
        targetPosition = position;
    }

    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }
}
