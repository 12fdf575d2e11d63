/*
 * Draws one magic cell from a MagicGridItem, the way the gift cell does. setItem stores and
 * observes the item as local field 0 and schedules a rebind. executeBindings observes
 * item.selected as local field 1, formats the MagicInfo price and writes icon, name, price and
 * selection into the views. A change reported by either observable sets a dirty bit, and the whole
 * cell is redrawn on the next frame.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.ui.widget.gift.MagicGridItem;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

/**
 * Binding of one magic cell of the gift dialog's grid. Variable 15 (item) is the
 * MagicGridItem: icon, name and price. The item and its selected flag are observed, so
 * item.refresh() and selected.set(...) redraw the cell.
 */
public class ListItemDialogMagicBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    /**
     * The item last set; null gives an empty, unselected cell.
     */
    @Nullable
    private MagicGridItem mItem;
    /**
     * Bits: 0x1 item changed, 0x2 selected changed, 0x4 new item, 0x8 invalidateAll; -1 starts
     * with all set so the first bind runs.
     */
    private long mDirtyFlags = -1L;

    public ListItemDialogMagicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observables can be held at once: the item and its selected flag.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (15 == variableId) {
            setItem((MagicGridItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable MagicGridItem Item) {
        // Moves the listener from any previous item to this one before storing it; null only
        // unregisters.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Notifies the binding's own listeners about variable 15, then schedules the rebind.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the item and 1 its selected flag; a change with field id 0 sets that
        // field's bit and returns true, and anything else is ignored.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MagicGridItem item = mItem;
        String icon = null;
        String magicName = null;
        String price = null;
        boolean selected = false;
        if (item != null) {
            // Re-registered each bind so the listener follows the selected observable of whichever
            // item is current; a null item unregisters it below.
            updateRegistration(1, item.selected);
            selected = item.selected.get();
            MagicInfo magic = item.data;
            if (magic != null) {
                icon = magic.getIcon();
                magicName = magic.getName();
                double value = magic.getPrice();
                // A whole price is shown without a decimal part: 10.0 gives "10金币".
                price = (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value)) + "金币";
            }
        } else {
            unregisterFrom(1);
        }
        // A null item or null magic data passes null, clearing both labels.
        ViewAdapter.setNomalUrl(this.mboundView1, icon);
        TextViewBindingAdapter.setText(this.mboundView2, magicName);
        TextViewBindingAdapter.setText(this.mboundView3, price);
        // The root LinearLayout carries the selected state; without an item it is false.
        this.mboundView0.setSelected(selected);
    }
}
