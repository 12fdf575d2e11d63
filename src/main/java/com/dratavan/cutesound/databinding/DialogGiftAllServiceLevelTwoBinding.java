/*
 * Exposes an avatar, a text view and a picture from a layout with a LinearLayout root, without
 * binding any data. Construction maps four slots, stores the three id-mapped views and the root,
 * and queues one rebind whose only effect is to zero the dirty flag. Until that pass runs,
 * hasPendingBindings() answers true; afterwards it stays false, because nothing can set a flag
 * again except invalidateAll().
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;

/**
 * Binding of the banner of a whole-server gift notice of level two: the sender's avatar, the text and the gift
 * picture, found by id. The layout declares no variables.
 */
public class DialogGiftAllServiceLevelTwoBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 3 come from these ids and must match the casts in the constructor; the root
        // at slot 0 is located by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.iv_gift, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final ImageView ivGift;
    /**
     * All ones at first; invalidateAll() in the constructor narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public DialogGiftAllServiceLevelTwoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's tag held the binding marker used during mapping, so it is reset once the view
        // is found.
        this.mboundView0.setTag(null);
        this.ivAvatar = (CircleImageView) bindings[1];
        this.tvContent = (TextView) bindings[2];
        this.ivGift = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
