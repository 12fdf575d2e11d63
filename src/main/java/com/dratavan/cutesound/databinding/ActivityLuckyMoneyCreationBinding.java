/*
 * Holds the views of a form with a title bar, three text inputs and a send button, looked up once
 * from the inflated root into a six-slot array. No expression in the layout drives these views, so
 * the screen reads them and listens to them directly. Rebinding only resets the dirty flag that
 * invalidateAll sets.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

/**
 * Binding of the send-a-red-packet screen: the title bar, amount, count and greeting inputs
 * and the send button, found by id. The layout declares no variables.
 */
public class ActivityLuckyMoneyCreationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to array slots. Slot 0 is the root and the ids fill slots 1 to 5, so the
        // casts in the constructor read the same positions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.et_amount, 2);
        sViewsWithIds.put(R.id.et_count, 3);
        sViewsWithIds.put(R.id.et_message, 4);
        sViewsWithIds.put(R.id.btn_send, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final EditText etAmount;
    @NonNull
    public final EditText etCount;
    @NonNull
    public final EditText etMessage;
    @NonNull
    public final Button btnSend;
    /**
     * 0x1 is the only meaningful bit. The initial all-ones value already counts as pending.
     */
    private long mDirtyFlags = -1L;

    public ActivityLuckyMoneyCreationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleBar = (TitleBar) bindings[1];
        this.etAmount = (EditText) bindings[2];
        this.etCount = (EditText) bindings[3];
        this.etMessage = (EditText) bindings[4];
        this.btnSend = (Button) bindings[5];
        setRootTag(root);
        // Sets the single dirty bit and schedules a rebind, which for this layout just clears the
        // bit again.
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
        // Reads and clears the flags under the lock that invalidateAll uses. Afterwards
        // hasPendingBindings returns false unless another invalidate arrives.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
