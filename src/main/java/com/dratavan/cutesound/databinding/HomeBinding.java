/*
 * Holds typed references to the home screen's views (swipe container, app bar, banner, tab
 * indicator, view pager, list and entry cards) and binds one variable, a click listener, to four
 * of them. Setting the listener through setVariable or setClickListener records a dirty bit and
 * schedules a rebind. executeBindings then snapshots and clears the bits under the lock and
 * reassigns the listener on the rank card, KTV card, more button and background image. Views with
 * ids are placed by VIEWS_WITH_IDS, and the others by their binding tags.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.home.weight.CommonTabLayout;
import com.dratavan.cutesound.ui.widget.Banner;
import com.dratavan.cutesound.ui.widget.MyRv;

public class HomeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    /**
     * Written by setClickListener and read only by executeBindings.
     */
    @Nullable
    private View.OnClickListener clickListener;

    // Maps view ids to their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.swipe, 5);
        VIEWS_WITH_IDS.put(R.id.app_bar, 6);
        VIEWS_WITH_IDS.put(R.id.roll_view, 7);
        VIEWS_WITH_IDS.put(R.id.iv_rank, 8);
        VIEWS_WITH_IDS.put(R.id.iv_ktv, 9);
        VIEWS_WITH_IDS.put(R.id.tv_online_ktv, 10);
        VIEWS_WITH_IDS.put(R.id.tv_ktv_desc, 11);
        VIEWS_WITH_IDS.put(R.id.iv_home_rank, 12);
        VIEWS_WITH_IDS.put(R.id.tv_rank, 13);
        VIEWS_WITH_IDS.put(R.id.tv_rank_desc, 14);
        VIEWS_WITH_IDS.put(R.id.text, 15);
        VIEWS_WITH_IDS.put(R.id.recyclerView, 16);
        VIEWS_WITH_IDS.put(R.id.main_indicator, 17);
        VIEWS_WITH_IDS.put(R.id.main_viewpager, 18);
    }

    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final ConstraintLayout rankLayout;
    @NonNull
    public final ConstraintLayout ktvLayout;
    @NonNull
    public final SuperTextView moreButton;
    @NonNull
    public final ImageView homeRankImage;
    @NonNull
    public final ImageView ktvImage;
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final ImageView rankImage;
    @NonNull
    public final CommonTabLayout mainIndicator;
    @NonNull
    public final ViewPager mainViewPager;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final MyRv recyclerView;
    @NonNull
    public final Banner rollBanner;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView ktvDescText;
    @NonNull
    public final TextView onlineKtvText;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final TextView rankDescText;
    // Bit 0x1: click listener changed, bit 0x2: invalidate all
    private long dirtyFlags;

    public HomeBinding(@NonNull final DataBindingComponent component, @NonNull final View root) {
        super(component, root, 0);
        dirtyFlags = -1L;
        // The 19 slots cover indices 0 through 18. Indices 0 to 4 have no id entry and come from
        // the views' binding tags, which is why only those five views get setTag(null) after
        // capture.
        final Object[] bindings = mapBindings(component, root, 19, INCLUDES, HomeBinding.VIEWS_WITH_IDS);
        appBarLayout = (AppBarLayout) bindings[6];
        rankLayout = (ConstraintLayout) bindings[3];
        rankLayout.setTag(null);
        ktvLayout = (ConstraintLayout) bindings[4];
        ktvLayout.setTag(null);
        moreButton = (SuperTextView) bindings[2];
        moreButton.setTag(null);
        homeRankImage = (ImageView) bindings[12];
        ktvImage = (ImageView) bindings[9];
        backgroundImage = (ImageView) bindings[1];
        backgroundImage.setTag(null);
        rankImage = (ImageView) bindings[8];
        mainIndicator = (CommonTabLayout) bindings[17];
        mainViewPager = (ViewPager) bindings[18];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        recyclerView = (MyRv) bindings[16];
        rollBanner = (Banner) bindings[7];
        swipeRefresh = (SwipeRefreshLayout) bindings[5];
        titleText = (TextView) bindings[15];
        ktvDescText = (TextView) bindings[11];
        onlineKtvText = (TextView) bindings[10];
        rankText = (TextView) bindings[13];
        rankDescText = (TextView) bindings[14];
        setRootTag(root);
        // Overwrites the all-bits value from above with bit 0x2. The first pass therefore binds
        // whatever listener is set by then, or null if none is.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone still passes the 0x3 mask in executeBindings, so a full invalidate
            // rebinds the listener even if it never changed.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the click listener. Any other id returns false and leaves the binding
        // unchanged, and a value that is not an OnClickListener fails the cast.
        if (4 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        // The field is written outside the lock, which guards only the dirty bit. executeBindings
        // copies the field after taking its snapshot.
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        // Tells observers that variable id 4 changed, then schedules executeBindings. The listener
        // reaches the views only on that later pass, not during this call.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final View.OnClickListener clickListener = this.clickListener;
        // For example, flags of 0x1 after setClickListener give 0x1 & 0x3 = 0x1, so all four views
        // get the listener. A snapshot of 0 leaves them untouched.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            rankLayout.setOnClickListener(clickListener);
            ktvLayout.setOnClickListener(clickListener);
            moreButton.setOnClickListener(clickListener);
            backgroundImage.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so a field change never calls for a rebind.
        return false;
    }
}
