/*
 * RecyclerView whose rows swipe left to reveal a trailing menu. onInterceptTouchEvent records the
 * press, finds the touched row and measures its menu. It claims the gesture once a move is clearly
 * horizontal. onTouchEvent then drags that row and, on lift, starts a Scroller animation that
 * computeScroll applies frame by frame. These methods share openedItem, touchedPosition,
 * deleteMenuWidth, swiping and the velocity tracker. The layout manager must be a
 * LinearLayoutManager, because several methods cast to it.
 */
package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dratavan.cutesound.R;

public class SlideRecyclerView extends RecyclerView {

    /**
     * -1 means the touched row has no menu, because it does not have exactly two children. In that
     * case dragging is disabled.
     */
    private int deleteMenuWidth;//菜单滑动总宽度
    private float lastX;//上次触摸的x位置坐标
    private boolean swiping;//在滑动中
    private float downY;//按下的位置坐标
    private float downX;
    /**
     * Adapter position. -1 (NO_POSITION) when the press is not on a row.
     */
    private int touchedPosition;//触摸到的item位置
    private ViewGroup openedItem;//拉出菜单的item
    private boolean menuOpen = false;//菜单是否拉出
    private Scroller scroller;//滑动工具类
    private int touchSlop;//滑动认定距离
    /**
     * 0 means isInDeleteArea falls back to R.id.tv_delete.
     */
    private int deleteViewId = 0;
    /**
     * Reused by findChildPosition so hit tests do not allocate.
     */
    private Rect childRect;
    private VelocityTracker velocityTracker;


    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * 是否拦截触摸事件,若拦截,则由自己的onTouchEvent处理;若不拦截,则交给子控件处理
     *
     * @param ev 点击事件
     * @return true:拦截 false:不拦截
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        trackVelocity(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    // Stops a running open or close animation so it does not keep moving a row
                    // during the new gesture.
                    scroller.abortAnimation();
                }
                lastX = x;
                downX = x;
                downY = y;
                //找到item所在的位置
                touchedPosition = findChildPosition(x, y);
                if (touchedPosition != NO_POSITION) {
                    // A press while a menu is open, and outside the delete strip, closes it.
                    // Returning true intercepts the gesture, so the tap does not reach the row
                    // beneath.
                    if (openedItem != null && openedItem.getScrollX() != 0 && !isInDeleteArea(x) && menuOpen) {
                        final int scrollXa = openedItem.getScrollX();
                        scroller.startScroll(scrollXa, 0, -scrollXa, 0, Math.abs(scrollXa));
                        menuOpen = false;
                        openedItem.scrollTo(0, 0);
                        return true;
                    }
                    //获取到item的控件
                    openedItem = (ViewGroup) getChildAt(touchedPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
                    //如果为2则为设置了一个子控件在最后为删除控件
                    if (openedItem.getChildCount() == 2) {
                        deleteMenuWidth = openedItem.getChildAt(1).getWidth();
                    } else {
                        deleteMenuWidth = -1;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With 1000 as the unit, velocities are in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                //判断是否为横向滑动
                float xVelocitya = velocityTracker.getXVelocity();
                float yVelocitya = velocityTracker.getYVelocity();
                // A move counts as a swipe if it is faster than 600 px/s horizontally and faster
                // sideways than vertically.
                if (Math.abs(xVelocitya) > 600 && Math.abs(xVelocitya) > Math.abs(yVelocitya)) {
                    swiping = true;
                    return true;
                }
                // It also counts if it is at least touchSlop sideways and more sideways than
                // vertical. For example, a 20px sideways and 5px vertical move with a slop of 16
                // becomes a swipe.
                if (Math.abs(x - downX) >= touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
                    swiping = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
            default:
                break;
        }

        // Otherwise RecyclerView decides, so vertical scrolling still works.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 手指移动处理控制
     *
     * @param ev 点击事件
     * @return true:已处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a gesture that intercept marked as a swipe on a row is handled here.
        if (swiping && touchedPosition != -1) {
            float thisX = ev.getX();
            trackVelocity(ev);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (deleteMenuWidth != -1) {
                        // Positive when the finger moves left, which opens the menu.
                        float dx = lastX - thisX;
                        // A step that would leave the range from 0 (exclusive) to the menu width
                        // is dropped whole, not clamped. With width 200 and scrollX 190, a dx of
                        // 15 would reach 205, so the row does not move.
                        if (openedItem.getScrollX() + dx <= deleteMenuWidth && openedItem.getScrollX() + dx > 0) {
                            openedItem.scrollBy((int) dx, 0);
                        }
                        lastX = thisX;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (deleteMenuWidth != -1) {
                        int scrollX = openedItem.getScrollX();
                        velocityTracker.computeCurrentVelocity(1000);
                        // Negative velocity is leftward. A fast left fling opens the menu and a
                        // fast right one closes it. Slower lifts use the halfway rule: with width
                        // 200 and scrollX 120 the menu opens, animating 80px over 80ms, since the
                        // duration equals the distance.
                        if (velocityTracker.getXVelocity() < -600) {
                            scroller.startScroll(scrollX, 0, deleteMenuWidth - scrollX, 0, Math.abs(deleteMenuWidth - scrollX));
                            menuOpen = true;
                        } else if (velocityTracker.getXVelocity() >= 600) {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                            menuOpen = false;
                        } else if (scrollX >= deleteMenuWidth / 2) {
                            scroller.startScroll(scrollX, 0, deleteMenuWidth - scrollX, 0, Math.abs(deleteMenuWidth - scrollX));
                            menuOpen = true;
                        } else {
                            scroller.startScroll(scrollX, 0, -scrollX, 0, Math.abs(scrollX));
                            menuOpen = false;
                        }
                        // Triggers redraws, during which computeScroll applies the animation.
                        invalidate();
                    }
                    // Resets the per-gesture state so the next press starts clean.
                    deleteMenuWidth = -1;
                    swiping = false;
                    touchedPosition = -1;
                    recycleVelocityTracker();
                    break;
                default:
                    break;
            }
            return true;
        } else {
            //如果有拉开菜单的item存在 且存在其他动作 关闭菜单
            closeMenu();
            recycleVelocityTracker();
        }
        return super.onTouchEvent(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            // Clears and recycles the tracker, then nulls it so trackVelocity obtains a fresh one.
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * 判断是否处于删除区域内
     *
     * @param x x坐标
     * @return true in false out
     */
    private boolean isInDeleteArea(int x) {
        if (openedItem == null) {
            return false;
        }
        int id = deleteViewId == 0 ? R.id.tv_delete : deleteViewId;
        boolean result = false;
        View view = openedItem.findViewById(id);
        if (view == null) {
            return result;
        }
        int width = this.getWidth();
        int width1 = view.getWidth();
        ViewGroup currentItem = (ViewGroup) getChildAt(touchedPosition - ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition());
        // True only when the touched row is the open row and x lies in the rightmost strip as wide
        // as the delete view. For example, with the list 1080 wide and the view 200 wide, x must
        // exceed 880.
        if (currentItem == openedItem && x > width - width1) {
            result = true;
        }
        return result;
    }

    /**
     * 设置删除控件id
     *
     * @param deleteViewId 控件id
     */
    public void setDeleteViewId(int deleteViewId) {
        this.deleteViewId = deleteViewId;
    }

    /**
     * 找到触摸事件的item控件位置
     *
     * @param x x轴上的点
     * @param y y轴上的点
     * @return 如果找得到则返回item位置, 否则返回-1
     */
    public int findChildPosition(int x, int y) {
        int firstVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
        //在可视item中循环
        if (childRect == null) {
            childRect = new Rect();
        }
        // Walks from the last child first, so among overlapping children the one drawn on top
        // wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (view.getVisibility() == View.VISIBLE) {
                view.getHitRect(childRect);
                if (childRect.contains(x, y)) {
                    return firstVisiblePosition + i;
                }
            }
        }
        return NO_POSITION;
    }

    /**
     * 重写父类方法,用于实现滑动效果
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // computeScrollOffset advances the animation. Each frame moves openedItem and
            // invalidates again, until the scroller finishes.
            openedItem.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (openedItem != null && openedItem.getScrollX() != 0) {
            // Closes at once without animation, and only when a row is actually scrolled open.
            openedItem.scrollTo(0, 0);
            menuOpen = false;
        }
    }
}
