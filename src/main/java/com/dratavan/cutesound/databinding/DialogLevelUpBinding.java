/*
 * Binds one boolean to a single TextView in a dialog whose other four views are found by id and
 * left to the caller. setIsExper() or setVariable(9, ...) stores the value, marks bit 0x1 and
 * schedules a rebind; invalidateAll() marks bit 0x2. executeBindings() clears the flags and
 * rewrites the text when either bit was set, so hasPendingBindings() is true until that pass has
 * run.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Binding of the level-up dialog. Variable 9 (isExper) picks the kind of level the header
 * names: the experience level when true, the charm level otherwise.
 */
public class DialogLevelUpBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_rotate, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvLevelType;
    @NonNull
    public final ImageView ivRotate;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final ImageView ivClose;

    private boolean mIsExper;
    private long mDirtyFlags = -1L;

    public DialogLevelUpBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root and tvLevelType, slots 0 and 1, are found by binding tag, which is
        // why both have their tags cleared; the other four come from the ids listed above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvLevelType = (TextView) bindings[1];
        this.tvLevelType.setTag(null);
        this.ivRotate = (ImageView) bindings[2];
        this.tvTitle = (TextView) bindings[3];
        this.tvContent = (TextView) bindings[4];
        this.ivClose = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means redraw everything; 0x1 is kept for isExper.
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
        if (9 == variableId) {
            // safeUnbox turns a null Boolean into false, so passing null shows the charm text; any
            // other id leaves state alone and returns false.
            setIsExper(safeUnbox((Boolean) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsExper(boolean IsExper) {
        this.mIsExper = IsExper;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding, under id 9, that the value changed, before the rebind
        // is queued.
        notifyPropertyChanged(9);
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
        boolean isExper = mIsExper;
        // Masks both bits: after setIsExper(true) the flags are 0x1, 0x1 & 0x3 is non-zero, and
        // the text is taken from the true branch.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvLevelType.setText(isExper ? "经验等级" : "魅力等级");
        }
    }
}
