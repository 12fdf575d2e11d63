package com.dratavan.cutesound.avroom.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 房间标题：单行跑马灯。It reports itself focused, so the marquee keeps running while other views
 * (the input box, dialogs) hold the focus.
 */
public class FixRoomTitleTextView extends AppCompatTextView {

    public FixRoomTitleTextView(Context context) {
        super(context);
    }

    public FixRoomTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixRoomTitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
