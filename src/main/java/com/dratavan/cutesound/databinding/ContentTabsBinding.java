/*
 * Binds a layout holding a radio tab group, two radio tabs and a content frame to typed fields,
 * and has no variables or expressions to evaluate. The constructor maps the inflated tree into a
 * five-slot array, casts each slot to its field, tags the root and schedules a first pass. After
 * that, invalidateAll, hasPendingBindings and executeBindings only set, read and clear a single
 * dirty bit.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dratavan.cutesound.R;

public class ContentTabsBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViews;

    static {
        sIncludes = null;
        sViews = new SparseIntArray();
        // Each id maps to the slot its view takes in the array from mapBindings; slot 0 is the
        // root, so these ids start at 1.
        sViews.put(R.id.right_tab, 1);
        sViews.put(R.id.works_tab, 2);
        sViews.put(R.id.like_tab, 3);
        sViews.put(R.id.ly_content, 4);
    }
    // views
    @NonNull
    public final RadioButton likeTab;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final RadioGroup tabGroup;
    @NonNull
    public final RadioButton worksTab;

    public ContentTabsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 5 has to cover the highest slot used here, 4; a smaller count would leave the
        // content frame out of the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViews);
        this.likeTab = (RadioButton) bindings[3];
        this.contentFrame = (FrameLayout) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabGroup = (RadioGroup) bindings[1];
        this.worksTab = (RadioButton) bindings[2];
        // Stores this binding on the root view so it can be looked up from that view later, then
        // queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The invalidate-all bit is the only flag this layout has, so plain assignment is
                // enough.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
            // Accepts every variable id, stores nothing and returns true.
            return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing the flags under the lock makes hasPendingBindings report false
        // afterwards; no view is written because the layout has no expressions.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
