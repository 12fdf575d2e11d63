package com.dratavan.xchat_android_library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * An iOS-style on/off switch: a rounded track with a round knob that slides between the ends.
 * A tap toggles it (with animation) and tells the OnSwitchStateChangeListener; a click listener set
 * on the view is still called as well. setOn(on, animate, notify) changes the state from code.
 */
public class IOSSwitchView extends View {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");
    private static final int COLOR_KNOB = Color.WHITE;
    private static final int COLOR_KNOB_SHADOW = Color.parseColor("#33000000");
    private static final long ANIMATION_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    private boolean on;
    /**
     * 0 with the knob at the left (off) to 1 at the right (on).
     */
    private float progress;
    private ValueAnimator animator;
    private OnSwitchStateChangeListener onSwitchStateChangeListener;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.onSwitchStateChangeListener = listener;
    }

    /**
     * Sets the state without animation and without telling the listener.
     */
    public void setOn(boolean on) {
        setOn(on, false, false);
    }

    /**
     * @param animate slide the knob instead of jumping
     * @param notify  tell the OnSwitchStateChangeListener (only when the state changes)
     */
    public void setOn(boolean on, boolean animate, boolean notify) {
        boolean changed = this.on != on;
        this.on = on;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = on ? 1f : 0f;
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        if (changed && notify && onSwitchStateChangeListener != null) {
            onSwitchStateChangeListener.onSwitchStateChange(on);
        }
    }

    @Override
    public boolean performClick() {
        setOn(!on, true, true);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (51 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (31 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            progress = on ? 1f : 0f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float radius = height / 2f;

        // track: grey when off, fading into the on colour as the knob moves right
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // knob with a thin shadow ring
        float inset = Math.max(1f, height * 0.05f);
        float knobRadius = radius - inset;
        float cx = left + radius + (width - 2 * radius) * progress;
        float cy = top + radius;
        paint.setColor(COLOR_KNOB_SHADOW);
        canvas.drawCircle(cx, cy + inset / 2f, knobRadius, paint);
        paint.setColor(COLOR_KNOB);
        canvas.drawCircle(cx, cy, knobRadius - inset / 2f, paint);
    }

    private static int blend(int from, int to, float fraction) {
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction);
        return Color.rgb(r, g, b);
    }

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }
}
