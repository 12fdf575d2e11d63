/*
 * Navigation tab that draws an icon above its label. Construction reads icons, colours and text
 * from the MainTab styleable and starts unselected. After that, applySelectedState swaps colour
 * and icon together.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;

public class MainTab extends AppCompatTextView {
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");
    private int normalIconRes;
    private int selectedIconRes;
    private int normalTextColor;
    private int selectedTextColor;
    private String text;
    /**
     * Kept so setIcon can resolve drawables later.
     */
    private Context context;

    public MainTab(Context context) {
        this(context, null);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MainTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(ScreenUtil.dip2px(1));

        // 获取属性
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MainTab);
        // Indices are positions in the MainTab styleable array: 0 normal icon, 1 selected icon, 2
        // text, 3 normal colour, 4 selected colour. The fallbacks are the home icons and #333333.
        normalIconRes = attributes.getResourceId(0, R.mipmap.ic_main_tab_home);
        selectedIconRes = attributes.getResourceId(1, R.mipmap.ic_main_tab_home_pressed);
        normalTextColor = attributes.getColor(3, DEFAULT_TEXT_COLOR);
        selectedTextColor = attributes.getColor(4, DEFAULT_TEXT_COLOR);
        // getString gives null when the attribute is absent, leaving the label empty.
        text = attributes.getString(2);
        attributes.recycle();

        // 应用, 并设置文字
        applySelectedState(false);
        setText(text);
    }

    // 设置图标
    public void setIcon(int iconRes) {
        Drawable drawable = ContextCompat.getDrawable(context, iconRes);
        // setCompoundDrawables draws nothing without explicit bounds, which is why they are set
        // here. The icon goes in the top slot.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
        setCompoundDrawables(null, drawable, null, null);
    }

    public void applySelectedState(boolean isSelected) {
        // Both colour and icon are replaced on every call, even when the state is unchanged.
        setTextColor(isSelected ? selectedTextColor : normalTextColor);
        setIcon(isSelected ? selectedIconRes : normalIconRes);
    }
}
