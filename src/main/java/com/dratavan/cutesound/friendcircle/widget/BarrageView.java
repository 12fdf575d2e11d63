/*
 * Shows scrolling comment items, each an avatar plus emoticon-aware text, that cross the screen in
 * one of rowCount horizontal rows. addBarrage builds and measures each item, picks a row, adds it
 * as a child and starts a linear X translation that carries it fully across. onLayout first places
 * each child just off the starting edge, so that translation begins outside the view. barrageViews
 * and rowHistory are parallel lists that isRowBusy reads so a new item is not put onto a row whose
 * latest item is still entering. Items remove themselves when their animation ends, and
 * clearBarrages drops all of them at once.
 */
package com.dratavan.cutesound.friendcircle.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_library.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 弹幕的容器
 */

public class BarrageView extends RelativeLayout {

    // 行数
    private int rowCount = 4;

    // 动画时长
    private long duration = 5000l;

    private int backgroundAlpha = 0X21;

    // 方向 2: 向左 1: 向右
    private int direction = 2;

    private OnItemViewClickListener itemClickListener;
    private Context context;
    private int barrageIconSize;
    private int textPaddingStart;
    private int endPadding;
    private int edgePadding;
    private int screenWidth;
    private int rowGap;
    /**
     * Incremented before each item is built, so the first addBarrage call gets 0. clickIndex
     * captures it for each item, and clearBarrages does not reset it.
     */
    private int itemIndex = -1;
    /**
     * Parallel to rowHistory: entry i here is the view whose row is entry i of rowHistory. Both
     * lists are appended once per item and removed together.
     */
    private List<View> barrageViews;
    private LinkedList<Integer> rowHistory;

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setDuration(long duration){
        this.duration = duration;
    }

    public void setRowNum(int rowNum ){
        this.rowCount = rowNum;
    }

    public void setBackgroundAlpha(int backgroundAlpha){
        this.backgroundAlpha = backgroundAlpha;
    }


    public BarrageView(Context context) {
        super(context);
        init(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 记录屏幕宽度和各项尺寸，以及初始化跑道数组
     */
    private void init(Context context){
        this.context = context;
        // Read once here and used both as the starting point of each item and as part of its
        // travel length.
        this.screenWidth = DisplayUtils.getScreenWidth(context);

        barrageIconSize = ScreenUtil.dip2px(22);
        textPaddingStart = ScreenUtil.dip2px(6);
        endPadding = ScreenUtil.dip2px(15);
        edgePadding = ScreenUtil.dip2px(4);
        rowGap = ScreenUtil.dip2px(14);

        barrageViews = new ArrayList<>();
        rowHistory = new LinkedList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child != null) {
                RelativeLayout.LayoutParams params = (LayoutParams) child.getLayoutParams();
                // Items from createBarrageItem have leftMargin 0, so each of them matches. The
                // default position is replaced with one just past the right edge for direction 2,
                // or just before the left edge for direction 1, and the translation moves the item
                // from there.
                if (params.leftMargin <= 0) {
                    if (direction == 2) {
                        //向左就重新布局到最右边
                        child.layout(screenWidth, params.topMargin, screenWidth + child.getMeasuredWidth(), params.topMargin + child.getMeasuredHeight());
                    } else if(direction == 1){
                        //向右就重新布局到最左边
                        child.layout(-child.getMeasuredWidth(), params.topMargin, 0, params.topMargin + child.getMeasuredHeight());
                    }
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void addBarrage(String text, String avatarUrl) {
        itemIndex++;
        createBarrageItem(text, avatarUrl);
    }

    private void createBarrageItem(String messageText, String avatarUrl) {

        final LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        itemLayout.setBackgroundResource(R.drawable.bg_33000000_15dp);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);

        CircleImageView barrageIcon = new CircleImageView(context);
        barrageIcon.setBorderColor(0XFFFFFFFF);
        barrageIcon.setBorderWidth(ScreenUtil.dip2px(1));
        ImageLoader.loadImage(context, avatarUrl, barrageIcon);
        itemLayout.addView(barrageIcon);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barrageIcon.getLayoutParams();
        params.width = barrageIconSize;
        params.height = barrageIconSize;
        barrageIcon.setLayoutParams(params);

        final TextView textView = new TextView(context);
        textView.setTextColor(0XFFFFFFFF);
        textView.setTextSize(12);
        textView.setPadding(textPaddingStart, 0, 0, 0);
        // Registered before setText so the initial text also passes through it. onTextChanged
        // stores the changed range, and afterTextChanged hands only that range of the Editable to
        // MoonUtil.replaceEmoticons.
        textView.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(textView.getContext(), s, start, count);
            }
        });
        textView.setText(messageText);
        itemLayout.addView(textView);

        // 测量View的宽高
        itemLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The item is not attached yet, so it is measured with UNSPECIFIED specs to get its
        // natural size. The height sets the row offset and the width sets the travel distance.
        int itemHeight = itemLayout.getMeasuredHeight();
        int itemWidth = itemLayout.getMeasuredWidth();

        // 随机选取弹幕跑道
        int row = new Random().nextInt(100) % rowCount;
        // Steps through the rows from the drawn one until isRowBusy reports one free; if every row
        // is busy the drawn row is used. nextInt(100) % rowCount always lands in 0..rowCount-1.
        for (int i = 0; i < rowCount && isRowBusy(row); i++) {
            row = (row + 1) % rowCount;
        }

        // 把本次随机生成的row存进数组中
        rowHistory.add(row);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows are stacked by this item's own height plus rowGap. For example, itemHeight 60 and
        // rowGap 42 put row 2 at topMargin 204.
        layoutParams.topMargin = row * (itemHeight + rowGap);
        itemLayout.setLayoutParams(layoutParams);

        itemLayout.setPadding(edgePadding, edgePadding, endPadding, edgePadding);

        addView(itemLayout);
        // Travel is screenWidth + itemWidth + distance px, so the item ends fully past the far
        // edge. For example, screenWidth 1080 and itemWidth 300 give translationX -1460 for
        // direction 2, which moves the left edge from 1080 to -380.
        int distance = 80;
        ViewPropertyAnimator animator = null;
        if (direction == 2) {
            animator = itemLayout.animate().translationXBy(-(screenWidth + itemWidth + distance));
        } else if (direction == 1) {
            animator = itemLayout.animate().translationXBy(screenWidth + itemWidth + distance);
        }
        // The duration field is reassigned for each item from the text length: over 15 chars gives
        // 8000 ms, 11 to 15 chars gives 7000 ms, and anything shorter gives 6000 ms.
        if(messageText.length() > 15){
            duration = 8000;
        } else if(messageText.length() > 10){
            duration = 7000;
        } else {
            duration = 6000;
        }
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaches the item once it has crossed and drops its entries from barrageViews and
                // rowHistory together, so the list indexes remain aligned.
                int index = barrageViews.indexOf(itemLayout);
                if (index != -1) {
                    barrageViews.remove(index);
                    rowHistory.remove(index);
                }
                removeView(itemLayout);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Captures this item's ordinal, so the listener reports the order of addBarrage calls
        // rather than the item's current slot in barrageViews.
        final int clickIndex = itemIndex;
        itemLayout.setOnClickListener((view)-> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(clickIndex);
            }
        });

        // Appended after rowHistory got the row, so both lists grow by one per item at the same
        // index.
        barrageViews.add(itemLayout);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 判断该跑道是否在使用中
     */
    public boolean isRowBusy(int row){

        // Scans rowHistory from the newest entry backwards, so the index found belongs to the
        // latest item placed in this row. A row with no entry counts as free.
        int index= -1;

        for(int i = rowHistory.size(); i > 0; i--){
            if(row == rowHistory.get(i - 1)){
                index = i - 1;
                break;
            }
        }

        if(index != -1) {
            View view = barrageViews.get(index);
            // Busy while that item's right edge is still past the right screen edge (or, when
            // moving right, its left edge is still past the left edge); getX includes
            // translation. For example, screenWidth 1080, x 900 and width 300 give 180 < 300, so
            // the row is busy.
            if (direction == 1 ? view.getX() < 0 : (screenWidth - view.getX()) < (float)view.getWidth()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 清除界面上的所有弹幕
     */
    public void clearBarrages(){

        // Iterates from the last child down, so indexes stay valid even if views leave during the
        // loop. Animations are cancelled before the views and both lists are emptied.
        for(int i = getChildCount() - 1; i >= 0; i--){
            getChildAt(i).animate().cancel();
        }

        removeAllViews();
        barrageViews.clear();
        rowHistory.clear();
    }

    public interface OnItemViewClickListener {
        void onItemClick(int i);
    }
}
