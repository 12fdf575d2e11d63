/*
 * Binds in-room contribution or charm ranking rows from RoomContributeUserInfo into a fixed
 * layout. The constructor flag chooses the unit label appended to every value, and each row shows
 * the ranking, nickname, labelled amount and a round avatar.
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
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;

public class RoomRankRoomInsideListAdapter extends BaseQuickAdapter {

    /**
     * Unit suffix fixed at construction time and shared by every row.
     */
    private String valueLabel;

    public RoomRankRoomInsideListAdapter(Context context, boolean isCharm) {
        super(R.layout.item_room_rank_layout);
        // true selects the charm label and false selects the contribution label.
        if (isCharm) {
            valueLabel = "魅力值";
        } else {
            valueLabel = "贡献值";
        }
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Casts each item, so the list must hold only RoomContributeUserInfo objects.
        bindContributeItem(baseViewHolder, (RoomContributeUserInfo) o);
    }

    @Override
    public int getItemCount() {
        // Only the data list is counted, so no header, footer or load-more rows are added to the
        // total.
        return mData.size();
    }

    protected void bindContributeItem(BaseViewHolder helper, RoomContributeUserInfo item) {
        // A null item returns before binding, leaving a recycled row's previous content in place.
        if (item == null) {
            return;
        }
        helper.<TextView>getView(R.id.tv_room_rank_num).setText(String.valueOf(item.getRanking()));
        helper.setText(R.id.tv_room_rank_title, item.getNick());
        // The formatted gold amount is joined directly to the label with no space between them.
        helper.<TextView>getView(R.id.tv_room_rank_value).setText(NumberFormatUtil.format(item.getGoldAmount()) + valueLabel);
        CircleImageView avatar = helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatar(mContext, item.getAvatar(), avatar, true);
    }
}
