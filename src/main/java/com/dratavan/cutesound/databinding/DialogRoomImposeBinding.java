/*
 * Binds one click listener to five TextViews of a sheet whose root LinearLayout is exposed as
 * dialogContainer. setClick() or setVariable(4, ...) stores the listener, sets dirty bit 0x1 and
 * schedules a rebind; invalidateAll() sets bit 0x2. executeBindings() clears the flags and, if
 * either bit was set, hands the same listener to every one of the five views, so the handler has
 * to tell them apart by the View it receives.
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
 * Binding of the room entry-limit sheet (password, friends only, invite only, no limit).
 * Its root is found by id dialog_container. Variable 4, the click listener, goes on the four
 * options and the cancel button.
 */
public class DialogRoomImposeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No id map: all six views, root included, are found by binding tags, which is why each
        // has its tag cleared after mapping.
        sViewsWithIds = null;
    }

    @NonNull
    public final LinearLayout dialogContainer;
    @NonNull
    public final TextView tvPwd;
    @NonNull
    public final TextView tvFriend;
    @NonNull
    public final TextView tvInvite;
    @NonNull
    public final TextView tvCancelLimit;
    @NonNull
    public final TextView btnCancel;

    /**
     * Null until setClick() is called, so the first pass installs null on every view.
     */
    @Nullable
    private View.OnClickListener mClick;
    private long mDirtyFlags = -1L;

    public DialogRoomImposeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.dialogContainer = (LinearLayout) bindings[0];
        this.dialogContainer.setTag(null);
        this.tvPwd = (TextView) bindings[1];
        this.tvPwd.setTag(null);
        this.tvFriend = (TextView) bindings[2];
        this.tvFriend.setTag(null);
        this.tvInvite = (TextView) bindings[3];
        this.tvInvite.setTag(null);
        this.tvCancelLimit = (TextView) bindings[4];
        this.tvCancelLimit.setTag(null);
        this.btnCancel = (TextView) bindings[5];
        this.btnCancel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x2 here; 0x1 is the click-listener bit, and executeBindings() acts on either.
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
        if (4 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            // Unknown ids change nothing and return false, so the caller sees the variable was not
            // taken.
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            // Set under the lock because executeBindings() reads and zeroes the flags under the
            // same monitor.
            mDirtyFlags |= 0x1L;
        }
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
        View.OnClickListener click = mClick;
        // With a null listener this still runs and clears the click listener from all five views.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvPwd.setOnClickListener(click);
            this.tvFriend.setOnClickListener(click);
            this.tvInvite.setOnClickListener(click);
            this.tvCancelLimit.setOnClickListener(click);
            this.btnCancel.setOnClickListener(click);
        }
    }
}
