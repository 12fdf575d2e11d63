// Stand-in for SuperTextView (com.coorchice.library), not served: a TextView that draws a rounded
// background behind its text - a solid colour or, with the shader on, a top-to-bottom gradient -
// and an optional stroke. Layouts may set stv_corner, stv_solid, stv_stroke_width,
// stv_stroke_color, stv_shaderEnable, stv_shaderStartColor and stv_shaderEndColor where the app
// declares those attributes.
package com.coorchice.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class SuperTextView extends TextView {

    private float corner;
    private int solid = Color.TRANSPARENT;
    private float strokeWidth;
    private int strokeColor = Color.BLACK;
    private boolean shaderEnable;
    private int shaderStartColor;
    private int shaderEndColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }
        TypedArray a = obtain(context, attrs, "stv_corner");
        if (a != null) {
            corner = a.getDimension(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "stv_solid");
        if (a != null) {
            solid = a.getColor(0, solid);
            a.recycle();
        }
        a = obtain(context, attrs, "stv_stroke_width");
        if (a != null) {
            strokeWidth = a.getDimension(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "stv_stroke_color");
        if (a != null) {
            strokeColor = a.getColor(0, strokeColor);
            a.recycle();
        }
        a = obtain(context, attrs, "stv_shaderEnable");
        if (a != null) {
            shaderEnable = a.getBoolean(0, false);
            a.recycle();
        }
        a = obtain(context, attrs, "stv_shaderStartColor");
        if (a != null) {
            shaderStartColor = a.getColor(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "stv_shaderEndColor");
        if (a != null) {
            shaderEndColor = a.getColor(0, 0);
            a.recycle();
        }
    }

    /** The attribute {@code name} of the app, when the app declares it and the layout sets it. */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
        // This stub looks each attribute up by name among the app's own resources, so an attribute
        // the app does not declare is skipped and keeps its field default. The SuperTextView
        // library declares these attributes in its own resources.
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        if (id == 0) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        if (!a.hasValue(0)) {
            a.recycle();
            return null;
        }
        return a;
    }

    public SuperTextView setSolid(int solid) {
        this.solid = solid;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
        return this;
    }

    public SuperTextView setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        invalidate();
        return this;
    }

    public SuperTextView setShaderEnable(boolean shaderEnable) {
        this.shaderEnable = shaderEnable;
        invalidate();
        return this;
    }

    public SuperTextView setShaderStartColor(int shaderStartColor) {
        this.shaderStartColor = shaderStartColor;
        invalidate();
        return this;
    }

    public SuperTextView setShaderEndColor(int shaderEndColor) {
        this.shaderEndColor = shaderEndColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = Math.min(corner, Math.min(rect.width(), rect.height()) / 2);
        paint.setStyle(Paint.Style.FILL);
        if (shaderEnable) {
            paint.setShader(new LinearGradient(0, rect.top, 0, rect.bottom,
                    shaderStartColor, shaderEndColor, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setShader(null);
        } else if (Color.alpha(solid) != 0) {
            paint.setColor(solid);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        super.onDraw(canvas);
    }
}
