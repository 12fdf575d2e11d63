/*
 * Gives typed access to the views of a phone registration layout with a code field and register
 * buttons, and implements the data-binding hooks for it. The constructor has mapBindings fill a
 * nine-slot array and casts each slot into a final field, then schedules a first rebind. Rebinding
 * only clears the dirty flags and updates no view.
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
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;

public class PhoneRegisterBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button btnGetCode;
    @NonNull
    public final Button btnRegist;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final EditText etCode;
    @NonNull
    public final EditText etPhone;
    @NonNull
    public final LinearLayout llTextContainer;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView text;
    @NonNull
    public final TitleBar titleBar;
    @Nullable
    private View.OnClickListener clickListener;
    private long mDirtyFlags;

    public PhoneRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Starts with every bit set so the binding counts as pending during construction. The
        // invalidateAll call at the end then replaces the value with 2.
        this.mDirtyFlags = -1L;

        // Nine slots: slot 0 is the root, and slots 1 to 8 are filled by matching the layout ids
        // in sViewsWithIds. This count must stay above the largest index in that table.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.btnGetCode = (Button) bindings[5];
        this.btnRegist = (Button) bindings[6];
        this.codeLayout = (LinearLayout) bindings[3];
        this.etCode = (EditText) bindings[4];
        this.etPhone = (EditText) bindings[2];
        this.llTextContainer = (LinearLayout) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.text = (TextView) bindings[7];
        this.titleBar = (TitleBar) bindings[1];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 4, the click listener, is accepted; any other id returns false so the
        // caller learns the layout has no such variable. A non-listener passed with id 4 makes the
        // cast throw.
        if (4 != variableId) {
            variableSet = false;
        } else {
            this.setClickListener((View.OnClickListener) variable);
        }

        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // Only stores the listener. It sets no dirty bit and requests no rebind.
        this.clickListener = ClickListener;
    }

    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Takes and clears the flags under the lock, so a change made after this point marks
            // the binding pending again. Nothing here reads the copy.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.et_phone, 2);
        sViewsWithIds.put(R.id.code_layout, 3);
        sViewsWithIds.put(R.id.et_code, 4);
        sViewsWithIds.put(R.id.btn_get_code, 5);
        sViewsWithIds.put(R.id.btn_regist, 6);
        sViewsWithIds.put(R.id.text, 7);
        sViewsWithIds.put(R.id.ll_text, 8);
    }
}
