/*
 * A Runnable that re-posts itself every FRAME_DELAY ms advances a frame counter while running is
 * set, and onDraw maps that counter to each bar's height; when stopped, the bars are drawn at a
 * fixed 30% level. stop keeps the counter, so a restart carries on from the same point.
 */
package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The small bars on a work card of the followed feed: they dance while the work plays (start)
 * and rest at a low level when it stops.
 */
public class SoundWaveView extends View {

    private static final int BAR_COUNT = 4;
    private static final long FRAME_DELAY = 80;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private long frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            frame++;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public SoundWaveView(Context context) {
        this(context, null);
    }

    public SoundWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        removeCallbacks(tick);
        post(tick);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Guards against padding that leaves no room, which would give zero or negative bar sizes.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Four bars and three gaps share the width equally: a 70 px content width gives 10 px
        // slots, with bars at 0, 20, 40 and 60.
        float slot = width / (float) (BAR_COUNT * 2 - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            // The level stays between 0.3 and 1.0; offsetting each bar by 3 frames (1.35 rad)
            // keeps neighbouring bars out of step.
            float level = running
                    ? 0.3f + 0.7f * (float) Math.abs(Math.sin((frame + i * 3) * 0.45))
                    : 0.3f;
            float barHeight = height * level;
            float left = getPaddingLeft() + i * slot * 2;
            // Bars grow upward from the bottom of the padded area.
            float bottom = getPaddingTop() + height;
            canvas.drawRect(left, bottom - barHeight, left + slot, bottom, paint);
        }
    }
}
