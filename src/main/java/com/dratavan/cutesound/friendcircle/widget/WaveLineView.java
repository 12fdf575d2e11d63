/*
 * Each tick, every FRAME_DELAY ms, moves the phase on by 0.25 rad and eases the amplitude towards
 * volume/100; onDraw samples one sine line from these two values. Detaching clears running and no
 * attach hook restarts it, so startAnim must be called again after the view returns.
 */
package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The moving wave line over the record button: it rolls along once startAnim is called and swings
 * as high as the last volume (0-100) set; at volume 0 it lies nearly flat.
 */
public class WaveLineView extends View {

    private static final long FRAME_DELAY = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean running;
    private float phase;
    private int volume;
    /**
     * The drawn amplitude follows the volume smoothly instead of jumping.
     */
    private float amplitude;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            phase += 0.25f;
            // Each frame closes 20% of the gap: with volume 100 from rest the amplitude goes 0.2,
            // 0.36, 0.488, approaching 1.
            amplitude += (volume / 100f - amplitude) * 0.2f;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public void startAnim() {
        if (running) {
            return;
        }
        running = true;
        removeCallbacks(tick);
        post(tick);
    }

    public void setVolume(int volume) {
        // Clamped to 0..100, so 150 becomes 100; no redraw is requested, so the change shows on
        // the next tick, and only while running.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float middle = height / 2f;
        // The 5% floor keeps a slight ripple at volume 0; at amplitude 1 the peaks can reach the
        // top and bottom edges.
        float swing = middle * Math.max(0.05f, amplitude);
        path.reset();
        // Samples every 4 px; when the width is not a multiple of 4 the last point stops short of
        // the right edge, e.g. width 10 ends at x 8.
        for (int x = 0; x <= width; x += 4) {
            float t = x / (float) width;
            // Fades out towards both ends.
            float envelope = (float) Math.sin(Math.PI * t);
            float y = middle + swing * envelope * (float) Math.sin(t * 4 * Math.PI + phase);
            if (x == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paint);
    }
}
