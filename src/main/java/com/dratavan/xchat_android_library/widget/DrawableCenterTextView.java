package com.dratavan.xchat_android_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A TextView that centres its compound drawable together with the text, instead of pinning the
 * drawable to the edge. A left or right drawable and the text are centred as one block
 * horizontally; a top or bottom drawable and the text are centred as one block vertically.
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        Drawable right = drawables[2];
        Drawable bottom = drawables[3];
        if (left != null || right != null) {
            // The text is laid out against the drawable (start or end gravity), then the
            // drawable plus text block is moved to the middle.
            Drawable drawable = left != null ? left : right;
            int horizontal = left != null ? Gravity.LEFT : Gravity.RIGHT;
            applyGravity(horizontal | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK));
            float textWidth = getPaint().measureText(getText().toString());
            float blockWidth = textWidth + getCompoundDrawablePadding() + drawable.getBounds().width();
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            float offset = Math.max(0f, (available - blockWidth) / 2f);
            canvas.translate(left != null ? offset : -offset, 0);
        } else if (top != null || bottom != null) {
            Drawable drawable = top != null ? top : bottom;
            int vertical = top != null ? Gravity.TOP : Gravity.BOTTOM;
            applyGravity(vertical | (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK));
            Paint.FontMetrics metrics = getPaint().getFontMetrics();
            float textHeight = (metrics.descent - metrics.ascent) * Math.max(1, getLineCount());
            float blockHeight = textHeight + getCompoundDrawablePadding() + drawable.getBounds().height();
            float available = getHeight() - getPaddingTop() - getPaddingBottom();
            float offset = Math.max(0f, (available - blockHeight) / 2f);
            canvas.translate(0, top != null ? offset : -offset);
        }
        super.onDraw(canvas);
    }

    /**
     * setGravity requests a new layout, so it is only called when the gravity really changes.
     */
    private void applyGravity(int gravity) {
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}
