// Stand-in for LabelsView (com.donkingliang.labels), not served: a flow layout of text labels that
// wraps into lines, reports taps and marks selected labels (selected state). Layouts may set
// labelBackground, labelTextColor, labelTextSize, labelTextPaddingLeft/Top/Right/Bottom,
// wordMargin and lineMargin where the app declares those attributes.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {

    private int labelBackgroundRes;
    private ColorStateList labelTextColor = ColorStateList.valueOf(Color.BLACK);
    private float labelTextSize;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int wordMargin;
    private int lineMargin;

    private final List<String> labels = new ArrayList<>();
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        if (attrs == null) {
            return;
        }
        TypedArray a = obtain(context, attrs, "labelBackground");
        if (a != null) {
            labelBackgroundRes = a.getResourceId(0, 0);
            a.recycle();
        }
        a = obtain(context, attrs, "labelTextColor");
        if (a != null) {
            ColorStateList colors = a.getColorStateList(0);
            if (colors != null) {
                labelTextColor = colors;
            }
            a.recycle();
        }
        labelTextSize = dimension(context, attrs, "labelTextSize", labelTextSize);
        paddingLeft = (int) dimension(context, attrs, "labelTextPaddingLeft", 0);
        paddingTop = (int) dimension(context, attrs, "labelTextPaddingTop", 0);
        paddingRight = (int) dimension(context, attrs, "labelTextPaddingRight", 0);
        paddingBottom = (int) dimension(context, attrs, "labelTextPaddingBottom", 0);
        wordMargin = (int) dimension(context, attrs, "wordMargin", 0);
        lineMargin = (int) dimension(context, attrs, "lineMargin", 0);
    }

    /** The attribute {@code name} of the app, when the app declares it and the layout sets it. */
    private static TypedArray obtain(Context context, AttributeSet attrs, String name) {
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

    private static float dimension(Context context, AttributeSet attrs, String name, float defValue) {
        TypedArray a = obtain(context, attrs, name);
        if (a == null) {
            return defValue;
        }
        float value = a.getDimension(0, defValue);
        a.recycle();
        return value;
    }

    /** Replaces the labels; none is selected afterwards. */
    public void setLabels(ArrayList<String> newLabels) {
        removeAllViews();
        labels.clear();
        if (newLabels == null) {
            return;
        }
        labels.addAll(newLabels);
        for (int i = 0; i < labels.size(); i++) {
            addView(createLabel(labels.get(i), i));
        }
    }

    private TextView createLabel(final String text, final int position) {
        final TextView label = new TextView(getContext());
        label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        label.setTextColor(labelTextColor);
        if (labelBackgroundRes != 0) {
            Drawable background = getContext().getResources().getDrawable(labelBackgroundRes, getContext().getTheme());
            label.setBackground(background);
        }
        label.setText(text);
        label.setOnClickListener(v -> {
            if (onLabelClickListener != null) {
                onLabelClickListener.onLabelClick(label, text, position);
            }
        });
        return label;
    }

    /** Selects exactly the labels at these positions. */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                getChildAt(position).setSelected(true);
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineWidth > 0 && !unbounded && lineWidth + wordMargin + w > maxWidth) {
                contentHeight += lineHeight + lineMargin;
                contentWidth = Math.max(contentWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(View label, String data, int position);
    }
}
