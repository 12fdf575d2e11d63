/*
 * Shows a level-up notice in the shared notice layout, picking one of two fixed texts from the
 * attachment's second type. A tap opens the user level web page.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P message 24: the user levelled up (241 experience level, 242 charm level). A tap opens the
 * level page.
 */
public class MsgViewHolderLevel extends MsgViewHolderBase {
    private TextView text;

    public MsgViewHolderLevel(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_notice;
    }

    @Override
    protected void inflateContentView() {
        text = findViewById(R.id.tv_notice_title);
    }

    @Override
    protected void bindContentView() {
        int second = ((LevelUpAttachment) message.getAttachment()).getSecond();
        // Only 242 selects the charm-level text; 241 and any other value get the other text.
        text.setText(second == 242 ? "恭喜你，魅力等级提升啦！" : "恭喜你，财富等级提升啦！");
    }

    @Override
    protected void onItemClick() {
        CommonWebViewActivity.start(context, UriProvider.getUserLevelUrl());
    }
}
