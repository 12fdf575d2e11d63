/*
 * Routes one click listener to both tabs of the profile tab row. setListener stores the listener,
 * marks bit 0x1 dirty, notifies observers of property 4 and schedules a rebind. executeBindings
 * then copies the stored listener onto both TextViews whenever bit 0x1 or the full-invalidate bit
 * 0x2 is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binding of the tab row of the profile header (included by ProfileBinding): the data and
 * voice tabs. Variable 4 (listener) goes on both tabs.
 */
public class IncludeMeTabBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Null because no view is looked up by id; all three views are located by their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvMeTabData;
    @NonNull
    public final TextView tvMeTabVoice;

    /**
     * Passed to both tabs, so onClick receives whichever tab view was tapped.
     */
    @Nullable
    private View.OnClickListener mListener;
    /**
     * Bit 0x1 means the listener changed and bit 0x2 means rebind everything; the initial -1 is
     * overwritten by the invalidateAll call in the constructor.
     */
    private long mDirtyFlags = -1L;

    public IncludeMeTabBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root at 0, the data tab at 1 and the voice tab at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMeTabData = (TextView) bindings[1];
        // Each bound view's tag is cleared once found, as the root's is, so the tag is free again.
        this.tvMeTabData.setTag(null);
        this.tvMeTabVoice = (TextView) bindings[2];
        this.tvMeTabVoice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x2, not 0x1, because 0x1 here marks a listener change.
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
        // Only id 4 is accepted; any other id leaves the binding unchanged and returns false.
        if (4 == variableId) {
            setListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setListener(@Nullable View.OnClickListener Listener) {
        this.mListener = Listener;
        synchronized (this) {
            // Bit 0x1 ensures the next pass passes the 0x3 mask even if no full invalidate is
            // pending.
            mDirtyFlags |= 0x1L;
        }
        // Lets anyone observing this binding learn that property 4 changed.
        notifyPropertyChanged(4);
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
        // Read after the flags are taken, so a pass uses the listener stored last.
        View.OnClickListener listener = mListener;
        // Example: after construction the flags are 0x2, and a setListener call makes them 0x3;
        // both pass this mask, so the first pass sets a null listener and later passes set the
        // stored one.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener removes any earlier click handler from the tab.
            this.tvMeTabData.setOnClickListener(listener);
            this.tvMeTabVoice.setOnClickListener(listener);
        }
    }
}
