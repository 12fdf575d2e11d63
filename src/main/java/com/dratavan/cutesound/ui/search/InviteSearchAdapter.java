/*
 * Renders each search result as a row with a gender icon, avatar, nickname and an "ID:"-prefixed
 * number. The base constructor receives null data, so the adapter starts empty until a list is
 * set.
 */
package com.dratavan.cutesound.ui.search;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

public class InviteSearchAdapter extends BaseQuickAdapter<SearchRoomInfo, BaseViewHolder> {

    public InviteSearchAdapter() {
        super(R.layout.item_invite_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchRoomInfo item) {
        bindSearchItem(helper,item);
    }

    /**
     * 绑定搜索条目Item
     */
    protected  void bindSearchItem(BaseViewHolder helper, SearchRoomInfo item) {
        ImageView ivSex = helper.getView(R.id.sex);
        // Gender 1 shows the male icon; any other value shows the female icon.
        ivSex.setImageResource(item.getGender() == 1 ? R.drawable.icon_home_page_male : R.drawable.icon_home_page_female);
        ImageLoader.loadImage(mContext, item.getAvatar(), ((ImageView) helper.getView(R.id.iv_avatar)));
        // The number is shown with a prefix: erbanNo 12345 displays as "ID:12345".
        helper.setText(R.id.tv_member_name, item.getNick())
                .setText(R.id.tv_id, "ID:" + item.getErbanNo());
    }
}
