/*
 * Shows a red-packet notice in the shared notice layout as one sentence built around the packet's
 * name. It has no tap handling of its own.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P message 11: the user received a red packet (an invitation reward).
 */
public class MsgViewHolderRedPacket extends MsgViewHolderBase {
    private TextView title;

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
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
        RedPacketInfo info = ((RedPacketAttachment) message.getAttachment()).getRedPacketInfo();
        // Without packet info the name is left out of the sentence; a packet named X gives
        // "您收到一个X红包哦!".
        title.setText("您收到一个" + (info == null ? "" : info.getPacketName()) + "红包哦!");
    }
}
