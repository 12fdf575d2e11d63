/*
 * Places one click listener on a commit button and a forgot-password text, and exposes the title
 * bar and three password inputs by id. The listener comes in through setClickListener or
 * setVariable with id 4. Either call sets dirty bit 0x1 and requests a rebind. executeBindings
 * then copies and clears the flags under a lock. When bit 0x1 or the full-rebind bit 0x2 is set,
 * it gives both views the listener.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.PasswordInputView;

/**
 * Binding of the login / payment password screen: the old, new and confirmation inputs and
 * the commit and forgot-password buttons. Variable 4, the click listener, goes on both buttons.
 */
public class ActivityModifyPwdBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The two tappable views take slots 1 and 2 through their binding tags, so the id-mapped
        // views start at slot 3.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.old_pwd_input, 4);
        sViewsWithIds.put(R.id.new_pwd_input, 5);
        sViewsWithIds.put(R.id.confirm_pwd_input, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView forgetButton;
    @NonNull
    public final Button btnCommit;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final PasswordInputView oldPwdInput;
    @NonNull
    public final PasswordInputView newPwdInput;
    @NonNull
    public final PasswordInputView confirmPwdInput;

    /**
     * Shared by both buttons. It may be null, in which case null is handed to setOnClickListener
     * for each button.
     */
    @Nullable
    private View.OnClickListener mClickListener;
    private long mDirtyFlags = -1L;

    public ActivityModifyPwdBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.forgetButton = (TextView) bindings[1];
        // Clears the binding tag on each tagged view once mapBindings has used it.
        this.forgetButton.setTag(null);
        this.btnCommit = (Button) bindings[2];
        this.btnCommit.setTag(null);
        this.titleBar = (TitleBar) bindings[3];
        this.oldPwdInput = (PasswordInputView) bindings[4];
        this.newPwdInput = (PasswordInputView) bindings[5];
        this.confirmPwdInput = (PasswordInputView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit here, one above the listener's 0x1. The first pass
            // therefore always applies the listener, even while it is still null.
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
        // Any id other than 4 is refused with false. A value for id 4 that is not a
        // View.OnClickListener fails the cast.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        // Schedules executeBindings instead of setting the listeners right away. If
        // setClickListener is called twice before the pass runs, only the second listener is
        // applied.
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
        View.OnClickListener clickListener = mClickListener;
        // For example, after setClickListener the flags are 0x1, and 0x1 & 0x3 = 1, so both views
        // receive the listener. With flags 0 neither view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            this.forgetButton.setOnClickListener(clickListener);
            this.btnCommit.setOnClickListener(clickListener);
        }
    }
}
