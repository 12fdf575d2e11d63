/*
 * Holds the views of one add-local-music row after a single mapping pass: slot 0 is the root
 * LinearLayout, and slots 1 to 3 are the check box, song name and artist name found by id. Those
 * three are public so the adapter can fill them directly. Nothing is observed, so binding only
 * clears the pending flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Binding of one song in the add-local-music list: its check box, name and artist, found by
 * id. The layout declares no variables; the adapter fills the views.
 */
public class ListItemAddLocalMusicBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot, in the order the constructor reads the fields back; slot 0
        // stays for the root, which needs no id.
        sViewsWithIds.put(R.id.check_box, 1);
        sViewsWithIds.put(R.id.song_name, 2);
        sViewsWithIds.put(R.id.artist_name, 3);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final TextView songName;
    @NonNull
    public final TextView artistName;
    private long mDirtyFlags = -1L;

    public ListItemAddLocalMusicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root and the three id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.checkBox = (CheckBox) bindings[1];
        this.songName = (TextView) bindings[2];
        this.artistName = (TextView) bindings[3];
        setRootTag(root);
        // invalidateAll marks the binding dirty and calls requestRebind, so executeBindings runs
        // once on a later frame.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit suffices because the layout declares no variables; the start value -1
            // was already non-zero.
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
        // Accepts every id and returns true without storing it; there is no field for it to go
        // into.
        boolean variableSet = true;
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
            // Taken and cleared under the lock, so a concurrent invalidateAll is not overwritten.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
