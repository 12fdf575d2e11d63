/*
 * Binds FamilyRankItem rows through data binding. getItemView inflates each row with
 * DataBindingUtil and stores the binding as a view tag, and bindItem sets the item as a binding
 * variable and flushes it right away.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.BindingViewHolder;
import com.dratavan.cutesound.home.find.FamilyRankItem;

/**
 * 发现-领军家族列表
 */
public class FindStarFamilyAdapter extends BaseQuickAdapter<FamilyRankItem, BaseViewHolder> {

    protected FindStarFamilyAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRankItem item) {
        // Requires the holder to be a BindingViewHolder; any other holder fails the cast.
        bindItem((BindingViewHolder) helper, item);
    }

    protected void bindItem(BindingViewHolder holder, FamilyRankItem item) {
        ViewDataBinding binding = holder.getBinding();
        binding.setVariable(28, item);
        // Applies the binding now instead of on the next frame, so a recycled row shows the new
        // item before it is laid out.
        binding.executePendingBindings();
    }
    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // Layouts without data binding fall back to plain inflation and get no binding tag.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    public interface FamilyAdapterFactory {
        FindStarFamilyAdapter create(Context context, ObservableList<FamilyRankItem> data);
    }
}
