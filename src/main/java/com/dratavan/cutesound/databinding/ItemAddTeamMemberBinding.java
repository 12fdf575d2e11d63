/*
 * Fills one member row from a FamilyMemberInfo: setMemberInfo stores the object, marks bit 0x1
 * dirty, notifies property 18 and schedules a rebind. The later executeBindings pass copies the
 * icon into the avatar through ViewAdapter.setAvatarUrl, and the name and the "ID:"-prefixed
 * number into two TextViews. The three ImageViews found by id are only located here; no binding
 * code writes to them, so other code must set them through the public fields.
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

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

/**
 * Binding of one family member in the add-to-group picker. Variable 18 (memberInfo) shows
 * the member's avatar, name and id; the adapter handles the check mark and badges.
 */
public class ItemAddTeamMemberBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Ids only for views that no expression sets: iv_member_add, crown and iv_user_office_position
     * take slots 4, 5 and 6; the root and the three bound views fill slots 0 to 3 through their
     * tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_member_add, 4);
        sViewsWithIds.put(R.id.crown, 5);
        sViewsWithIds.put(R.id.iv_user_office_position, 6);
    }

    @NonNull
    public final LinearLayout llMemberLayout;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvErbanId;
    @NonNull
    public final ImageView ivMemberAdd;
    @NonNull
    public final ImageView crown;
    @NonNull
    public final ImageView ivUserOfficePosition;

    /**
     * Null until setMemberInfo is called; executeBindings treats null as no member.
     */
    @Nullable
    private FamilyMemberInfo mMemberInfo;
    /**
     * Bit 0x1 marks a new member and bit 0x2 a full rebind; the constructor's invalidateAll turns
     * the initial -1 into 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemAddTeamMemberBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root, the avatar, the name, the number and the three id-mapped
        // ImageViews.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.llMemberLayout = (LinearLayout) bindings[0];
        this.llMemberLayout.setTag(null);
        this.ivAvatar = (CircleImageView) bindings[1];
        // Bound views have their tags cleared after mapBindings finds them, which frees each tag
        // again.
        this.ivAvatar.setTag(null);
        this.tvName = (TextView) bindings[2];
        this.tvName.setTag(null);
        this.tvErbanId = (TextView) bindings[3];
        this.tvErbanId.setTag(null);
        this.ivMemberAdd = (ImageView) bindings[4];
        this.crown = (ImageView) bindings[5];
        this.ivUserOfficePosition = (ImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 only, so the next pass rebinds without implying a new member was set.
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
        // Any id other than 18 returns false and leaves the row untouched.
        if (18 == variableId) {
            setMemberInfo((FamilyMemberInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMemberInfo(@Nullable FamilyMemberInfo MemberInfo) {
        this.mMemberInfo = MemberInfo;
        synchronized (this) {
            // Setting bit 0x1 makes the next pass apply the new member even when no full rebind is
            // pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 18 changed.
        notifyPropertyChanged(18);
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
        // Taken after the flags are cleared, so a member set during a pass triggers another pass
        // rather than being lost.
        FamilyMemberInfo memberInfo = mMemberInfo;
        // Example: construction leaves 0x2 and setMemberInfo adds 0x1, giving 0x3; both values
        // pass the mask, so the first pass and every later set fill the views.
        if ((dirtyFlags & 0x3L) != 0) {
            String icon = memberInfo != null ? memberInfo.getIcon() : null;
            String memberName = memberInfo != null ? memberInfo.getName() : null;
            // The prefix is joined with the number from getErbanNo(), so a number 80123 shows as
            // "ID:80123"; with no member the text is null instead.
            String erbanNo = memberInfo != null ? "ID:" + memberInfo.getErbanNo() : null;
            ViewAdapter.setAvatarUrl(this.ivAvatar, icon);
            // TextViewBindingAdapter.setText skips the update when the text is unchanged, and a
            // null text empties the view.
            TextViewBindingAdapter.setText(this.tvName, memberName);
            TextViewBindingAdapter.setText(this.tvErbanId, erbanNo);
        }
    }
}
