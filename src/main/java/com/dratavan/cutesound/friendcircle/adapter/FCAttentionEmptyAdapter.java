/*
 * Binds user rows showing avatar, nickname with a gender icon beside it, and a selection mark that
 * depends on the user's checked state.
 */
package com.dratavan.cutesound.friendcircle.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;

public class FCAttentionEmptyAdapter extends BaseQuickAdapter<FCAttentionUserInfo, BaseViewHolder> {

    public FCAttentionEmptyAdapter() {
        super(R.layout.item_fc_attention_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, FCAttentionUserInfo item) {
        bindUser(helper, item);
    }

    protected void bindUser(BaseViewHolder holder, FCAttentionUserInfo userInfo) {
        ImageLoader.loadOriginal(mContext, userInfo.getAvatar(), holder.getView(R.id.iv_avatar));

        // The select mark is visible only when unchecked() returns false.
        holder.setGone(R.id.iv_select, !userInfo.unchecked());

        TextView tvNick = holder.getView(R.id.tv_nickname);
        tvNick.setText(userInfo.getNick());
        // A gender value of 1 gets the male icon; any other value gets the female icon, drawn to
        // the left of the name.
        tvNick.setCompoundDrawablesWithIntrinsicBounds(userInfo.getGender() == 1 ? R.drawable
                .ic_male_search : R.drawable.ic_female_search, 0, 0, 0);
    }

}
