/*
 * Inflates each row through DataBindingUtil and keeps the binding on the row's root view under a
 * tag. createBaseViewHolder makes every holder a BindingViewHolder, which reads that tag back.
 * convert then puts the item into the binding and runs it at once. A layout without data binding
 * is inflated the plain way, and its rows are left unbound.
 */
package com.dratavan.cutesound.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.cutesound.R;

/**
 * A list adapter over a data-binding row layout: each row's item is set as the binding's
 * variable variableId (its BR id) and bound at once.
 */
public class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final int variableId;

    public BaseAdapter(int layoutResId, int variableId) {
        super(layoutResId);
        this.variableId = variableId;
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // The cast holds because createBaseViewHolder makes every holder a BindingViewHolder.
        convert((BindingViewHolder) helper, item);
    }

    protected void convert(BindingViewHolder holder, T item) {
        ViewDataBinding binding = holder.getBinding();
        if (binding != null) {
            binding.setVariable(variableId, item);
            // Runs the binding now rather than on the next frame, so a reused row never shows the
            // previous item first.
            binding.executePendingBindings();
        }
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        if (binding == null) {
            // With no binding, the row is inflated the plain way; getBinding then returns null and
            // convert binds nothing.
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        // The tag id must match the one BindingViewHolder reads.
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BindingViewHolder(view);
    }
}
