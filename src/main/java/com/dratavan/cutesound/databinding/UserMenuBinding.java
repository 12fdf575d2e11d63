/*
 * Binds a menu layout to a MeDataFragment presenter so that its header, item container, four text
 * items and footer all send clicks to the presenter's onMenuItemClick. setPresenter stores the
 * fragment, sets a dirty bit and requests a rebind. executeBindings then wraps the fragment in one
 * reused ClickHandler and sets it on all seven views, or sets null on all of them when no
 * presenter is set.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.coorchice.library.SuperTextView;

public class UserMenuBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViews;

    static {
        sIncludes = null;
        // No id map is given: all eight slots come from views the layout marks for binding, and
        // the constructor clears each one's tag.
        sViews = null;
    }
    // views
    @NonNull
    private final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    public final LinearLayout itemsLayout;
    @NonNull
    public final SuperTextView itemOne;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final SuperTextView itemThree;
    @NonNull
    public final SuperTextView itemTwo;
    @NonNull
    public final SuperTextView itemFour;
    @NonNull
    public final RelativeLayout footerLayout;
    // variables
    @Nullable
    private com.dratavan.cutesound.user.MeDataFragment mPresenter;
    // listeners
    @Nullable
    private com.dratavan.cutesound.databinding.UserMenuBinding.ClickHandler mPresenterClickHandler;

    public UserMenuBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 8 slots: the scroll root and the seven clickable views.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViews);
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.itemsLayout = (LinearLayout) bindings[3];
        this.itemsLayout.setTag(null);
        this.itemOne = (SuperTextView) bindings[7];
        this.itemOne.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[2];
        this.headerLayout.setTag(null);
        this.itemThree = (SuperTextView) bindings[5];
        this.itemThree.setTag(null);
        this.itemTwo = (SuperTextView) bindings[4];
        this.itemTwo.setTag(null);
        this.itemFour = (SuperTextView) bindings[6];
        this.itemFour.setTag(null);
        this.footerLayout = (RelativeLayout) bindings[1];
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit and 0x1 the presenter bit; executeBindings acts on
                // either through the 0x3 test.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 5 is the same id setPresenter passes to notifyPropertyChanged; any other id returns
        // false and stores nothing.
        if (5 == variableId) {
            setPresenter((com.dratavan.cutesound.user.MeDataFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed; the next pass then sets null listeners on all seven views.
     */
    public void setPresenter(@Nullable com.dratavan.cutesound.user.MeDataFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dratavan.cutesound.user.MeDataFragment presenter = mPresenter;
        // Stays null unless a presenter exists, and that null is what clears the listeners.
        com.dratavan.cutesound.databinding.UserMenuBinding.ClickHandler presenterClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // The handler is created on first use and kept in mPresenterClickHandler; later
                // passes only change its target. Example: a second setPresenter with another
                // fragment keeps the same handler instance, now pointing at the new fragment.
                if (presenter != null) {
                    // read presenter::onMenuItemClick()
                    presenterClickHandler = (((mPresenterClickHandler == null) ? (mPresenterClickHandler = new ClickHandler()) : mPresenterClickHandler).setValue(presenter));
                }
        }
        // A pass with neither bit set leaves the current listeners in place.
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemsLayout.setOnClickListener(presenterClickHandler);
            this.itemOne.setOnClickListener(presenterClickHandler);
            this.headerLayout.setOnClickListener(presenterClickHandler);
            this.itemThree.setOnClickListener(presenterClickHandler);
            this.itemTwo.setOnClickListener(presenterClickHandler);
            this.itemFour.setOnClickListener(presenterClickHandler);
            this.footerLayout.setOnClickListener(presenterClickHandler);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        /**
         * Target fragment; every view sharing this handler forwards its clicks to it.
         */
        private com.dratavan.cutesound.user.MeDataFragment value;
        /**
         * Returns this for a non-null value and null otherwise, so the result can go straight to
         * setOnClickListener; a null value is still stored as the target.
         */
        public ClickHandler setValue(com.dratavan.cutesound.user.MeDataFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view unchanged to onMenuItemClick; the target is set through
            // setValue before the handler is installed on any view.
            this.value.onMenuItemClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
