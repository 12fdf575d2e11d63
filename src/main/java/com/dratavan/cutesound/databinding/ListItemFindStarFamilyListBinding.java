/*
 * Shows one row of the leading-families list from a FamilyRankItem. setViewmodel stores the item
 * and sets bit 0x1, and invalidateAll sets 0x2. When either bit is set, executeBindings copies
 * title and subtitle into the two TextViews and attaches a click listener that calls
 * openFamilyHome on that item. The item is not observed, so a later change of title or subtitle
 * shows only after another setViewmodel or invalidateAll.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.home.find.FamilyRankItem;

/**
 * Binding of one row of the leading-families list. Variable 28 (viewmodel) is the
 * FamilyRankItem: its title and subtitle, and a tap opens the family's home page.
 */
public class ListItemFindStarFamilyListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;

    @Nullable
    private FamilyRankItem mViewmodel;
    private long mDirtyFlags = -1L;

    public ListItemFindStarFamilyListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 0 observables: nothing is registered, so onFieldChange returns false and never triggers
        // a rebind.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (TextView) bindings[2];
        this.tvSubtitle.setTag(null);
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
        if (28 == variableId) {
            setViewmodel((FamilyRankItem) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewmodel(@Nullable FamilyRankItem Viewmodel) {
        // Stored without updateRegistration, since the row does not watch the item for changes.
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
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
        FamilyRankItem viewmodel = mViewmodel;
        // 0x3 covers both bits, so the first bind (flags start at -1) and every new item refresh
        // the row.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item or a null observable field gives null, which clears the text.
            String title = viewmodel != null && viewmodel.title != null ? viewmodel.title.get() : null;
            String subtitle = viewmodel != null && viewmodel.subtitle != null ? viewmodel.subtitle.get() : null;
            TextViewBindingAdapter.setText(this.tvTitle, title);
            TextViewBindingAdapter.setText(this.tvSubtitle, subtitle);
            // The item is copied into a final local, so the listener keeps the item it was bound
            // with even if mViewmodel is replaced later.
            final FamilyRankItem item = viewmodel;
            // With no item, any listener from an earlier bind is removed.
            this.mboundView0.setOnClickListener(item != null ? v -> item.openFamilyHome() : null);
        }
    }
}
