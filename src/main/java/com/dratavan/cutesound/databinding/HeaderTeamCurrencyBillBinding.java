/*
 * Finds the root and the three TextViews of the bill header by id through mapBindings and exposes
 * the TextViews for outside code to fill. Nothing is bound from data, so a pass only resets
 * mDirtyFlags, which the constructor and invalidateAll set and hasPendingBindings reads.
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

import com.dratavan.cutesound.R;

/**
 * Binding of the header of a group's currency bill: the period and the totals, found by
 * id. The layout declares no variables.
 */
public class HeaderTeamCurrencyBillBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places tv_date, tv_income and tv_expend in slots 1, 2 and 3 of the mapBindings array, after
     * the root in slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_date, 1);
        sViewsWithIds.put(R.id.tv_income, 2);
        sViewsWithIds.put(R.id.tv_expend, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvDate;
    @NonNull
    public final TextView tvIncome;
    @NonNull
    public final TextView tvExpend;
    /**
     * Begins with every bit set; the constructor's invalidateAll replaces that with 0x1.
     */
    private long mDirtyFlags = -1L;

    public HeaderTeamCurrencyBillBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots, one root and three text views, matching the indices read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Frees the root's tag after mapBindings has used it to find the view.
        this.mboundView0.setTag(null);
        this.tvDate = (TextView) bindings[1];
        this.tvIncome = (TextView) bindings[2];
        this.tvExpend = (TextView) bindings[3];
        // Makes the binding reachable from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a later pass; until it runs hasPendingBindings stays true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means a pass is still owed, which is the case straight after construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so this never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // A pass only clears the flags here, since no view depends on data.
            mDirtyFlags = 0;
        }
    }
}
