/*
 * Binds the profile-completion layout. One click listener is stored and flagged dirty, whether it
 * arrives through setVariable with id 4 or through setClick directly. The next executeBindings
 * applies it to four views, while the nick and invite-code fields are only exposed for reading.
 * The flag word records what changed since the last bind, so a rebind touches only the views that
 * depend on it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;

/**
 * Binding of the profile-completion screen (avatar, nick, birthday, invite code). Variable 4,
 * the click listener, goes on the back icon, the avatar, the birthday row and the OK button.
 */
public class ActivityAddinfo2Binding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the two edit fields are found by id, in slots 5 and 6; slots 1 to 4 hold the views
        // with bound listeners, which are located by tag.
        sViewsWithIds.put(R.id.et_nick, 5);
        sViewsWithIds.put(R.id.et_invite_code, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final CircleImageView civAvatar;
    @NonNull
    public final TextView tvBirth;
    @NonNull
    public final Button okBtn;
    @NonNull
    public final EditText etNick;
    @NonNull
    public final EditText etInviteCode;

    @Nullable
    private View.OnClickListener mClick;
    /**
     * Bit 0x1 marks a new click listener and bit 0x2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityAddinfo2Binding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        // Each bound view's tag is cleared once the view has been found.
        this.ivBack.setTag(null);
        this.civAvatar = (CircleImageView) bindings[2];
        this.civAvatar.setTag(null);
        this.tvBirth = (TextView) bindings[3];
        this.tvBirth.setTag(null);
        this.okBtn = (Button) bindings[4];
        this.okBtn.setTag(null);
        this.etNick = (EditText) bindings[5];
        this.etInviteCode = (EditText) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which the 0x3 mask in executeBindings still catches.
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
            // The cast throws ClassCastException when variable 4 is not a View.OnClickListener;
            // null passes through and removes the listeners on the next bind.
            setClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        // The bit is set under the same lock that executeBindings uses, so a change made while a
        // bind is running is kept for the next bind.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property 4 that it changed, then schedules executeBindings rather
        // than running it now.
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
        // Read after the flags are taken; a setClick that lands in between is applied now and
        // applied again on its own rebind.
        View.OnClickListener click = mClick;
        // After setClick alone the flags are 0x1, and 0x1 & 0x3 is non-zero, so all four views get
        // the listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivBack.setOnClickListener(click);
            this.civAvatar.setOnClickListener(click);
            this.tvBirth.setOnClickListener(click);
            this.okBtn.setOnClickListener(click);
        }
    }
}
