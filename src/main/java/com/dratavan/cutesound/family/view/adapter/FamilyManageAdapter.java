/*
 * Binds each FamilyManageItemInfo to a management tile that shows its image and name. The item id
 * selects a dedicated background for ids 2, 3 and 4, and any other id leaves item_layout's
 * background unchanged.
 */
package com.dratavan.cutesound.family.view.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.family.bean.FamilyManageItemInfo;

import java.util.List;

public class FamilyManageAdapter extends BaseQuickAdapter{

    public FamilyManageAdapter( @Nullable List data) {
        super(R.layout.item_family_manage_rv, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindManageItem(helper, (FamilyManageItemInfo) item);
    }

    protected void bindManageItem(BaseViewHolder helper, FamilyManageItemInfo family) {
        ImageView imageView = helper.getView(R.id.iv_img);
        // getImg() is used as a drawable resource id, not as an image URL.
        imageView.setImageResource(family.getImg());
        TextView textView = helper.getView(R.id.tv_name);
        textView.setText(family.getName());
        // The ids are compared with fixed codes in separate checks; for example, id 3 gets
        // bg_familyinfo, and id 1 gets no background call at all.
        if (family.getId() == 2) {
            helper.getView(R.id.item_layout).setBackgroundResource(R.drawable.bg_member_management);
        }
        if (family.getId() == 3) {
            helper.getView(R.id.item_layout).setBackgroundResource(R.drawable.bg_familyinfo);
        }
        if (family.getId() == 4) {
            helper.getView(R.id.item_layout).setBackgroundResource(R.drawable.bg_money_management);
        }
    }

}
