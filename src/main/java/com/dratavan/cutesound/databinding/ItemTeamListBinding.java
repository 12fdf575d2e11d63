/*
 * Exposes a group row's container, avatar and name views, found by id, and keeps one settable
 * group bean. setTeamInfo records the bean, raises dirty bit 0x1 and schedules a rebind.
 * executeBindings then clears the flags without writing to any view, so the bean is held here but
 * drives nothing in the layout.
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
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

/**
 * Binding of one group in the group list. Variable 23 (teamInfo) is kept for the row; the
 * adapter fills the avatar and name itself.
 */
public class ItemTeamListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the two children are mapped by id. The root lands in slot 0 and is exposed as
        // llContainer.
        sViewsWithIds.put(R.id.iv_avatar, 1);
        sViewsWithIds.put(R.id.tv_team_name, 2);
    }

    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final TextView tvTeamName;

    @Nullable
    private TeamInfo mTeamInfo;
    /**
     * Bit 0x1 means teamInfo was set and bit 0x2 means a full rebind. The initial -1 sets them
     * all.
     */
    private long mDirtyFlags = -1L;

    public ItemTeamListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Three slots are filled: the container plus the two mapped children.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.llContainer = (LinearLayout) bindings[0];
        // Clears the root's marker tag before setRootTag stores this binding on it.
        this.llContainer.setTag(null);
        this.ivAvatar = (ImageView) bindings[1];
        this.tvTeamName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags rather than OR-ing them, which leaves just the full-rebind bit.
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
        // Id 23 is the only variable accepted. Any other id returns false and changes nothing.
        if (23 == variableId) {
            setTeamInfo((TeamInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setTeamInfo(@Nullable TeamInfo TeamInfo) {
        this.mTeamInfo = TeamInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 23 are notified before the rebind is scheduled.
        notifyPropertyChanged(23);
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
        // No view reads the bean, so the pass ends once the flags are cleared.
        TeamInfo teamInfo = mTeamInfo;
    }
}
