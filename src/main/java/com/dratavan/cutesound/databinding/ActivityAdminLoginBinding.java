/*
 * Binds the admin login layout from two variables, a click listener and a showClear flag, each
 * with its own dirty bit. This lets executeBindings update the listeners and the clear icon's
 * visibility independently. Each setter records its value, sets its bit under the lock and
 * schedules a rebind. executeBindings takes and clears the bits, then applies only the groups
 * whose bits are set. The phone field, the code field and the title bar are exposed for direct
 * use.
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

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

/**
 * Binding of the super-admin login screen (phone and SMS code). Variable 4, the click
 * listener, goes on the get-code and login buttons and the clear icon; variable 13 (showClear)
 * shows the clear icon of the code field.
 */
public class ActivityAdminLoginBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views without bound values take slots 4 to 6 by id; slots 1 to 3 are the views with
        // bindings, which are found by tag.
        sViewsWithIds.put(R.id.title_bar, 4);
        sViewsWithIds.put(R.id.et_phone, 5);
        sViewsWithIds.put(R.id.et_code, 6);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivClearCode;
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnLogin;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final EditText etCode;

    @Nullable
    private View.OnClickListener mClick;
    /**
     * Starts false, so the first bind hides the clear icon.
     */
    private boolean mShowClear;
    /**
     * Bits: 0x1 is the click listener, 0x2 is showClear and 0x4 is a full rebind.
     */
    private long mDirtyFlags = -1L;

    public ActivityAdminLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClearCode = (ImageView) bindings[1];
        this.ivClearCode.setTag(null);
        this.btnGetCode = (Button) bindings[2];
        this.btnGetCode.setTag(null);
        this.btnLogin = (Button) bindings[3];
        this.btnLogin.setTag(null);
        this.titleBar = (TitleBar) bindings[4];
        this.etPhone = (EditText) bindings[5];
        this.etCode = (EditText) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit 0x4 is part of both masks in executeBindings, so every view
            // binding runs.
            mDirtyFlags = 0x4L;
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
            setClick((View.OnClickListener) variable);
        } else if (13 == variableId) {
            // safeUnbox turns a null Boolean into false instead of throwing, so passing null hides
            // the icon.
            setShowClear(safeUnbox((Boolean) variable));
        } else {
            // Any other id is declined by returning false.
            variableSet = false;
        }
        return variableSet;
    }

    public void setClick(@Nullable View.OnClickListener Click) {
        this.mClick = Click;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setShowClear(boolean ShowClear) {
        this.mShowClear = ShowClear;
        synchronized (this) {
            // Set under the lock that executeBindings uses to read and clear the flags, so the
            // change is not lost if a bind is under way.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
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
        boolean showClear = mShowClear;
        // 0x5 covers the click listener or a full rebind: after setShowClear alone the flags are
        // 0x2, and 0x2 & 0x5 is 0, so the listeners are left as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivClearCode.setOnClickListener(click);
            this.btnGetCode.setOnClickListener(click);
            this.btnLogin.setOnClickListener(click);
        }

        // 0x6 covers showClear or a full rebind: after setClick alone, 0x1 & 0x6 is 0, so
        // visibility is not touched.
        if ((dirtyFlags & 0x6L) != 0) {
            // GONE rather than INVISIBLE, so the hidden icon takes no room in the layout.
            this.ivClearCode.setVisibility(showClear ? View.VISIBLE : View.GONE);
        }
    }
}
