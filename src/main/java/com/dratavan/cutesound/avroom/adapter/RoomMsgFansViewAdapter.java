/*
 * Shows fans in room_msg_user_list_item rows with nickname, description and avatar; container taps
 * go to the adapter's child-click listener, so whoever registers that listener decides what a tap
 * does.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class RoomMsgFansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        bindFans(helper, item);
    }

    public RoomMsgFansViewAdapter(List<FansInfo> data) {
        super(R.layout.room_msg_user_list_item, data);
    }


    /**
     * A null item leaves the recycled row as it was last bound.
     */
    protected void bindFans(BaseViewHolder helper, FansInfo item) {
        if (item == null) {
            return;
        }
        // Only a null description falls back to msg_no_user_desc; an empty string is displayed
        // blank.
        helper.setText(R.id.tv_userName, item.getNick())
                .setText(R.id.tv_user_desc, item.getUserDesc() != null ? item.getUserDesc() : helper.itemView
                        .getContext().getResources().getString(R.string.msg_no_user_desc))
                .addOnClickListener(R.id.container);
        ImageView avatarImageView = helper.getView(R.id.noble_avatar_view);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), avatarImageView, true);
    }

}
