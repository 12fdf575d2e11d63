/*
 * RelativeLayout whose height can follow its width by a ratio read from the RectLayout styleable.
 * onMeasure sets sizes from the incoming specs. When the ratio is positive, it swaps the height
 * spec for an exact width times ratio before the normal RelativeLayout measure sets the final
 * size.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.R;

public class RectLayout extends RelativeLayout {

    /**
     * -1, the value when the attribute is missing or the one-argument constructor is used, turns
     * the ratio off.
     */
    private float aspectRatio = -1;

    public RectLayout(Context context) {
        super(context);
    }

    public RectLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RectLayout,
                defStyle, 0);
        aspectRatio = attributes.getFloat(0, -1);
        attributes.recycle();
    }

    public RectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        width = getDefaultSize(0, widthMeasureSpec);

        height = getDefaultSize(0, heightMeasureSpec);

        setMeasuredDimension(width, height);

        int childWidthMeasureSpec = widthMeasureSpec;

        if (aspectRatio > 0) {
            int heightWithoutPadding = getMeasuredWidth();
            // Example: a measured width of 400 and a ratio of 0.5 give an exact height of 200; the
            // cast drops any fraction.
            int adjustedHeight = (int) (heightWithoutPadding * aspectRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(adjustedHeight,
                    View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(childWidthMeasureSpec, heightMeasureSpec);
    }
}
