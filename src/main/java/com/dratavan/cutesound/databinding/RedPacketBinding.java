/*
 * Binds a red packet summary screen from a RedPacketInfo and a shared click listener. Each setter
 * stores its value, sets its own dirty bit (1 for the listener, 2 for the info) and schedules a
 * rebind; invalidateAll sets bit 4. executeBindings snapshots and clears the bits under the lock.
 * It formats the charge bonus, packet count and register count as text, picks which of two text
 * views is shown from the packet count, and hands the listener to nine views. Text and visibility
 * are rebound only for bits 2 or 4, and listeners only for bits 1 or 4, so changing one variable
 * leaves the other's views alone.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.ui.widget.DMTextView;
import com.dratavan.cutesound.ui.widget.marqueeview.MarqueeView;
import com.dratavan.xchat_android_core.redPacket.bean.RedPacketInfo;

public class RedPacketBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views reached by layout id rather than binding tag. They fill slots 14 to 20 and get
     * no bound values.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView trumpetImage;
    @NonNull
    public final TextView indexBadgeText;
    @NonNull
    public final TextView shareTitleText;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final MarqueeView marqueeView;
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final TextView rankText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView moneyText;
    @NonNull
    public final LinearLayout shareContainer;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView shareButtonText;
    @NonNull
    public final TextView peopleText;
    @NonNull
    public final DMTextView packetNumText;
    @NonNull
    public final TextView sText;
    @NonNull
    public final DMTextView chargeBonusText;
    @NonNull
    public final TextView shareCodeText;
    @NonNull
    public final DMTextView registerCountText;
    @NonNull
    public final TextView shareTvText;
    /**
     * Bit 1 marks a new listener, bit 2 a new RedPacketInfo and bit 4 a full invalidation. Higher
     * bits are only set on the local copy inside executeBindings.
     */
    private long dirtyFlags;
    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private RedPacketInfo redPacketInfo;

    static {
        sViewsWithIds.put(R.id.title_bar, 14);
        sViewsWithIds.put(R.id.img_trumpet, 15);
        sViewsWithIds.put(R.id.marqueeView, 16);
        sViewsWithIds.put(R.id.tv_s, 17);
        sViewsWithIds.put(R.id.tv_people, 18);
        sViewsWithIds.put(R.id.tv_share_tv, 19);
        sViewsWithIds.put(R.id.tv_share_code, 20);
    }

    public RedPacketBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // 21 slots: 0 is the root frame, 1 to 13 are tagged views whose tags are cleared, and 14
        // to 20 come from sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.trumpetImage = (ImageView) bindings[15];
        this.indexBadgeText = (TextView) bindings[3];
        this.indexBadgeText.setTag(null);
        this.shareTitleText = (TextView) bindings[4];
        this.shareTitleText.setTag(null);
        this.shareIcon = (ImageView) bindings[1];
        this.shareIcon.setTag(null);
        this.marqueeView = (MarqueeView) bindings[16];
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        this.listContainer = (LinearLayout) bindings[5];
        this.listContainer.setTag(null);
        this.rankText = (TextView) bindings[11];
        this.rankText.setTag(null);
        this.countText = (TextView) bindings[9];
        this.countText.setTag(null);
        this.moneyText = (TextView) bindings[10];
        this.moneyText.setTag(null);
        this.shareContainer = (LinearLayout) bindings[7];
        this.shareContainer.setTag(null);
        this.hintText = (TextView) bindings[13];
        this.hintText.setTag(null);
        this.titleBar = (TitleBar) bindings[14];
        this.shareButtonText = (TextView) bindings[12];
        this.shareButtonText.setTag(null);
        this.peopleText = (TextView) bindings[18];
        this.packetNumText = (DMTextView) bindings[2];
        this.packetNumText.setTag(null);
        this.sText = (TextView) bindings[17];
        this.chargeBonusText = (DMTextView) bindings[8];
        this.chargeBonusText.setTag(null);
        this.shareCodeText = (TextView) bindings[20];
        this.registerCountText = (DMTextView) bindings[6];
        this.registerCountText.setTag(null);
        this.shareTvText = (TextView) bindings[19];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 is the only bit that both masks in executeBindings (6 and 5) include, so a
            // full invalidation rebinds text, visibility and listeners together.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 4:
                setClickListener((View.OnClickListener) variable);
                break;
            case 20:
                setRedPacketInfo((RedPacketInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setRedPacketInfo(@Nullable RedPacketInfo RedPacketInfo) {
        // The info is stored before bit 2 is set, so the pass that requestRebind schedules reads
        // this object.
        this.redPacketInfo = RedPacketInfo;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot, then clear: a setter that runs during this pass sets a new bit and gets a
            // later pass instead of being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        View.OnClickListener clickListener = this.clickListener;
        RedPacketInfo redPacketInfo = this.redPacketInfo;
        // Nonzero when the info changed (bit 2) or everything was invalidated (bit 4).
        long infoDirty = dirtyFlags & 6L;
        String packetNumLabel = null;
        String chargeBonusLabel;
        String registerCountLabel;
        int indexBadgeVisibility;
        int shareTitleVisibility;
        if (infoDirty != 0L) {
            double chargeBonus = 0.0;
            double packetNum;
            int registerCout;
            // A null info yields 0.0 for both doubles and 0 for the count, so the views show 0.0,
            // 0.0 and 0, and the index badge is visible.
            if (redPacketInfo != null) {
                chargeBonus = redPacketInfo.getChargeBonus();
                packetNum = redPacketInfo.getPacketNum();
                registerCout = redPacketInfo.getRegisterCout();
            } else {
                packetNum = 0.0;
                registerCout = 0;
            }
            chargeBonusLabel = String.valueOf(chargeBonus);
            // The threshold is inclusive: 100.0 counts as many packets, 99.9 does not.
            boolean manyPackets = packetNum >= 100.0;
            // String.valueOf on a double keeps a decimal part, so 150 packets shows as 150.0.
            packetNumLabel = String.valueOf(packetNum);
            registerCountLabel = String.valueOf(registerCout);
            if (infoDirty != 0L) {
                // The branch is recorded in higher bits of the local copy only. None of those bits
                // fall inside masks 6 or 5, so the checks below are unaffected.
                dirtyFlags = manyPackets ? dirtyFlags | 0x10L | 0x40L : dirtyFlags | 8L | 0x20L;
            }
            // View.VISIBLE is 0 and View.GONE is 8. With 150.0 packets, shareTitleText is shown
            // and indexBadgeText hidden; with 20.0 it is the other way round, so one of the two is
            // visible at a time.
            shareTitleVisibility = manyPackets ? 0 : 8;
            indexBadgeVisibility = manyPackets ? 8 : 0;
        } else {
            chargeBonusLabel = null;
            registerCountLabel = null;
            // Placeholder values that are never applied, because the same mask guards the view
            // updates below.
            indexBadgeVisibility = 0;
            shareTitleVisibility = 0;
        }
        if ((dirtyFlags & 6L) != 0L) {
            indexBadgeText.setVisibility(indexBadgeVisibility);
            shareTitleText.setVisibility(shareTitleVisibility);
            TextViewBindingAdapter.setText(packetNumText, packetNumLabel);
            TextViewBindingAdapter.setText(chargeBonusText, chargeBonusLabel);
            TextViewBindingAdapter.setText(registerCountText, registerCountLabel);
        }
        if ((dirtyFlags & 5L) != 0L) {
            // The listener, or null, goes to nine views; shareTitleText gets it even while hidden.
            shareTitleText.setOnClickListener(clickListener);
            shareIcon.setOnClickListener(clickListener);
            listContainer.setOnClickListener(clickListener);
            rankText.setOnClickListener(clickListener);
            countText.setOnClickListener(clickListener);
            moneyText.setOnClickListener(clickListener);
            shareContainer.setOnClickListener(clickListener);
            hintText.setOnClickListener(clickListener);
            shareButtonText.setOnClickListener(clickListener);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
