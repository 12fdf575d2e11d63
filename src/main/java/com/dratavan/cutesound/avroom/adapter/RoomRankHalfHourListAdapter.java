/*
 * Binds half-hour room ranking entries into the layout passed to the constructor, one
 * RoomRankHalfHourRankInfo per row, showing the formatted total, the sequence number, the room
 * title and a round avatar.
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
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;

public class RoomRankHalfHourListAdapter extends BaseQuickAdapter {

    public RoomRankHalfHourListAdapter(Context context, int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Casts each item, so the list must hold only RoomRankHalfHourRankInfo objects.
        bindRankItem(baseViewHolder, (RoomRankHalfHourRankInfo) o);
    }

    @Override
    public int getItemCount() {
        // Counts data items only, leaving out any header, footer or load-more rows the base
        // adapter could add.
        return mData.size();
    }

    protected void bindRankItem(BaseViewHolder helper, RoomRankHalfHourRankInfo item) {
        // A null entry binds nothing, so a recycled row keeps the values it showed before.
        if (item == null) {
            return;
        }
        // The total goes through NumberFormatUtil, while the rank position is shown as a plain
        // integer.
        helper.<TextView>getView(R.id.tv_room_rank_value).setText(NumberFormatUtil.format(item.getTotalNum()));
        helper.<TextView>getView(R.id.tv_room_rank_num).setText(String.valueOf(item.getSeqNo()));
        helper.setText(R.id.tv_room_rank_title, item.getRoomTitle());
        CircleImageView avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), avatar, true);
    }
}
