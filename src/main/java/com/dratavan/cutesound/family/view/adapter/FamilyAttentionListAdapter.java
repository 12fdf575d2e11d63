/*
 * Shows each followed user in a family_attention_item row with the nickname and an avatar loaded
 * through ImageLoader, using the base adapter's mContext. Items are cast to AttentionInfo, and a
 * null item returns early, leaving the recycled row as it was last bound.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

public class FamilyAttentionListAdapter extends BaseQuickAdapter {
    public FamilyAttentionListAdapter(List data) {
        super(R.layout.family_attention_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAttention(helper, (AttentionInfo) item);
    }

    protected void bindAttention(BaseViewHolder helper, AttentionInfo attention) {
        if (attention == null) {
            return;
        }

        helper.setText(R.id.tv_userName, attention.getNick());
        ImageView headwear_im = helper.getView(R.id.avatar_view);
        ImageLoader.loadImage(mContext, attention.getAvatar(), headwear_im);
    }
}
