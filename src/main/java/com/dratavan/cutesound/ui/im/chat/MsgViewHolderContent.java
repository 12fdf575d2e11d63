/*
 * Renders one kind of server notice in a chat, reusing the shared notice layout and showing only
 * the attachment's title.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P notice 10 from the server: its title.
 */
public class MsgViewHolderContent extends MsgViewHolderBase {
    private TextView title;

    public MsgViewHolderContent(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_notice;
    }

    @Override
    protected void inflateContentView() {
        title = findViewById(R.id.tv_notice_title);
    }

    @Override
    protected void bindContentView() {
        // The cast requires the message's attachment to be a NoticeAttachment. A null title leaves
        // the view empty.
        title.setText(((NoticeAttachment) message.getAttachment()).getTitle());
    }
}
