/*
 * Gives a member row typed access to eleven child views mapped by id: avatar, crown, name,
 * position icon, id text, an operation frame and five action controls. The LinearLayout root stays
 * private. One variable, a member bean under property 18, can be set; setting it raises dirty bit
 * 0x1 and schedules a rebind. The layout carries no expressions, so executeBindings only takes and
 * clears the flags, and any content in the views comes from code working through the public
 * fields.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

/**
 * Binding of one member row of the group member list. Variable 18 (memberInfo) is kept for
 * the row; the adapter fills the views and picks the operation button by role and mode.
 */
public class ItemTeamMemberListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots 1 to 11 follow this order. The constructor casts each slot to the type of its
        // field, so a widget of another type in the layout makes construction throw
        // ClassCastException.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.crown, 2);
        sViewsWithIds.put(R.id.tv_name, 3);
        sViewsWithIds.put(R.id.iv_user_office_position, 4);
        sViewsWithIds.put(R.id.tv_erban_id, 5);
        sViewsWithIds.put(R.id.btn_member_operation, 6);
        sViewsWithIds.put(R.id.btn_remove_member, 7);
        sViewsWithIds.put(R.id.btn_ban, 8);
        sViewsWithIds.put(R.id.btn_unban, 9);
        sViewsWithIds.put(R.id.btn_set_manager, 10);
        sViewsWithIds.put(R.id.btn_remove_manager, 11);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final HeadImageView ivAvatar;
    @NonNull
    public final ImageView crown;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final ImageView ivUserOfficePosition;
    @NonNull
    public final TextView tvErbanId;
    /**
     * The operation frame is a FrameLayout, while the remove control is an ImageView and the other
     * four controls are TextViews, each exposed separately.
     */
    @NonNull
    public final FrameLayout btnMemberOperation;
    @NonNull
    public final ImageView btnRemoveMember;
    @NonNull
    public final TextView btnBan;
    @NonNull
    public final TextView btnUnban;
    @NonNull
    public final TextView btnSetManager;
    @NonNull
    public final TextView btnRemoveManager;

    @Nullable
    private TeamMemberInfo mMemberInfo;
    /**
     * Bit 0x1 means memberInfo was set and bit 0x2 means a full rebind. Starting at -1 keeps a
     * pass pending.
     */
    private long mDirtyFlags = -1L;

    public ItemTeamMemberListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twelve slots are filled: the root plus the eleven mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Children are found by id, not by tag, so only the root's marker tag is cleared.
        this.mboundView0.setTag(null);
        this.ivAvatar = (HeadImageView) bindings[1];
        this.crown = (ImageView) bindings[2];
        this.tvName = (TextView) bindings[3];
        this.ivUserOfficePosition = (ImageView) bindings[4];
        this.tvErbanId = (TextView) bindings[5];
        this.btnMemberOperation = (FrameLayout) bindings[6];
        this.btnRemoveMember = (ImageView) bindings[7];
        this.btnBan = (TextView) bindings[8];
        this.btnUnban = (TextView) bindings[9];
        this.btnSetManager = (TextView) bindings[10];
        this.btnRemoveManager = (TextView) bindings[11];
        setRootTag(root);
        // Sets the flags to 0x2 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment replaces any pending bits with the single full-rebind bit.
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
        // Property 18 is the only one accepted. Any other id returns false and leaves the row
        // unchanged.
        if (18 == variableId) {
            setMemberInfo((TeamMemberInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMemberInfo(@Nullable TeamMemberInfo MemberInfo) {
        this.mMemberInfo = MemberInfo;
        synchronized (this) {
            // Raised under the lock that executeBindings uses to swap the flags to zero, so a set
            // during a pass is kept for the next one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        // The rebind is queued for the next frame rather than run here.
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
        // Nothing reads memberInfo here, so a pass leaves every view as it was.
        TeamMemberInfo memberInfo = mMemberInfo;
    }
}
