/*
 * Sets the decoration store's click listeners and visibilities from three variables through a
 * four-bit dirty mask: 0x1 for presenter, 0x2 for tabPosition, 0x4 for isSelf and 0x8 for
 * invalidateAll. Each setter stores its value, ORs in its bit, notifies its property id and
 * requests a rebind. executeBindings then snapshots and clears the mask and reapplies only the
 * groups whose bits are set. Six views carry expressions in slots 1 to 6; eleven more are found by
 * id in slots 7 to 17 for the activity to drive.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Binding of the decoration store. Variable 1 (presenter) takes the taps on back, edit, buy
 * and the two send buttons; variable 12 (isSelf) shows the "my decorations" entry and the buy
 * button only in the user's own store, the give-to-this-user button only in another's; variable
 * 19 (tabPosition) shows the avatar preview on the headwear tab (1).
 */
public class ActivityDecorationStoreBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-only views start at slot 7 because slots 1 to 6 belong to the views that carry
        // expressions.
        sViewsWithIds.put(R.id.status_bar_view, 7);
        sViewsWithIds.put(R.id.ll_title, 8);
        sViewsWithIds.put(R.id.magic_indicator, 9);
        sViewsWithIds.put(R.id.iv_avatar, 10);
        sViewsWithIds.put(R.id.iv_headwear, 11);
        sViewsWithIds.put(R.id.view_pager, 12);
        sViewsWithIds.put(R.id.tv_price, 13);
        sViewsWithIds.put(R.id.tv_days, 14);
        sViewsWithIds.put(R.id.layout_car_preview, 15);
        sViewsWithIds.put(R.id.svga_image_view, 16);
        sViewsWithIds.put(R.id.btn_close_preview, 17);
    }

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final LinearLayout llHeadwearPreview;
    @NonNull
    public final TextView tvGoSend;
    @NonNull
    public final TextView tvSend;
    @NonNull
    public final TextView tvBuy;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final CircleImageView ivAvatar;
    @NonNull
    public final ImageView ivHeadwear;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvDays;
    @NonNull
    public final FrameLayout layoutCarPreview;
    @NonNull
    public final SVGAImageView svgaImageView;
    @NonNull
    public final ImageView btnClosePreview;

    @Nullable
    private View.OnClickListener mPresenter;
    /**
     * Defaults to 0, which hides the headwear preview on the first pass until the tab is set to 1.
     */
    private int mTabPosition;
    /**
     * Defaults to false, so the first pass hides edit and buy and shows the send button.
     */
    private boolean mIsSelf;
    private long mDirtyFlags = -1L;

    public ActivityDecorationStoreBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 18 is one past the highest slot, 17.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivBack = (ImageView) bindings[1];
        // Views bound by expression have their plain tags cleared once mapBindings has matched
        // them.
        this.ivBack.setTag(null);
        this.tvEdit = (TextView) bindings[2];
        this.tvEdit.setTag(null);
        this.llHeadwearPreview = (LinearLayout) bindings[3];
        this.llHeadwearPreview.setTag(null);
        this.tvGoSend = (TextView) bindings[4];
        this.tvGoSend.setTag(null);
        this.tvSend = (TextView) bindings[5];
        this.tvSend.setTag(null);
        this.tvBuy = (TextView) bindings[6];
        this.tvBuy.setTag(null);
        this.statusBarView = (View) bindings[7];
        this.llTitle = (LinearLayout) bindings[8];
        this.magicIndicator = (MagicIndicator) bindings[9];
        this.ivAvatar = (CircleImageView) bindings[10];
        this.ivHeadwear = (ImageView) bindings[11];
        this.viewPager = (ViewPager) bindings[12];
        this.tvPrice = (TextView) bindings[13];
        this.tvDays = (TextView) bindings[14];
        this.layoutCarPreview = (FrameLayout) bindings[15];
        this.svgaImageView = (SVGAImageView) bindings[16];
        this.btnClosePreview = (ImageView) bindings[17];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 belongs to no variable; every mask in executeBindings includes it, so the first
            // pass applies all three groups with the default values.
            mDirtyFlags = 0x8L;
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
        // Ids are matched to setters; an unknown id returns false, and a value of the wrong type
        // fails the cast with ClassCastException.
        if (1 == variableId) {
            setPresenter((View.OnClickListener) variable);
        } else if (19 == variableId) {
            // safeUnbox turns a null Integer into 0, which hides the headwear preview.
            setTabPosition(safeUnbox((Integer) variable));
        } else if (12 == variableId) {
            // A null Boolean unboxes to false, which gives the layout shown for another user's
            // store.
            setIsSelf(safeUnbox((Boolean) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(@Nullable View.OnClickListener Presenter) {
        this.mPresenter = Presenter;
        synchronized (this) {
            // The bit is set before requestRebind so that the scheduled pass sees this change.
            mDirtyFlags |= 0x1L;
        }
        // Tells registered property callbacks that id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setTabPosition(int TabPosition) {
        this.mTabPosition = TabPosition;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        // Example: setTabPosition(1) leaves the mask at 0x2. In executeBindings, 0x2 & 0xa is
        // nonzero while 0x2 & 0x9 and 0x2 & 0xc are zero, so only the preview's visibility is
        // touched.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public void setIsSelf(boolean IsSelf) {
        this.mIsSelf = IsSelf;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(12);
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
        // Values are read after the flags are cleared, so a setter that runs after this point sets
        // its bit again and is applied on the next pass.
        View.OnClickListener presenter = mPresenter;
        int tabPosition = mTabPosition;
        boolean isSelf = mIsSelf;
        // 0x9 stands for the presenter bit or a full invalidation; a null presenter leaves these
        // five views without a click listener.
        if ((dirtyFlags & 0x9L) != 0) {
            this.ivBack.setOnClickListener(presenter);
            this.tvEdit.setOnClickListener(presenter);
            this.tvSend.setOnClickListener(presenter);
            this.tvBuy.setOnClickListener(presenter);
            // tvGoSend receives the listener but gets no visibility rule from this binding.
            this.tvGoSend.setOnClickListener(presenter);
        }

        // 0xc stands for the isSelf bit or a full invalidation. Example: isSelf true shows edit
        // and buy and hides send; false does the reverse.
        if ((dirtyFlags & 0xcL) != 0) {
            this.tvEdit.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            this.tvBuy.setVisibility(isSelf ? View.VISIBLE : View.GONE);
            // Giving straight away goes to the store's user, so not in one's own store.
            this.tvSend.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        }
        // 0xa stands for the tabPosition bit or a full invalidation; any value other than 1,
        // negatives included, sets GONE, so the preview takes no space.
        if ((dirtyFlags & 0xaL) != 0) {
            this.llHeadwearPreview.setVisibility(tabPosition == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
