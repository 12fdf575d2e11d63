// Stand-in for NIM UIKit's BaseMultiItemQuickAdapter (com.netease.nim.uikit.common.ui.recyclerview
// .adapter), not served: several item layouts, each bound by a RecyclerViewHolder class that is
// created once per view type and item key.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();
    private final SparseArray<Map<String, RecyclerViewHolder>> multiTypeViewHolders = new SparseArray<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, 0, data);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> viewHolderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, viewHolderClass);
        multiTypeViewHolders.put(type, new HashMap<>());
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return mLayoutInflater.inflate(layouts.get(viewType), parent, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(K helper, T item, int position, boolean isScrolling) {
        int type = getViewType(item);
        String key = getItemKey(item);
        Map<String, RecyclerViewHolder> holders = multiTypeViewHolders.get(type);
        RecyclerViewHolder holder = holders.get(key);
        if (holder == null) {
            holder = createHolder(holderClasses.get(type));
            holders.put(key, holder);
        }
        holder.convert(helper, item, position, isScrolling);
    }

    /** The holder class needs a constructor that takes this adapter. */
    private RecyclerViewHolder createHolder(Class<? extends RecyclerViewHolder> cls) {
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            Class<?>[] params = constructor.getParameterTypes();
            if (params.length == 1 && params[0].isInstance(this)) {
                try {
                    constructor.setAccessible(true);
                    return (RecyclerViewHolder) constructor.newInstance(this);
                } catch (Exception e) {
                    throw new IllegalStateException("cannot create " + cls.getName(), e);
                }
            }
        }
        throw new IllegalStateException(cls.getName() + " has no constructor taking " + getClass().getName());
    }
}
