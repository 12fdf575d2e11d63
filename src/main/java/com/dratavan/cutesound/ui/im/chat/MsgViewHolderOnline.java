package com.dratavan.cutesound.ui.im.chat;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * P2P message 6: someone the user follows opened their room. A tap enters that room; the message
 * comes from the room owner's account.
 */
public class MsgViewHolderOnline extends MsgViewHolderBase {

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_online;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
    }

    @Override
    protected void onItemClick() {
        long roomUid = LevelUtil.parseLong(message.getFromAccount());
        if (roomUid > 0) {
            AVRoomActivity.enterRoom(context, roomUid);
        }
    }
}
