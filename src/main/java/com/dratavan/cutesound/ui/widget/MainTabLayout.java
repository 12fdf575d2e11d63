/*
 * Horizontal bottom bar whose clicks map ids to tab indices: home 0, message 1, centre image 2,
 * attention 3, me 4. Each click first updates the message dot through setMsgTipsVisibility and
 * then calls selectTab. selectTab always notifies the listener but redraws the selection only when
 * the index differs from currentTab. fromMsgTab, set in onClick, decides whether the dot is forced
 * hidden.
 */
package com.dratavan.cutesound.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;

public class MainTabLayout extends LinearLayout implements View.OnClickListener {

    private MainTab homeTab;
    private MainTab attentionTab;
    private MainRedPointTab msgTab;
    private MainTab meTab;
    private ImageView fcTab;

    private OnTabClickListener tabClickListener;
    /**
     * -1 means nothing is selected yet, so the first selectTab always applies visuals.
     */
    private int currentTab = -1;
    private View msgTips;
    private boolean fromMsgTab;

    public MainTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    public MainTabLayout(Context context) {
        this(context, null);
    }

    public MainTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.main_tab_layout, this);
        homeTab = findViewById(R.id.main_home_tab);
        attentionTab = findViewById(R.id.main_attention_tab);
        msgTab = findViewById(R.id.main_msg_tab);
        msgTips = findViewById(R.id.msg_tips);
        meTab = findViewById(R.id.main_me_tab);
        fcTab = findViewById(R.id.iv_fc_tab);

        homeTab.setOnClickListener(this);
        attentionTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        meTab.setOnClickListener(this);
        fcTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reset on each click, so it stays true only after a message-tab click and until the next
        // click.
        fromMsgTab = false;
        switch (v.getId()) {
            case R.id.main_home_tab:
                setMsgTipsVisibility(View.VISIBLE);
                selectTab(0);
                break;
            case R.id.main_msg_tab:
                fromMsgTab = true;
                setMsgTipsVisibility(View.GONE);
                selectTab(1);
                break;
            case R.id.iv_fc_tab:
                setMsgTipsVisibility(View.VISIBLE);
                selectTab(2);
                break;
            case R.id.main_attention_tab:
                setMsgTipsVisibility(View.VISIBLE);
                selectTab(3);
                break;
            case R.id.main_me_tab:
                setMsgTipsVisibility(View.VISIBLE);
                selectTab(4);
                break;
        }
    }

    public void setMsgNum(int msg) {
        msgTab.setNumber(msg);
    }

    /**
     * When fromMsgTab is set, the dot is hidden regardless. Otherwise the requested visibility is
     * applied only for a nonzero count, so a zero count leaves the dot as it was.
     */
    public void setMsgTipsVisibility(int visibility) {
        int number = msgTab.getNumber();
        if (fromMsgTab) {
            msgTips.setVisibility(GONE);
        } else {
            if (number != 0) {
                msgTips.setVisibility(visibility);
            }
        }
    }

    public int getMsgNum() {
        return msgTab.getNumber();
    }

    public void selectTab(int tab) {
        // The listener is called before the duplicate check, so selecting the current tab again is
        // still reported.
        if (tabClickListener != null) {
            tabClickListener.onTabClick(tab);
        }
        // 防止重复选择
        if (currentTab == tab) return;
        // tab选择
        homeTab.applySelectedState(tab == 0);
        msgTab.setTabSelected(tab == 1);
        // The centre image is reset to its selector on each change. For tab 2 it stays there in
        // the selected state; any other tab replaces it with the animation below.
        fcTab.setImageDrawable(getResources().getDrawable(R.drawable.selector_main_tab_fc));
        fcTab.setSelected(tab == 2);

        attentionTab.applySelectedState(tab == 3);
        meTab.applySelectedState(tab == 4);

        if (tab != 2) {
            // The cast requires anim_cute_voice_tab to be an animation-list, and start plays its
            // frames on the centre tab.
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_cute_voice_tab);
            fcTab.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
        currentTab = tab;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * Receives the index from 0 to 4 for every clicked or programmatic selection, repeats
     * included.
     */
    public interface OnTabClickListener {
        void onTabClick(int tab);
    }
}
