/*
 * Loads a member's icon into a circular cover view, falling back to the default avatar when the
 * icon is empty and using that avatar as placeholder and error image. The constructor is protected
 * and passes 0 as the layout id, and Glide starts from the view's own context because the adapter
 * stores none.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

public class FamilyMemberAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (FamilyMemberInfo) item);
    }

    protected void bindMember(BaseViewHolder helper, FamilyMemberInfo member) {
        CircleImageView civCover = helper.getView(R.id.riv_cover);
        GlideApp.with(civCover.getContext())
                .load(TextUtils.isEmpty(member.getIcon()) ? R.drawable.default_avatar : member.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(civCover);
    }

    protected FamilyMemberAdapter() {
        super(0);
    }
}
