/*
 * Draws a square view with a background arc and a progress arc on top of it, where the progress
 * arc sweeps progressNum/maxNum of a full turn. initAttributes reads colours, angles and stroke
 * width and builds both paints. onMeasure fixes the square size and the arc bounds, and
 * setProgressNum recomputes the sweep and requests a redraw. Nothing shows on the progress arc
 * until setProgressNum is called, since progressSweep starts at 0.
 */
package com.dratavan.cutesound.friendcircle.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;

/**
 * 进度条
 */

public class CircleBarView extends View {

    // 进度条的颜色
    private int progressColor;

    // 进度条背景颜色
    private int backgroundColor;

    // 进度条的粗细
    private float strokeWidth;

    // 最大进度
    private float maxNum;

    // 当前进度
    private float progressNum;

    // 圆弧起始角度
    private float startAngle;

    // 圆弧扫过的角度
    private float sweepAngle;

    // 进度条外接矩形
    private RectF arcBounds;

    // 进度条画笔
    private Paint progressPaint;

    // 进度条背景画笔
    private Paint backgroundPaint;

    // 默认大小
    private int defaultSize;

    // 进度条进度刻度
    private float progressSweep;

    // 进度完成监听器
    private OnProgressCompleteListener progressCompleteListener;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * 从xml或者默认从style里面读取基础属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the CircleBarView styleable: 0 stroke width, 1
        // background colour, 2 progress colour, 3 start angle, 4 sweep angle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView);
        this.progressColor = typedArray.getColor(2, Color.GREEN);
        this.backgroundColor = typedArray.getColor(1, Color.GRAY);
        // Canvas angles run clockwise from the 3 o'clock position, so the default of -90 starts
        // the arc at the top.
        this.startAngle = typedArray.getFloat(3, -90f);
        this.sweepAngle = typedArray.getFloat(4, 360f);
        this.strokeWidth = typedArray.getDimension(0, ScreenUtil.dip2px(10));
        typedArray.recycle();

        // 默认动画执行值 最大值 和默认宽高
        this.progressNum = 0f;
        this.maxNum = 100;
        this.defaultSize = ScreenUtil.dip2px(100);

        // 初始化画笔
        arcBounds = new RectF();
        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = measureDimension(defaultSize, heightMeasureSpec);
        int width = measureDimension(defaultSize, widthMeasureSpec);

        // The smaller side is taken so the circle fits, even when width and height specs differ.
        int finalSize = Math.min(width, height);

        // 最终高宽一样
        setMeasuredDimension(finalSize, finalSize);

        // 这个size指的是进度条图形的宽度和高度 最终高宽一样 取其一
        float size = finalSize;

        // 空间足够时才设置圆弧边界
        if (size >= strokeWidth * 2) {
            // Insets the bounds by half the stroke so the stroke is not clipped. For example, size
            // 300 and stroke 30 give bounds 15..285. When the size is below twice the stroke, the
            // bounds keep their previous value, which starts empty.
            arcBounds.set(strokeWidth / 2, strokeWidth / 2, size - strokeWidth / 2, size - strokeWidth / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画进度的背景
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);

        // 画进度条本身
        canvas.drawArc(arcBounds, startAngle, progressSweep, false, progressPaint);
    }

    // 计算View的长度
    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the given size, AT_MOST caps the default, and UNSPECIFIED keeps the
        // default. For example, a default of 300 under AT_MOST 200 yields 200.
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, size);
        }
        return result;
    }

    // 设置最大值
    public void setMaxNum(float maxNum) {
        this.maxNum = maxNum;
    }

    // 设置当前值
    public void setProgressNum(float progressNum) {
        this.progressNum = progressNum;
        // For example, 25 of maxNum 100 gives a 90 degree sweep. A later setMaxNum changes nothing
        // until this is called again, and maxNum 0 yields a float Infinity or NaN sweep.
        // postInvalidate lets this be called from a non-UI thread.
        this.progressSweep = progressNum / maxNum * 360;
        postInvalidate();
    }

    // 获得当前进度
    public float getProgressNum() {
        return progressNum;
    }

    public void setOnProgressCompleteListener(OnProgressCompleteListener progressCompleteListener) {
        this.progressCompleteListener = progressCompleteListener;
    }

    public interface OnProgressCompleteListener {
    }
}
