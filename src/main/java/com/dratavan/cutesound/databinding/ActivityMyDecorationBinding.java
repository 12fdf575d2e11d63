/*
 * Holds the views of a tabbed page, looked up into a ten-slot array: a back icon, a tab indicator
 * over a pager, a price row, and a stub for a view inflated on demand. The stub is wrapped in a
 * ViewStubProxy linked to this binding, so code reaches the inflated view or its binding through
 * the proxy rather than through the stub. The layout carries no expressions, so invalidateAll and
 * executeBindings only set and clear one dirty bit.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

/**
 * Binding of "my decorations" (garage and headwear): back, tabs, pages, the price row with
 * its buy / renew button, and the stub of the car preview overlay, all found by id. The layout
 * declares no variables; the screen sets its own listeners.
 */
public class ActivityMyDecorationBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids fill slots 1 to 9 in layout order. The stub's slot 9 is read as a ViewStub and
        // wrapped instead of kept raw.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_head, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.magic_indicator, 3);
        sViewsWithIds.put(R.id.view_pager, 4);
        sViewsWithIds.put(R.id.ll_price, 5);
        sViewsWithIds.put(R.id.tv_price, 6);
        sViewsWithIds.put(R.id.tv_days, 7);
        sViewsWithIds.put(R.id.tv_buy, 8);
        sViewsWithIds.put(R.id.view_stub, 9);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    public final LinearLayout llHead;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout llPrice;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final TextView tvBuy;
    /**
     * Before inflation the proxy holds only the stub. A ViewStub removes itself from the tree when
     * inflated, so the proxy is the stable handle to the view that replaces it.
     */
    @NonNull
    public final ViewStubProxy viewStub;
    private long mDirtyFlags = -1L;

    public ActivityMyDecorationBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.llHead = (LinearLayout) bindings[1];
        this.ivBack = (ImageView) bindings[2];
        this.magicIndicator = (MagicIndicator) bindings[3];
        this.viewPager = (ViewPager) bindings[4];
        this.llPrice = (LinearLayout) bindings[5];
        this.tvPrice = (TextView) bindings[6];
        this.tvDays = (TextView) bindings[7];
        this.tvBuy = (TextView) bindings[8];
        this.viewStub = new ViewStubProxy((ViewStub) bindings[9]);
        // Linking the proxy to this binding lets it attach the inflated layout's binding, if there
        // is one, to this binding when the stub inflates.
        this.viewStub.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses; it marks a pending rebind.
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
