/*
 * Binds one advert page to a FindAdvItem: setViewmodel stores it, marks bit 0x1, notifies property
 * 28 and schedules a rebind. The later executeBindings pass reads the item's icon and click
 * listener through their get() calls, loads the picture with ViewAdapter.setNomalUrl, and wraps
 * the listener as the root's click handler. No observer is registered on those fields, so only a
 * new setViewmodel or invalidateAll brings their new values to the page.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.home.find.FindAdvItem;

/**
 * Binding of one advert page of the discover banner. Variable 28 (viewmodel) is the
 * FindAdvItem: its picture, and its click listener on the page.
 */
public class ItemFindAdvBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null since no view is looked up by id; the root and the image are found by their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ImageView ivAdv;

    /**
     * Null until setViewmodel runs, and then the page shows no picture source and has no click
     * handler.
     */
    @Nullable
    private FindAdvItem mViewmodel;
    /**
     * Bit 0x1 means a new item and bit 0x2 a full rebind; the constructor's invalidateAll replaces
     * the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemFindAdvBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the FrameLayout root at 0 and the advert image at 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivAdv = (ImageView) bindings[1];
        // Clears the image's tag after mapBindings has found it, as with the root.
        this.ivAdv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses 0x2 because 0x1 is reserved for a changed item.
            mDirtyFlags = 0x2L;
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
        // Only id 28 is accepted; other ids return false with nothing stored.
        if (28 == variableId) {
            setViewmodel((FindAdvItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewmodel(@Nullable FindAdvItem Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Ensures the next pass passes the 0x3 mask even without a full rebind pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passed 0 observed fields, so no change to icon or clickListener reaches
        // this method and it always returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are reset, so an item set during a pass schedules another pass.
        FindAdvItem viewmodel = mViewmodel;
        // Example: construction leaves 0x2 and setViewmodel adds 0x1 to make 0x3; both pass the
        // mask, so the page is filled on the first pass and again after each set.
        if ((dirtyFlags & 0x3L) != 0) {
            String icon = viewmodel != null ? viewmodel.icon.get() : null;
            // Captured in a final local so the lambda below can call it.
            final FindAdvItem.AdvClickListener listener = viewmodel != null ? viewmodel.clickListener.get() : null;
            ViewAdapter.setNomalUrl(this.ivAdv, icon);
            // Adapts the no-argument AdvClickListener to View.OnClickListener; a null listener
            // removes the click handler, and each pass installs a new lambda.
            this.mboundView0.setOnClickListener(listener != null ? v -> listener.onClick() : null);
        }
    }
}
