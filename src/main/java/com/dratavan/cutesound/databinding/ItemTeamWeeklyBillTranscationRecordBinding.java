/*
 * Exposes a weekly-bill transaction row: an avatar, four text views and a divider, each found by
 * id, with the root kept private. One variable, a transaction record under property 26, can be
 * set; the setter stores it, raises dirty bit 0x1, notifies observers and queues a rebind. No view
 * in the layout depends on the record, so a rebind only clears the flags and the record stays
 * available on the binding.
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
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.team.bean.TeamTransactionRecordInfo;

/**
 * Binding of one transaction row of a group's weekly bill. Variable 26
 * (transactionRecordInfo) is kept for the row; the adapter fills the views.
 */
public class ItemTeamWeeklyBillTranscationRecordBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six children fill slots 1 to 6 in this order, after the root in slot 0.
        sViewsWithIds.put(R.id.civ_img, 1);
        sViewsWithIds.put(R.id.tv_nick, 2);
        sViewsWithIds.put(R.id.tv_from, 3);
        sViewsWithIds.put(R.id.tv_data, 4);
        sViewsWithIds.put(R.id.tv_time, 5);
        sViewsWithIds.put(R.id.diver, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CircleImageView civImg;
    @NonNull
    public final TextView tvNick;
    @NonNull
    public final TextView tvFrom;
    @NonNull
    public final TextView tvData;
    @NonNull
    public final TextView tvTime;
    /**
     * Typed as a plain View, so any widget in that spot passes the cast.
     */
    @NonNull
    public final View diver;

    @Nullable
    private TeamTransactionRecordInfo mTransactionRecordInfo;
    /**
     * Bit 0x1 means the record was set and bit 0x2 means a full rebind. The initial -1 keeps
     * hasPendingBindings true.
     */
    private long mDirtyFlags = -1L;

    public ItemTeamWeeklyBillTranscationRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots are filled: the root plus the six mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The children are found by id, so only the root's marker tag needs clearing.
        this.mboundView0.setTag(null);
        this.civImg = (CircleImageView) bindings[1];
        this.tvNick = (TextView) bindings[2];
        this.tvFrom = (TextView) bindings[3];
        this.tvData = (TextView) bindings[4];
        this.tvTime = (TextView) bindings[5];
        this.diver = (View) bindings[6];
        setRootTag(root);
        // Replaces the flags with 0x2 and schedules the first pass.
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
        // Only id 26 is accepted; any other returns false. A value that is not a
        // TeamTransactionRecordInfo fails the cast.
        if (26 == variableId) {
            setTransactionRecordInfo((TeamTransactionRecordInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTransactionRecordInfo(@Nullable TeamTransactionRecordInfo TransactionRecordInfo) {
        this.mTransactionRecordInfo = TransactionRecordInfo;
        // Raised under the lock that guards the flags, so it cannot interleave with the
        // read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 26 hear of the change before the pass runs.
        notifyPropertyChanged(26);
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
        // The record is read but bound to nothing, so clearing the flags is the only effect.
        TeamTransactionRecordInfo transactionRecordInfo = mTransactionRecordInfo;
    }
}
