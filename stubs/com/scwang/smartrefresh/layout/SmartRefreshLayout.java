// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served: a layout that
// hosts one content view; pulling it down past the header (or autoRefresh) refreshes, pulling it up
// at the end loads more; a spinner shows until finishRefresh / finishLoadMore.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final ProgressBar header;
    private final ProgressBar footer;
    private final int indicatorHeight;
    private final int touchSlop;

    private View content;
    private int state = STATE_NONE;
    /** Content offset: positive while the header shows, negative while the footer shows. */
    private int offset;
    private ValueAnimator offsetAnimator;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore;
    private boolean manualLoadMore;

    private float downY;
    private float lastY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicatorHeight = DensityUtil.dp2px(50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both indicators are plain ProgressBar spinners here, while the library shows its own
        // default header and footer views when none is set.
        header = new ProgressBar(context);
        footer = new ProgressBar(context);
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
        addView(header);
        addView(footer);
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /** Setting a load-more listener turns loading more on, unless setEnableLoadMore decided it. */
    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        if (!manualLoadMore) {
            enableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (state == STATE_REFRESHING) {
                setState(STATE_NONE);
                animateOffsetTo(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state == STATE_LOADING) {
                setState(STATE_NONE);
                animateOffsetTo(0);
            }
        }, Math.max(0, delayed));
        return this;
    }

    /** Shows the header and calls the refresh listener, unless a refresh or load is running. */
    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    private void startRefresh() {
        setState(STATE_REFRESHING);
        animateOffsetTo(indicatorHeight);
        post(() -> {
            if (state == STATE_REFRESHING && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        setState(STATE_LOADING);
        animateOffsetTo(-indicatorHeight);
        post(() -> {
            if (state == STATE_LOADING && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        header.setVisibility(newState == STATE_REFRESHING ? VISIBLE : GONE);
        footer.setVisibility(newState == STATE_LOADING ? VISIBLE : GONE);
    }

    private void animateOffsetTo(int target) {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = ValueAnimator.ofInt(offset, target);
        offsetAnimator.setDuration(250);
        offsetAnimator.addUpdateListener(animation -> setOffset((Integer) animation.getAnimatedValue()));
        offsetAnimator.start();
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        requestLayout();
    }

    // ---- layout ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first other child becomes the content, and any later child is only hosted. The
        // library instead takes a child that is a refresh header or footer as that indicator.
        if (child != header && child != footer && content == null) {
            content = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        header.measure(indicatorSpec, indicatorSpec);
        footer.measure(indicatorSpec, indicatorSpec);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(left, top + offset, left + content.getMeasuredWidth(),
                    top + offset + content.getMeasuredHeight());
        }
        int indicatorLeft = (width - header.getMeasuredWidth()) / 2;
        int headerTop = top + offset - indicatorHeight;
        header.layout(indicatorLeft, headerTop, indicatorLeft + header.getMeasuredWidth(),
                headerTop + header.getMeasuredHeight());
        int footerTop = height - getPaddingBottom() + offset;
        footer.layout(indicatorLeft, footerTop, indicatorLeft + footer.getMeasuredWidth(),
                footerTop + footer.getMeasuredHeight());
    }

    // ---- touch ----

    private boolean canPullDown() {
        return state == STATE_NONE && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return state == STATE_NONE && enableLoadMore && loadMoreListener != null
                && content != null && !content.canScrollVertically(1);
    }

    /**
     * Pulls start only from intercepted touch events here, while the library also takes them
     * through nested scrolling from a scrolling child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                float moved = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                int next = (int) (offset + moved);
                if (next > 0 && !canPullDown()) {
                    next = 0;
                } else if (next < 0 && !canPullUp()) {
                    next = 0;
                }
                dragging = true;
                setOffset(Math.max(-indicatorHeight * 2, Math.min(indicatorHeight * 2, next)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset >= indicatorHeight) {
                    startRefresh();
                } else if (offset <= -indicatorHeight) {
                    // Loading more starts here only when the footer is pulled out. By default the
                    // library also starts it on its own when the list scrolls to its end.
                    startLoadMore();
                } else {
                    animateOffsetTo(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
