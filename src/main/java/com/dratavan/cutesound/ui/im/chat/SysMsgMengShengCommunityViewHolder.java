/*
 * Shows a 萌圈 system message as its title in the shared notice layout. On tap it asks PageJumper
 * for the VOICE_GUEST_PAGE route and ignores everything else in the attachment.
 */
package com.dratavan.cutesound.ui.im.chat;

import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.im.PageJumper;
import com.dratavan.xchat_android_core.im.custom.bean.RouterType;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgMengShengCommunityAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * System message 38/381: news of the voice community (萌圈), with its title. A tap closes the
 * chat and shows the 萌圈 tab.
 */
public class SysMsgMengShengCommunityViewHolder extends MsgViewHolderBase {
    private TextView title;

    public SysMsgMengShengCommunityViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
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
        // The title field is read straight from the attachment; the cast requires this holder to
        // be bound only to that attachment class.
        title.setText(((SysMsgMengShengCommunityAttachment) message.getAttachment()).title);
    }

    @Override
    protected void onItemClick() {
        // The route is fixed, so every message of this type leads to the same place whatever its
        // content.
        PageJumper.dispatchJump(context, RouterType.VOICE_GUEST_PAGE, null);
    }
}
