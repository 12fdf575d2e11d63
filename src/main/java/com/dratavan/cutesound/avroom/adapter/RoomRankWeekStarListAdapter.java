/*
 * Binds weekly-star ranking rows from RoomRankWeekStarRankInfo into the layout passed in, showing
 * the formatted total, the sequence number, the nickname and a round avatar.
 */
package com.dratavan.cutesound.avroom.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.fragment.NumberFormatUtil;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.RoomRankWeekStarRankInfo;

public class RoomRankWeekStarListAdapter extends BaseQuickAdapter {

    public RoomRankWeekStarListAdapter(Context context, int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Casts each item, so the list must hold only RoomRankWeekStarRankInfo objects.
        bindWeekStarItem(baseViewHolder, (RoomRankWeekStarRankInfo) o);
    }

    /**
     * Unlike the two sibling rank adapters, getItemCount is not overridden here, so the row count
     * comes from the base adapter.
     */
    protected void bindWeekStarItem(BaseViewHolder helper, RoomRankWeekStarRankInfo item) {
        // A null item binds nothing, so the row keeps whatever it showed before.
        if (item == null) {
            return;
        }
        // Same value and rank formatting as the half-hour list, but the title is the user's
        // nickname.
        helper.<TextView>getView(R.id.tv_room_rank_value).setText(NumberFormatUtil.format(item.getTotalNum()));
        helper.<TextView>getView(R.id.tv_room_rank_num).setText(String.valueOf(item.getSeqNo()));
        helper.setText(R.id.tv_room_rank_title, item.getNick());
        CircleImageView avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), avatar, true);
    }
}
