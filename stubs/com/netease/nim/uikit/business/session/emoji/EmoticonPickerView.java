// Stand-in for NIM UIKit's EmoticonPickerView (com.netease.nim.uikit.business.session.emoji), not
// served: a grid of the emoticons (see EmojiManager) with a delete key, built in code.
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class EmoticonPickerView extends LinearLayout {
    public static final String DELETE_KEY = "/DEL";
    private static final int COLUMNS = 7;

    private IEmoticonSelectedListener listener;
    private boolean loaded;

    public EmoticonPickerView(Context context) {
        this(context, null);
    }

    public EmoticonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Shows the picker; taps go to listener. */
    public void show(IEmoticonSelectedListener listener) {
        this.listener = listener;
        if (!loaded) {
            loaded = true;
            addView(buildGrid());
        }
        setVisibility(VISIBLE);
    }

    /**
     * Builds only the emoticon grid and its delete key, so this picker never calls
     * onStickerSelected; the UIKit picker also offers sticker tabs when stickers are enabled.
     */
    private GridLayout buildGrid() {
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        int cell = ScreenUtil.dip2px(44);
        for (String tag : EmojiManager.getTags()) {
            TextView key = newKey(EmojiManager.getEmoji(tag), cell);
            key.setContentDescription(tag);
            key.setOnClickListener(v -> select(tag));
            grid.addView(key);
        }
        TextView delete = newKey("\u232B", cell);
        delete.setContentDescription("删除");
        delete.setOnClickListener(v -> select(DELETE_KEY));
        grid.addView(delete);
        return grid;
    }

    private TextView newKey(String text, int cell) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setTextSize(22);
        key.setGravity(Gravity.CENTER);
        key.setLayoutParams(new GridLayout.LayoutParams(new LayoutParams(cell, cell)));
        return key;
    }

    private void select(String key) {
        if (listener != null) {
            listener.onEmojiSelected(key);
        }
    }
}
