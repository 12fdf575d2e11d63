/*
 * Keeps the forgotten-password screen's root LinearLayout, the two buttons that carry the click
 * expression and four id-only views. It applies one variable, the click listener, through a
 * two-bit mask: 0x1 for setClick and 0x2 for invalidateAll. setClick stores the listener, sets its
 * bit, notifies property id 4 and requests a rebind. executeBindings clears the mask and puts the
 * listener on both buttons when either bit is set; reading the fields and submitting are left to
 * the activity.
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
 * Binding of the forgotten-password screen: phone, SMS code with its get-code button, the
 * new password and the confirm button. Variable 4, the click listener, goes on both buttons.
 */
public class ActivityForgetPswBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views take slots 3 to 6, after the two buttons in slots 1 and 2.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.et_phone, 4);
        sViewsWithIds.put(R.id.et_code, 5);
        sViewsWithIds.put(R.id.et_password, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etPassword;

    @Nullable
    private View.OnClickListener mClick;
    private long mDirtyFlags = -1L;

    public ActivityForgetPswBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 7 is one past the highest slot, 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.btnGetCode = (Button) bindings[1];
        // Clears the plain tag of each expression-bound button once mapBindings has matched it.
        this.btnGetCode.setTag(null);
        this.btnConfirm = (Button) bindings[2];
        this.btnConfirm.setTag(null);
        this.titleBar = (TitleBar) bindings[3];
        this.etPhone = (EditText) bindings[4];
        this.etCode = (EditText) bindings[5];
        this.etPassword = (EditText) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 belongs to no variable but is part of the mask in executeBindings, so the first
            // pass sets the listeners even if setClick was never called; in that case both get
            // null.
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
        // Any other id returns false; a value that is not a listener fails the cast.
        if (4 == variableId) {
            setClick((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            // ORing keeps a pending 0x2, so a full rebind is not lost.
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
        // Both buttons share one listener, so it must tell them apart by the View passed to
        // onClick. Example: after the constructor the mask is 0x2, 0x2 & 0x3 is nonzero, and both
        // buttons receive the current listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnGetCode.setOnClickListener(click);
            this.btnConfirm.setOnClickListener(click);
        }
    }
}
