/*
 * Holds the views of a search page: a back icon, a text field with a clear icon, a search action
 * and a result list, looked up by id into a six-slot array. The layout binds nothing, so listeners
 * and text handling belong to the screen. The binding keeps only a single dirty bit, set by
 * invalidateAll and cleared by executeBindings.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;

/**
 * Binding of the friend search of the public chat hall: back, the search field with its
 * clear icon, the search button and the result list, all found by id. The layout declares no
 * variables.
 */
public class ActivityPublicChatHallSearchFriendsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids take slots 1 to 5 after the root at 0, and the casts in the constructor read the
        // same slots.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.search_edit, 2);
        sViewsWithIds.put(R.id.iv_clear_text, 3);
        sViewsWithIds.put(R.id.tv_search, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final EditText searchEdit;
    @NonNull
    public final ImageView ivClearText;
    @NonNull
    public final TextView tvSearch;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The flags are all ones at first, then 0x1 after invalidateAll. Either way hasPendingBindings
     * stays true until a pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityPublicChatHallSearchFriendsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        this.searchEdit = (EditText) bindings[2];
        this.ivClearText = (ImageView) bindings[3];
        this.tvSearch = (TextView) bindings[4];
        this.recyclerView = (RecyclerView) bindings[5];
        setRootTag(root);
        // Called from the constructor, so a newly built binding always has a rebind pending.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed inside the lock, so an invalidateAll that races with
        // this pass is not lost. With no bound values, nothing else runs.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
