package com.dratavan.cutesound.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as tall as it is wide, so a grid cell keeps a square avatar whatever width the
 * adapter gives it.
 */
public class RoomSquareLayout extends RelativeLayout {

    public RoomSquareLayout(Context context) {
        super(context);
    }

    public RoomSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
