package com.dratavan.xchat_android_library.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one page of the gift grid. Each GridItem is shown through its own
 * data-binding layout, bound under variableId (the BR id of the layout's variable). A tap on a
 * cell hands its item to the OnItemClickListener.
 */
public class GiftGridAdapter extends RecyclerView.Adapter<GiftGridAdapter.ViewHolder> {

    private final int variableId;
    private final boolean executeImmediately;
    private final List<GridItem> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * @param variableId         BR id of the item variable in the cells' layouts
     * @param executeImmediately bind a cell while it is being bound, not on the next frame, so a
     *                           new page never shows empty cells
     */
    public GiftGridAdapter(int variableId, boolean executeImmediately) {
        this.variableId = variableId;
        this.executeImmediately = executeImmediately;
    }

    /**
     * The live list; changes to it are shown after the next notify.
     */
    public List<GridItem> getItems() {
        return items;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<? extends GridItem> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getLayoutId();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                viewType, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final GridItem item = items.get(position);
        holder.binding.setVariable(variableId, item);
        if (executeImmediately) {
            holder.binding.executePendingBindings();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(GridItem item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ViewDataBinding binding;

        ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
