/*
 * RelativeLayout that inflates a tab containing a MainTab and a red-dot view, centring its
 * content. Selection is forwarded to the inner MainTab, and setNumber keeps an unread count that
 * controls the dot.
 */
package com.dratavan.cutesound.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratavan.cutesound.R;

public class MainRedPointTab extends RelativeLayout {
    private View tipsView;
    private MainTab mainTab;
    private int number;

    public MainRedPointTab(@NonNull Context context) {
        this(context, null);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainRedPointTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maint_tab_red_poin_layout, this);
        setGravity(Gravity.CENTER);
        initView();
    }

    private void initView() {
        // The inflated layout must provide main_tab_msg and msg_tips; otherwise these fields are
        // null and later calls fail.
        mainTab = findViewById(R.id.main_tab_msg);
        tipsView = findViewById(R.id.msg_tips);
    }

    public void setTabSelected(boolean selected) {
        mainTab.applySelectedState(selected);
    }

    @SuppressLint("SetTextI18n")
    public void setNumber(int number) {
        this.number = number;
        // Zero and negative counts both hide the dot. Only the number is stored, and no count text
        // is shown.
        tipsView.setVisibility(number <= 0 ? GONE : VISIBLE);
    }

    public int getNumber() {
        return number;
    }
}
