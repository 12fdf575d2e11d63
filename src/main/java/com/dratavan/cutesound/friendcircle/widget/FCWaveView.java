/*
 * A Runnable that re-posts itself every FRAME_DELAY ms bumps a frame counter while running is set,
 * and onDraw derives each live ring's radius and alpha from that counter alone. Detaching cancels
 * the pending tick but leaves running set, so reattaching resumes the loop.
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
 * Rings that spread out from the centre of a work's cover while its voice plays (startWave) and
 * fade as they grow; stopWave clears them.
 */
public class FCWaveView extends View {

    /**
     * At 30 ms a frame, a ring appears about every 1.2 s and lives about 3.6 s, so at most three
     * rings show at once.
     */
    private static final long FRAME_DELAY = 30;
    /**
     * A new ring every 40 frames; a ring lives 120 frames.
     */
    private static final int RING_INTERVAL = 40;
    private static final int RING_LIFE = 120;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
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

    public FCWaveView(Context context) {
        this(context, null);
    }

    public FCWaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        // The 2 dp stroke width only shows after setStyle picks a stroke style; with the default
        // FILL each ring is a solid disc.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void startWave() {
        if (running) {
            return;
        }
        running = true;
        removeCallbacks(tick);
        post(tick);
    }

    public void stopWave() {
        running = false;
        removeCallbacks(tick);
        // Resetting the frame makes the next startWave open with one new ring rather than resume
        // mid-cycle.
        frame = 0;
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
        if (!running) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // The oldest ring still alive was born at the last multiple of RING_INTERVAL within
        // RING_LIFE frames.
        for (long born = frame - frame % RING_INTERVAL; born > frame - RING_LIFE && born >= 0; born -= RING_INTERVAL) {
            float age = (frame - born) / (float) RING_LIFE;
            // setColor also resets the alpha, so it must come before setAlpha; alpha falls from
            // 255 at birth towards 0 as the radius nears the smaller half-side.
            paint.setColor(color);
            paint.setAlpha((int) (255 * (1 - age)));
            canvas.drawCircle(cx, cy, maxRadius * age, paint);
        }
    }
}
