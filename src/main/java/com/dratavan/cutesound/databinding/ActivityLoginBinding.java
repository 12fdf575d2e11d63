/*
 * Wires one shared click listener onto the login screen's ten tappable views and exposes the
 * remaining inputs and the logo by id. A screen calls setClick, or setVariable with id 4. Either
 * call stores the listener, sets dirty bit 0x1 and asks for a rebind. executeBindings later copies
 * and clears the flags under a lock. When bit 0x1 or the full-rebind bit 0x2 is set, it installs
 * the listener on all ten views.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;

/**
 * Binding of the login screen. Variable 4, the click listener, goes on every tappable view:
 * clear and show-password icons, get-code, login, forgot password, register, WeChat and QQ
 * sign-in and the two agreement links.
 */
public class ActivityLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only views without a binding expression need an id entry here. The ten click targets are
        // found through their binding tags instead, which is why they hold the low slots 1 to 10
        // and these ids start at 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_logo, 11);
        sViewsWithIds.put(R.id.et_phone, 12);
        sViewsWithIds.put(R.id.et_password, 13);
        sViewsWithIds.put(R.id.code_layout, 14);
        sViewsWithIds.put(R.id.et_code, 15);
    }

    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    public final ImageView ivClearPhone;
    @NonNull
    public final ImageView ivEyes;
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final SuperTextView stvLogin;
    @NonNull
    public final TextView tvForgetPwd;
    @NonNull
    public final TextView tvRegister;
    @NonNull
    public final ImageView ivWechatLogin;
    @NonNull
    public final ImageView ivQqLogin;
    @NonNull
    public final TextView tvAgreement2;
    @NonNull
    public final TextView tvPrivacy;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etPassword;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final EditText etCode;

    /**
     * Listener shared by every tappable view. It is null until set, and a null value is passed
     * through to each view's setOnClickListener.
     */
    @Nullable
    private View.OnClickListener mClick;
    /**
     * Bit 0x1 marks the listener as changed and bit 0x2 requests a full rebind. Starting at all
     * ones keeps the binding pending until the constructor narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClearPhone = (ImageView) bindings[1];
        // Each tagged view has its binding tag cleared after mapping. The id-only views below need
        // no clearing.
        this.ivClearPhone.setTag(null);
        this.ivEyes = (ImageView) bindings[2];
        this.ivEyes.setTag(null);
        this.btnGetCode = (Button) bindings[3];
        this.btnGetCode.setTag(null);
        this.stvLogin = (SuperTextView) bindings[4];
        this.stvLogin.setTag(null);
        this.tvForgetPwd = (TextView) bindings[5];
        this.tvForgetPwd.setTag(null);
        this.tvRegister = (TextView) bindings[6];
        this.tvRegister.setTag(null);
        this.ivWechatLogin = (ImageView) bindings[7];
        this.ivWechatLogin.setTag(null);
        this.ivQqLogin = (ImageView) bindings[8];
        this.ivQqLogin.setTag(null);
        this.tvAgreement2 = (TextView) bindings[9];
        this.tvAgreement2.setTag(null);
        this.tvPrivacy = (TextView) bindings[10];
        this.tvPrivacy.setTag(null);
        this.ivLogo = (ImageView) bindings[11];
        this.etPhone = (EditText) bindings[12];
        this.etPassword = (EditText) bindings[13];
        this.codeLayout = (LinearLayout) bindings[14];
        this.etCode = (EditText) bindings[15];
        setRootTag(root);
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
        // Only id 4 is accepted; any other id returns false, so the caller learns this layout has
        // no such variable. A value for id 4 that is not a View.OnClickListener fails the cast
        // with ClassCastException.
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
            // OR rather than assignment keeps any pending full-rebind bit, so a rebind already
            // queued is not lost.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 4 changed. The views themselves are
        // updated only when the rebind runs.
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
        // Mask 0x3 covers both causes. After the constructor the flags are 0x2, and after setClick
        // they are 0x1; in either case the listener is reapplied to all ten views. A pass with
        // flags 0 skips them.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClearPhone.setOnClickListener(click);
            this.ivEyes.setOnClickListener(click);
            this.btnGetCode.setOnClickListener(click);
            this.stvLogin.setOnClickListener(click);
            this.tvForgetPwd.setOnClickListener(click);
            this.tvRegister.setOnClickListener(click);
            this.ivWechatLogin.setOnClickListener(click);
            this.ivQqLogin.setOnClickListener(click);
            this.tvAgreement2.setOnClickListener(click);
            this.tvPrivacy.setOnClickListener(click);
        }
    }
}
