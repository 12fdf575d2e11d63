/*
 * Shows a background bean as a rounded icon and a title. setBgInfo stores the bean, raises dirty
 * bit 0x1 and schedules a rebind, and invalidateAll raises bit 0x2. executeBindings redraws both
 * views whenever either bit is set. The views change only in that scheduled pass, never inside the
 * setter.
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
import com.dratavan.xchat_android_core.decoration.backgroud.bean.BgInfo;

/**
 * Binding of one room background in the theme list. Variable 2 (bgInfo) shows the
 * background's picture and name; a null bean clears both.
 */
public class ItemRoomThemeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No views are found by id. Both children are placed through the binding tags that
        // mapBindings reads.
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final TextView tvTitle;

    @Nullable
    private BgInfo mBgInfo;
    /**
     * Bit 0x1 means bgInfo changed and bit 0x2 means a full rebind. Starting at -1 keeps
     * hasPendingBindings true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ItemRoomThemeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivIcon = (ImageView) bindings[1];
        // Clears the binding tags on the children once mapBindings has used them to put the views
        // in slots 1 and 2.
        this.ivIcon.setTag(null);
        this.tvTitle = (TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Only id 2 is accepted; any other id returns false. A value of another type fails the
        // cast with ClassCastException.
        if (2 == variableId) {
            setBgInfo((BgInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setBgInfo(@Nullable BgInfo BgInfo) {
        this.mBgInfo = BgInfo;
        synchronized (this) {
            // Raised under the same lock that executeBindings uses to read and clear the flags, so
            // a set made during a pass still triggers the next one.
            mDirtyFlags |= 0x1L;
        }
        // Listeners on property 2 are told before the rebind runs.
        notifyPropertyChanged(2);
        super.requestRebind();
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
        BgInfo bgInfo = mBgInfo;
        // Mask 0x3 covers both bits. Example: right after construction the flags are 0x2, and 0x2
        // & 0x3 is nonzero. With no bean set yet, pic and name are both null, so the icon and
        // title receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            String pic = bgInfo != null ? bgInfo.getPic() : null;
            String bgName = bgInfo != null ? bgInfo.getName() : null;
            ViewAdapter.setRoundUrl(this.ivIcon, pic);
            TextViewBindingAdapter.setText(this.tvTitle, bgName);
        }
    }
}
