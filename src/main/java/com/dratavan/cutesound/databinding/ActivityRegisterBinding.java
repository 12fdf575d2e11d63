/*
 * Attaches one click listener to five controls of a sign-up form, and exposes the title bar, three
 * text inputs and a divider by id. setClick, or setVariable with id 4, stores the listener, sets
 * dirty bit 0x1 and requests a rebind. executeBindings copies and clears the flags under a lock.
 * If bit 0x1 or the full-rebind bit 0x2 is set, it installs the listener on all five controls.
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
import com.dratavan.cutesound.base.TitleBar;

/**
 * Binding of the phone registration screen. Variable 4, the click listener, goes on the
 * clear-code and show-password icons, the get-code and register buttons and the agreement link.
 */
public class ActivityRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The five click targets take slots 1 to 5 through their binding tags. The id lookups
        // therefore begin at 6, and mapBindings needs eleven slots.
        sViewsWithIds.put(R.id.title_bar, 6);
        sViewsWithIds.put(R.id.et_phone, 7);
        sViewsWithIds.put(R.id.et_code, 8);
        sViewsWithIds.put(R.id.code_line, 9);
        sViewsWithIds.put(R.id.et_password, 10);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivClearCode;
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final ImageView ivEyes;
    @NonNull
    public final Button btnRegist;
    @NonNull
    public final TextView tvAgreement;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etCode;
    /**
     * Declared as a plain View, so whatever view type the layout uses for this id passes the cast.
     */
    @NonNull
    public final View codeLine;
    @NonNull
    public final EditText etPassword;

    /**
     * Listener shared by the five controls. It is null until setClick runs, yet the first pass
     * still applies it.
     */
    @Nullable
    private View.OnClickListener mClick;
    private long mDirtyFlags = -1L;

    public ActivityRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClearCode = (ImageView) bindings[1];
        this.ivClearCode.setTag(null);
        this.btnGetCode = (Button) bindings[2];
        this.btnGetCode.setTag(null);
        this.ivEyes = (ImageView) bindings[3];
        this.ivEyes.setTag(null);
        this.btnRegist = (Button) bindings[4];
        this.btnRegist.setTag(null);
        this.tvAgreement = (TextView) bindings[5];
        // Each of the five tagged views has its binding tag cleared after lookup. The id-only
        // views need no clearing and are left alone.
        this.tvAgreement.setTag(null);
        this.titleBar = (TitleBar) bindings[6];
        this.etPhone = (EditText) bindings[7];
        this.etCode = (EditText) bindings[8];
        this.codeLine = (View) bindings[9];
        this.etPassword = (EditText) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full-rebind bit; bit 0x1 is reserved for the listener.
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
        // Id 4 is the only variable, so other ids return false. A value for id 4 that is not a
        // View.OnClickListener fails the cast.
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
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 4 changed. The views are updated only
        // later, when the rebind runs.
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
        // For example, setClick(l) after the first pass leaves the flags at 0x1, and 0x1 & 0x3 =
        // 1, so all five controls get l. A pass with flags 0 leaves them as they are.
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClearCode.setOnClickListener(click);
            this.btnGetCode.setOnClickListener(click);
            this.ivEyes.setOnClickListener(click);
            this.btnRegist.setOnClickListener(click);
            this.tvAgreement.setOnClickListener(click);
        }
    }
}
