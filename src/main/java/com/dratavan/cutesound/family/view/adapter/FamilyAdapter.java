/*
 * Binds each FamilyInfo to an item_family_list row: a rounded cover loaded with ImageLoader, the
 * family name, and the id and member count formatted through string resources. convert casts every
 * item to FamilyInfo, so the list must hold only that type or binding fails with
 * ClassCastException.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter {
    private Context context;
    private int itemLimit = 10;

    public FamilyAdapter(Context context, @Nullable List<FamilyInfo> data) {
        super(R.layout.item_family_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFamily(helper, (FamilyInfo) item);
    }

    protected void bindFamily(BaseViewHolder helper, FamilyInfo family) {
        ImageView ivCover = helper.getView(R.id.iv_cover);
        // Uses the context passed to the constructor, with the default cover as fallback and a
        // rounding value of 15.
        ImageLoader.loadRounded(context, family.getFamilyIcon(), ivCover, R.drawable.default_cover, 15);
        TextView tvFamilyName = helper.getView(R.id.tv_family_name);
        TextView tvFamilyId = helper.getView(R.id.tv_family_id);
        TextView tvMemberCount = helper.getView(R.id.tv_family_member_count);
        tvFamilyName.setText(family.getFamilyName());
        // The id goes to the family_id format as returned, while the member count is turned into a
        // String first, so the family_member_count format receives text rather than a number.
        tvFamilyId.setText(String.format(context.getResources().getString(R.string.family_id), family.getFamilyId()));
        tvMemberCount.setText(String.format(context.getResources().getString(R.string.family_member_count), String.valueOf(family.getMemberCount())));
    }
}
