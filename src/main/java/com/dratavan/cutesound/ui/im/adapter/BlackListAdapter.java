/*
 * Binds each blocked user to an item_black_list row; the hosting screen tells the two child clicks
 * apart by view id.
 */
package com.dratavan.cutesound.ui.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Rows of the IM blacklist: avatar and nick, with a remove button (a child click).
 */
public class BlackListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public BlackListAdapter() {
        super(R.layout.item_black_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
        // Registering the avatar as well as the remove button sends both taps to the same
        // child-click listener.
        helper.setText(R.id.tv_user_nick, item.getNick())
                .addOnClickListener(R.id.tv_remove_black_list, R.id.iv_user_avatar);
    }
}
