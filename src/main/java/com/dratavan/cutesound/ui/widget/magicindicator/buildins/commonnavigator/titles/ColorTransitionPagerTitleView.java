/*
 * A frame that hosts one content view, centred, and passes every title event to an optional
 * listener unchanged. The caller decides the look by choosing the content layout and reacting to
 * onSelected, onDeselected, onEnter and onLeave. Without a listener, the events are ignored.
 */
package com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.cutesound.ui.widget.magicindicator.buildins.commonnavigator.base.IPagerTitleView;

/**
 * A tab title made of any layout (setContentView); what it shows while selected, entering or
 * leaving is left to its OnPagerTitleChangeListener, e.g. a colour and size transition.
 */
public class ColorTransitionPagerTitleView extends FrameLayout implements IPagerTitleView {

    private View childView;
    private OnPagerTitleChangeListener listener;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(@LayoutRes int layoutId) {
        // Inflates with this frame as parent only so the layout's own params resolve, without
        // attaching. The view is then added with the centred wrap-content params below.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View view) {
        // Removes any previous content first, so there is at most one child. Passing null leaves
        // the frame empty.
        removeAllViews();
        childView = view;
        if (view != null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = android.view.Gravity.CENTER;
            addView(view, params);
        }
    }

    public View getChildView() {
        return childView;
    }

    /**
     * The listener can be swapped at any time; only the latest one receives events.
     */
    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * Mirrors the four IPagerTitleView callbacks with the same arguments: the enter and leave
     * fractions go from 0 to 1, and leftToRight is as the navigator computed it.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
