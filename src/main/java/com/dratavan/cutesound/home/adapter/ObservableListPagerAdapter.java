/*
 * Shows each element of an ObservableList as a page inflated from item_find_adv through data
 * binding. Whenever the list reports any change, the whole pager is refreshed. The constructor
 * subscribes to the list through a callback that holds the adapter only weakly, so the list does
 * not keep the adapter alive, and once the adapter is collected its list events are ignored.
 * createFactory wraps the constructor behind the Factory interface.
 */
package com.dratavan.cutesound.home.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.dratavan.cutesound.R;

import java.lang.ref.WeakReference;

/**
 * <p> observed PagerAdapter </p>
 *
 */

public class ObservableListPagerAdapter<T> extends StaticPagerAdapter {

    private Context context;

    private ObservableList<T> items;

    public interface Factory<T> {
        ObservableListPagerAdapter<T> create(Context context,
                                             ObservableList<T> items);
    }

    /**
     * Returns a raw Factory. Each create call builds a new adapter, and that adapter registers its
     * own callback on the given list.
     */
    public static <T> Factory createFactory() {
        return new Factory<T>() {
            @Override
            public ObservableListPagerAdapter<T> create(Context context, ObservableList<T> items) {
                return new ObservableListPagerAdapter<T>(context, items);
            }
        };
    }

    /**
     * items must be non-null here, because a callback is added to it at once.
     */
    public ObservableListPagerAdapter(Context context, ObservableList<T> items) {
        this.context = context;
        this.items = items;
        items.addOnListChangedCallback(new WeakListChangedCallback<T>(this));
    }

    @Override
    public View getView(ViewGroup container, int position) {
        T obj = items.get(position);

        // A new binding is inflated for each page. executePendingBindings applies the item
        // immediately, so the returned root already shows its data.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_find_adv, container, false);
        // 28 is the generated data-binding variable id of the item
        binding.setVariable(28, obj);
        binding.executePendingBindings();
        return binding.getRoot();

    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    /**
     * Every kind of list change, whatever its index or count, is handled the same way: the whole
     * pager is told its data changed.
     */
    private static class WeakListChangedCallback<T> extends ObservableList.OnListChangedCallback<ObservableList<T>> {

        final WeakReference<ObservableListPagerAdapter<T>> ownerRef;

        public WeakListChangedCallback(ObservableListPagerAdapter<T> owner) {
            this.ownerRef = new WeakReference<ObservableListPagerAdapter<T>>(owner);
        }

        @Override
        public void onChanged(ObservableList<T> arrays) {
            // ownerRef is cleared once the adapter is garbage collected; from then on the null
            // check turns every callback into a no-op.
            ObservableListPagerAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> arrays, int index, int count) {
            ObservableListPagerAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> arrays, int index, int count) {
            ObservableListPagerAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> arrays, int from, int to, int count) {
            ObservableListPagerAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> arrays, int index, int count) {
            ObservableListPagerAdapter<T> owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.notifyDataSetChanged();
        }

    }
}
