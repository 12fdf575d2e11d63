/*
 * Binds a FindViewModel to a banner, a row of four panel slots and an advert list, with two more
 * views found by id and left to the caller. setViewmodel() stores the model and sets bit 0x100.
 * Each of the model's eight watched observables owns a local slot 0 to 7, and when one changes,
 * onFieldChange() sets its bit 0x1 to 0x80 and a rebind is queued. executeBindings() then
 * re-registers all eight, reads their current values and rewrites all bound views, so the bits
 * only trigger a pass and never limit what it touches.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.home.find.FindAdvItem;
import com.dratavan.cutesound.home.find.FindPanelItem;
import com.dratavan.cutesound.home.find.FindViewModel;
import com.jude.rollviewpager.RollPagerView;

/**
 * Binding of the discover page. Variable 28 (viewmodel) is the FindViewModel: its four panel
 * slots, the advert list (shown in the list and, when showBanner is set, in the banner) and the
 * visibility flags. Those observable fields are watched, so a FindModel response that fills them
 * redraws the page. The public-hall message list and the @ tip are driven by the fragment.
 */
public class FragmentFindBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the message list and tip use ids, at slots 16 and 17; slots 0 to 15 are tagged
        // views, which is why those have their tags cleared.
        sViewsWithIds.put(R.id.hall_message_list, 16);
        sViewsWithIds.put(R.id.ait_tip, 17);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final RollPagerView rollView;
    @NonNull
    public final LinearLayout llPanels;
    @NonNull
    public final LinearLayout llPanel1;
    @NonNull
    public final ImageView ivPanel1;
    @NonNull
    public final TextView tvPanel1;
    @NonNull
    public final LinearLayout llPanel2;
    @NonNull
    public final ImageView ivPanel2;
    @NonNull
    public final TextView tvPanel2;
    @NonNull
    public final LinearLayout llPanel3;
    @NonNull
    public final ImageView ivPanel3;
    @NonNull
    public final TextView tvPanel3;
    @NonNull
    public final LinearLayout llPanel4;
    @NonNull
    public final ImageView ivPanel4;
    @NonNull
    public final TextView tvPanel4;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final RecyclerView hallMessageList;
    @NonNull
    public final TextView aitTip;

    @Nullable
    private FindViewModel mViewmodel;
    /**
     * Bit layout: 0x1 to 0x80 for the watched fields in slot order, 0x100 for the view model
     * itself, 0x200 for invalidateAll().
     */
    private long mDirtyFlags = -1L;

    public FragmentFindBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 reserves one listener slot per watched observable, matching the indexes used by
        // updateRegistration() and onFieldChange().
        super(bindingComponent, root, 8);
        // 18 slots: root, banner, panel row, three views for each of the four panels, the advert
        // list, then the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rollView = (RollPagerView) bindings[1];
        this.rollView.setTag(null);
        this.llPanels = (LinearLayout) bindings[2];
        this.llPanels.setTag(null);
        this.llPanel1 = (LinearLayout) bindings[3];
        this.llPanel1.setTag(null);
        this.ivPanel1 = (ImageView) bindings[4];
        this.ivPanel1.setTag(null);
        this.tvPanel1 = (TextView) bindings[5];
        this.tvPanel1.setTag(null);
        this.llPanel2 = (LinearLayout) bindings[6];
        this.llPanel2.setTag(null);
        this.ivPanel2 = (ImageView) bindings[7];
        this.ivPanel2.setTag(null);
        this.tvPanel2 = (TextView) bindings[8];
        this.tvPanel2.setTag(null);
        this.llPanel3 = (LinearLayout) bindings[9];
        this.llPanel3.setTag(null);
        this.ivPanel3 = (ImageView) bindings[10];
        this.ivPanel3.setTag(null);
        this.tvPanel3 = (TextView) bindings[11];
        this.tvPanel3.setTag(null);
        this.llPanel4 = (LinearLayout) bindings[12];
        this.llPanel4.setTag(null);
        this.ivPanel4 = (ImageView) bindings[13];
        this.ivPanel4.setTag(null);
        this.tvPanel4 = (TextView) bindings[14];
        this.tvPanel4.setTag(null);
        this.recyclerView = (RecyclerView) bindings[15];
        this.recyclerView.setTag(null);
        this.hallMessageList = (RecyclerView) bindings[16];
        this.aitTip = (TextView) bindings[17];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A bit of its own that no observable sets; being non-zero, it keeps
            // hasPendingBindings() true until the first pass.
            mDirtyFlags = 0x200L;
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
            // A value that is not a FindViewModel fails this cast; null is accepted and blanks the
            // page on the next pass.
            setViewmodel((FindViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewmodel(@Nullable FindViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // executeBindings() does not test this bit; it only keeps hasPendingBindings() true
            // until the pass runs.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the whole-object change that ObservableField.set() and list mutations
        // report; other ids are ignored, so no bit is set and no rebind follows. Returning true
        // makes the library queue a rebind.
        switch (localFieldId) {
            case 0:
                if (fieldId == 0) {
                    synchronized (this) {
                        // Example: panelVisible.set(true) arrives here as slot 0, field 0; the bit
                        // becomes 0x1, and true asks the caller to queue a rebind.
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
                return false;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
                return false;
        }
        // Slots above 7 do not exist; anything else is not a change this binding watches.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FindViewModel viewmodel = mViewmodel;
        Boolean panelVisible = null;
        FindPanelItem panelOne = null;
        FindPanelItem panelTwo = null;
        FindPanelItem panelThree = null;
        FindPanelItem panelFour = null;
        Boolean advVisible = null;
        ObservableArrayList<FindAdvItem> advs = null;
        Boolean showBanner = null;
        // Every pass reads all watched fields: a change of any one of them redraws the whole page.
        if (viewmodel != null) {
            // Each call moves listener slot i onto the given observable and drops the one left
            // from an earlier model, so swapping models stops updates from the old one.
            updateRegistration(0, viewmodel.panelVisible);
            updateRegistration(1, viewmodel.panelOne);
            updateRegistration(2, viewmodel.panelTwo);
            updateRegistration(3, viewmodel.panelThree);
            updateRegistration(4, viewmodel.panelFour);
            updateRegistration(5, viewmodel.advVisible);
            updateRegistration(6, viewmodel.advs);
            updateRegistration(7, viewmodel.showBanner);
            // get() on these fields may return null; the Booleans are unboxed with safeUnbox
            // below, and null panel items go to bindPanel.
            panelVisible = viewmodel.panelVisible.get();
            panelOne = viewmodel.panelOne.get();
            panelTwo = viewmodel.panelTwo.get();
            panelThree = viewmodel.panelThree.get();
            panelFour = viewmodel.panelFour.get();
            advVisible = viewmodel.advVisible.get();
            // The list itself is passed on, not a copy, so both adapters below receive the same
            // instance.
            advs = viewmodel.advs;
            showBanner = viewmodel.showBanner.get();
        } else {
            // With no model, every slot is released; the locals stay null, so all flags read false
            // and every panel is blanked.
            for (int i = 0; i < 8; i++) {
                unregisterFrom(i);
            }
        }
        // The panel row waits for the first response; an unset flag counts as hidden.
        this.llPanels.setVisibility(safeUnbox(panelVisible) ? View.VISIBLE : View.GONE);
        bindPanel(this.llPanel1, this.ivPanel1, this.tvPanel1, panelOne);
        bindPanel(this.llPanel2, this.ivPanel2, this.tvPanel2, panelTwo);
        bindPanel(this.llPanel3, this.ivPanel3, this.tvPanel3, panelThree);
        bindPanel(this.llPanel4, this.ivPanel4, this.tvPanel4, panelFour);
        // Null or false hides the list with GONE, which removes its space, unlike the panels,
        // which keep theirs.
        this.recyclerView.setVisibility(safeUnbox(advVisible) ? View.VISIBLE : View.GONE);
        ViewAdapter.setItems(this.recyclerView, advs);
        this.rollView.setVisibility(safeUnbox(showBanner) ? View.VISIBLE : View.GONE);
        // The banner is given the same advs list as recyclerView; showBanner only decides whether
        // it shows.
        ViewAdapter.setPagerItems(this.rollView, advs);
    }

    /**
     * One panel slot: hidden (keeping its place) until an item marks it visible, then its icon, name
     * and click.
     */
    private static void bindPanel(View container, ImageView icon, TextView name, @Nullable FindPanelItem item) {
        // Only the item's own observables are read here. They are not registered, so changing
        // icon, name, visible or click on a shown item does not redraw until one of the eight
        // watched fields changes or the model is set again.
        boolean visible = item != null && item.visible.get();
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        ViewAdapter.setNomalUrl(icon, item != null ? item.icon.get() : null);
        TextViewBindingAdapter.setText(name, item != null ? item.name.get() : null);
        final FindPanelItem.PanelClickListener listener = item != null ? item.clickListener.get() : null;
        // A new lambda wraps the listener on each pass; a null item or listener removes the click
        // from the slot.
        container.setOnClickListener(listener != null ? v -> listener.onClick() : null);
    }
}
