/*
 * Wraps an inflated family-plaza layout and gives typed, final references to its refresh
 * container, search bar, banner pager, family list and footer texts. The constructor collects the
 * views in one mapBindings pass over the root and then casts each array slot to its field. Views
 * with ids get their slot from VIEWS_WITH_IDS. No variables or observable fields are bound, so the
 * rebind pass only clears the pending flag.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.ui.widget.RectLayout;

public class FamilyPlazaBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.item_my_family, 2);
        VIEWS_WITH_IDS.put(R.id.srl_refresh_container, 3);
        VIEWS_WITH_IDS.put(R.id.search_bar, 4);
        VIEWS_WITH_IDS.put(R.id.icon_search, 5);
        VIEWS_WITH_IDS.put(R.id.rl_banner, 6);
        VIEWS_WITH_IDS.put(R.id.rpv_family_plaza, 7);
        VIEWS_WITH_IDS.put(R.id.family_create, 8);
        VIEWS_WITH_IDS.put(R.id.ll_family_container, 9);
        VIEWS_WITH_IDS.put(R.id.rv_list, 10);
        VIEWS_WITH_IDS.put(R.id.tv_get_more, 11);
        VIEWS_WITH_IDS.put(R.id.tv_customer_service_hotline, 12);
    }

    @NonNull
    public final LinearLayout familyCreateLayout;
    @NonNull
    public final ImageView searchIconImage;
    @Nullable
    public final View myFamilyItem;
    @NonNull
    public final LinearLayout familyContainerLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RectLayout bannerLayout;
    @NonNull
    public final RollPagerView bannerRollView;
    @NonNull
    public final RecyclerView listRecyclerView;
    @NonNull
    public final RelativeLayout searchBarLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final TextView customerServiceHotlineText;
    @NonNull
    public final TextView getMoreText;
    private long dirtyFlags;

    public FamilyPlazaBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // The array length 13 is one past the highest mapped index, 12. A view mapped at a higher
        // index needs this count raised, or its slot falls outside the array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, FamilyPlazaBinding.VIEWS_WITH_IDS);
        this.familyCreateLayout = (LinearLayout) bindings[8];
        this.searchIconImage = (ImageView) bindings[5];
        // This field is declared nullable, so callers check it before use. It is kept as a plain
        // View rather than a specific widget type.
        this.myFamilyItem = (View) bindings[2];
        this.familyContainerLayout = (LinearLayout) bindings[9];
        // Slots 0 and 1 have no entry in VIEWS_WITH_IDS, so mapBindings fills them from the views'
        // data-binding tags. The tag is cleared once the reference is held.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag((Object) null);
        this.bannerLayout = (RectLayout) bindings[6];
        this.bannerRollView = (RollPagerView) bindings[7];
        this.listRecyclerView = (RecyclerView) bindings[10];
        this.searchBarLayout = (RelativeLayout) bindings[4];
        this.refreshLayout = (SwipeRefreshLayout) bindings[3];
        this.customerServiceHotlineText = (TextView) bindings[12];
        this.getMoreText = (TextView) bindings[11];
        this.setRootTag(root);
        // Replaces the all-bits start value with the single invalidate bit and schedules the first
        // rebind.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag this binding sets, and any nonzero value makes
            // hasPendingBindings report true.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean b = true;
        return b;
    }

    @Override
    protected void executeBindings() {
        // The flag is read and reset under the same lock invalidateAll takes. An invalidate that
        // arrives during this pass therefore sets the flag again and is not lost.
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
