/*
 * Binds each FansInfo to a family_fans_list_item row with the nickname and an avatar loaded
 * through ImageLoader, using the base adapter's mContext. Items are cast to FansInfo, and a null
 * item returns early, so the recycled row keeps whatever it showed before.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FamilyFansViewAdapter extends BaseQuickAdapter {

    public FamilyFansViewAdapter(List data) {
        super(R.layout.family_fans_list_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFans(helper, (FansInfo) item);
    }

    protected void bindFans(BaseViewHolder helper, FansInfo fans) {
        if (fans == null) {
            return;
        }

        TextView tvTitle = helper.getView(R.id.tv_userName);
        tvTitle.setText(fans.getNick());
        ImageView headwear_im = helper.getView(R.id.avatar_view);
        ImageLoader.loadImage(mContext, fans.getAvatar(), headwear_im);
    }
}
