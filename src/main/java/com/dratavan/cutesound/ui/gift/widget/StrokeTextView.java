/*
 * Draws text with an outline by rendering it twice in onDraw. The first pass uses the stroke color
 * with a thick FILL_AND_STROKE paint, and the second draws the fill color on top with zero stroke
 * width. Colors come either from constructor arguments or from the StrokeTextView styleable
 * attributes. Each pass sets its color in two places: a reflective write to TextView's current
 * text color, and the shared TextPaint. Whatever the fill pass leaves on the paint is overwritten
 * at the start of the next draw.
 */
package com.dratavan.cutesound.ui.gift.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratavan.cutesound.R;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    private boolean strokeEnabled = true;
    int fillColor;
    int strokeColor;
    /**
     * Holds the TextPaint returned by getPaint(), so width, style and color changes made here act
     * on the same paint TextView draws with.
     */
    TextPaint paint;

    public StrokeTextView(Context context, int sc, int fc) {
        super(context);
        paint = getPaint();
        fillColor = fc;
        strokeColor = sc;
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = getPaint();
        //从style里取值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        // Index 0 of the styleable is read as the fill color and index 1 as the stroke color. Each
        // falls back to 0xFFFFFF when the attribute is absent.
        fillColor = typedArray.getColor(0, 0xFFFFFF);
        strokeColor = typedArray.getColor(1, 0xFFFFFF);
        typedArray.recycle();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr, int sc, int fc) {
        super(context, attrs, defStyleAttr);
        paint = getPaint();
        fillColor = fc;
        strokeColor = sc;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw the thick stroke first, then the fill on top of it
        if (strokeEnabled) {
            setTextColorUseReflection(strokeColor);
            // A 5 px stroke widens every glyph, so the thinner fill pass drawn afterwards leaves a
            // visible border around it.
            paint.setStrokeWidth(5);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            super.onDraw(canvas);
            setTextColorUseReflection(fillColor);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
        // When strokeEnabled is false this is the only draw, using whatever color and style the
        // paint already holds. Otherwise it is the fill pass over the stroked text.
        super.onDraw(canvas);
    }

    //Modify the text color through Reflection
    private void setTextColorUseReflection(int color) {
        Field textColor;
        try {
            // TextView.onDraw takes the paint color from this field, so setting only the paint
            // color would not change what is drawn.
            textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs after the reflective write, and also when that write fails; in the failure case the
        // exceptions are only printed.
        paint.setColor(color);
    }


}
