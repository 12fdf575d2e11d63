/*
 * Attaches one click listener to a search hint and a confirm button, and exposes a title bar, a
 * sliding tab strip and its pager by id. setClick, or setVariable with id 4, stores the listener,
 * sets dirty bit 0x1 and requests a rebind. executeBindings copies and clears the flags under a
 * lock. It reapplies the listener to both views whenever bit 0x1 or the full-rebind bit 0x2 is
 * set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.SlidingTabLayout;

/**
 * Binding of the pick-friends-to-@ screen: friends / following / fans tabs over their pages,
 * the search hint and the confirm button. Variable 4, the click listener, goes on the search hint
 * and the confirm button.
 */
public class ActivityPublicChatHallAitFriendsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 belong to the tagged click targets, so the views found by id start at 3
        // and the array has six slots.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.view_pager, 5);
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView tvSearchHints;
    @NonNull
    public final Button btnConfirm;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final SlidingTabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    /**
     * The one listener both views share. Taps from either view reach the same instance, so the
     * listener must tell them apart by the View it receives.
     */
    @Nullable
    private View.OnClickListener mClick;
    private long mDirtyFlags = -1L;

    public ActivityPublicChatHallAitFriendsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSearchHints = (TextView) bindings[1];
        this.tvSearchHints.setTag(null);
        this.btnConfirm = (Button) bindings[2];
        this.btnConfirm.setTag(null);
        this.titleBar = (TitleBar) bindings[3];
        this.tabLayout = (SlidingTabLayout) bindings[4];
        this.viewPager = (ViewPager) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Full-rebind bit, kept apart from the listener's 0x1 so executeBindings can test both
            // with one mask.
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
            // OR rather than assignment, so a full rebind that is already pending stays pending.
            mDirtyFlags |= 0x1L;
        }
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
        // For example, the constructor leaves the flags at 0x2, and 0x2 & 0x3 = 2. The first pass
        // therefore installs whatever listener is set, null included.
        if ((dirtyFlags & 0x3L) != 0) {
            this.tvSearchHints.setOnClickListener(click);
            this.btnConfirm.setOnClickListener(click);
        }
    }
}
