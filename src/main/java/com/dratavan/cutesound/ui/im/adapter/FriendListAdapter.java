package com.dratavan.cutesound.ui.im.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * Rows of the IM friend list: avatar, nick and signature, with a send button in send mode. The
 * avatar and the send button are child clicks.
 */
public class FriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private final boolean sendMode;

    public FriendListAdapter(boolean sendMode) {
        super(R.layout.item_im_friend);
        this.sendMode = sendMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        ImageLoader.loadUserHead(mContext, item.getAvatar(), helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_nick, item.getNick())
                .setText(R.id.tv_user_desc, TextUtils.isEmpty(item.getUserDesc())
                        ? mContext.getString(R.string.im_no_user_desc) : item.getUserDesc())
                .setVisible(R.id.tv_send, sendMode)
                .addOnClickListener(R.id.iv_user_avatar, R.id.tv_send);
    }
}
