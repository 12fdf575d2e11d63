/*
 * Holds the root RelativeLayout of the recording screen and eight child views. Each view is found
 * once in the constructor by mapBindings and exposed as a final field, so the activity wires it up
 * itself. No layout expression exists, so the dirty flag only records that a rebind is pending:
 * invalidateAll sets it, hasPendingBindings reports it, and executeBindings clears it without
 * changing any view.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Binding of the voice-introduction recorder: the back icon, the record button with its
 * timer and tip, and the try-listen, retry and save buttons, all found by id. The layout declares
 * no variables.
 */
public class ActivityAudiorecordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to its slot in the array that mapBindings returns; slot 0 is the root, so
        // these slots run from 1 to 8.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.record_timer, 2);
        sViewsWithIds.put(R.id.tv_record_tip, 3);
        sViewsWithIds.put(R.id.layout_record, 4);
        sViewsWithIds.put(R.id.iv_retry_record, 5);
        sViewsWithIds.put(R.id.iv_record, 6);
        sViewsWithIds.put(R.id.iv_try_listen, 7);
        sViewsWithIds.put(R.id.iv_record_save, 8);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final Chronometer recordTimer;
    @NonNull
    public final TextView tvRecordTip;
    @NonNull
    public final RelativeLayout layoutRecord;
    @NonNull
    public final ImageView ivRetryRecord;
    @NonNull
    public final ImageView ivRecord;
    @NonNull
    public final ImageView ivTryListen;
    @NonNull
    public final ImageView ivRecordSave;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ActivityAudiorecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 9 must stay one past the highest slot in sViewsWithIds, which is 8, so that
        // every cast below has an entry in the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the plain tag that marked the root for mapBindings, now that the view has been
        // found.
        this.mboundView0.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        this.recordTimer = (Chronometer) bindings[2];
        this.tvRecordTip = (TextView) bindings[3];
        this.layoutRecord = (RelativeLayout) bindings[4];
        this.ivRetryRecord = (ImageView) bindings[5];
        this.ivRecord = (ImageView) bindings[6];
        this.ivTryListen = (ImageView) bindings[7];
        this.ivRecordSave = (ImageView) bindings[8];
        // Stores this binding on the root view so the binding can be looked up from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x1 is the only flag this binding uses.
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
        // No variable is declared, so the id and value are ignored and the result is true for any
        // id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is bound, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags under one lock means an invalidateAll that comes later is
        // kept for the next pass; nothing else follows, because no view depends on a variable.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
