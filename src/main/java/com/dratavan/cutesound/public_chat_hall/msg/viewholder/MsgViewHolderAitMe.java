/*
 * Shows a P2P notice that the user was @-mentioned in the public chat hall. The base holder
 * inflates the notice layout, inflateContentView looks up its title view once, and each
 * bindContentView fills that view from the AitMeAttachment.
 */
package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.public_chat_hall.activity.PublicChatHallHomeActivity;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P message 28/284: someone @-mentioned the user in the public chat hall. A tap opens the hall.
 */
public class MsgViewHolderAitMe extends MsgViewHolderBase {
    /**
     * Set in inflateContentView and reused for every later bind.
     */
    private TextView content;

    public MsgViewHolderAitMe(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_notice;
    }

    @Override
    protected void inflateContentView() {
        content = findViewById(R.id.tv_notice_title);
    }

    @Override
    protected void bindContentView() {
        // The cast expects every message this holder binds to carry an AitMeAttachment. A null
        // info gives empty text.
        AitMeAttachment attachment = (AitMeAttachment) message.getAttachment();
        content.setText(attachment.getAitMeInfo() == null ? "" : attachment.getAitMeInfo().getContent());
    }

    @Override
    protected void onItemClick() {
        PublicChatHallHomeActivity.start(context);
    }
}
