/*
 * Shows followed users in room_msg_user_list_item rows with nickname, description and avatar, and
 * routes taps on the container to the adapter's child-click listener.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class RoomMsgAttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindAttention(helper, item);
    }

    /**
     * The given list becomes the adapter's data; a null item inside it binds nothing.
     */
    public RoomMsgAttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.room_msg_user_list_item, data);
    }


    protected void bindAttention(BaseViewHolder helper, AttentionInfo item) {
        if (item == null) {
            return;
        }
        // A null description falls back to the msg_no_user_desc string, while an empty one is
        // shown as it is.
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : helper.itemView
                        .getContext().getResources().getString(R.string.msg_no_user_desc))
                .addOnClickListener(R.id.container);
        ImageView avatarImageView = helper.getView(R.id.noble_avatar_view);
        // Reads the public avatar field directly.
        ImageLoader.loadAvatar(mContext, item.avatar, avatarImageView, true);
    }

}
