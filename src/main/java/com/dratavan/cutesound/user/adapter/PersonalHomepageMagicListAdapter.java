/*
 * Binds MagicInfo rows through a data-binding layout. Rows are inflated via DataBindingUtil so
 * that convert can fetch the binding, push the item into it and run it at once; bindMagic then
 * sets the icon, name and amount directly on the views.
 */
package com.dratavan.cutesound.user.adapter;

import android.support.annotation.Nullable;
import android.databinding.DataBindingUtil;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.databinding.MagicItemBinding;
import com.dratavan.cutesound.ui.paging.ImageLoader;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

import java.util.List;
import java.util.Locale;

public class PersonalHomepageMagicListAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {

    public PersonalHomepageMagicListAdapter(int layoutResId, @Nullable List<MagicInfo> data) {
        super(layoutResId, data);
    }

    /**
     * The row layout is a data-binding layout: inflating it through its binding clears the tags
     * its views carry, which Glide needs free on the icon.
     */
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        return DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false).getRoot();
    }

    @Override
    protected void convert(final BaseViewHolder holder, MagicInfo item) {
        // getBinding finds a binding here only because getItemView inflated the row through
        // DataBindingUtil; for a row from a plain inflater it would return null.
        MagicItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        binding.setMagicInfo(item);
        // executePendingBindings applies the binding now rather than on a later frame, so its
        // values land before bindMagic writes the same row's views directly.
        binding.executePendingBindings();
        bindMagic(holder, item);
    }

    protected void bindMagic(BaseViewHolder holder, MagicInfo magic) {
        ImageLoader.loadOriginal(mContext, magic.getIcon(), (ImageView) holder.getView(R.id.magic_img));
        // The amount is shown with an X prefix, so an amount of 5 becomes X5.
        holder.setText(R.id.magic_name, magic.getName())
                .setText(R.id.magic_num, String.format(Locale.CHINA,"X%s", String.valueOf(magic.getAmount())));
    }
}
