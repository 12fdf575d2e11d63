/*
 * Exposes the one TextView of a RelativeLayout row and binds nothing to it. Construction maps a
 * two-slot array, slot 0 for the root and slot 1 for the title, keeps both as fields and queues a
 * rebind that only resets the dirty flag; the title text is set through tvMusicTitle from outside.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Binding of the title row of the music player list (included by MusicPlayerBinding). The
 * layout declares no variables.
 */
public class EmptyMusicBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The title is the only view found by id; the root comes from its binding tag, cleared in
        // the constructor.
        sViewsWithIds.put(R.id.tv_music_title, 1);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final TextView tvMusicTitle;
    /**
     * Begins as all ones and is narrowed to 0x1 by invalidateAll() in the constructor.
     */
    private long mDirtyFlags = -1L;

    public EmptyMusicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMusicTitle = (TextView) bindings[1];
        // Lets DataBindingUtil.getBinding() find this object from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // There is no variable to store, so the value passed in is dropped for every id.
        return variableSet;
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
    }
}
