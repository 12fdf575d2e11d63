/*
 * Holds typed, final references to a live-room screen's views: the header avatar and its
 * decorations, room title and id, member counts, follow and share controls, gift value, effect
 * players and a container frame. It binds no variables. Its rebind pass only clears the pending
 * flag and, once the gift-view stub has been inflated with a binding of its own, runs that nested
 * binding. In the constructor the stub is wrapped in a ViewStubProxy and linked back to this
 * binding, which lets the nested binding be reached and driven from here.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.ViewStubProxy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.widget.FixRoomTitleTextView;
import com.dratavan.cutesound.ui.widget.DinotMediumTextView;

import nl.dionsegijn.konfetti.KonfettiView;

public class RoomBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.room_back, 1);
        VIEWS_WITH_IDS.put(R.id.iv_halo, 2);
        VIEWS_WITH_IDS.put(R.id.iv_avatar, 3);
        VIEWS_WITH_IDS.put(R.id.iv_head_wear, 4);
        VIEWS_WITH_IDS.put(R.id.tv_leave, 5);
        VIEWS_WITH_IDS.put(R.id.iv_face, 6);
        VIEWS_WITH_IDS.put(R.id.room_title, 7);
        VIEWS_WITH_IDS.put(R.id.iv_collect, 8);
        VIEWS_WITH_IDS.put(R.id.iv_high_audio, 9);
        VIEWS_WITH_IDS.put(R.id.iv_lock, 10);
        VIEWS_WITH_IDS.put(R.id.iv_close_gift, 11);
        VIEWS_WITH_IDS.put(R.id.iv_good_number, 12);
        VIEWS_WITH_IDS.put(R.id.iv_room_id, 13);
        VIEWS_WITH_IDS.put(R.id.room_id, 14);
        VIEWS_WITH_IDS.put(R.id.llRoomNumber, 15);
        VIEWS_WITH_IDS.put(R.id.iv_room_member, 16);
        VIEWS_WITH_IDS.put(R.id.room_nums, 17);
        VIEWS_WITH_IDS.put(R.id.iv_room_member_more, 18);
        VIEWS_WITH_IDS.put(R.id.room_more, 19);
        VIEWS_WITH_IDS.put(R.id.tv_follow, 20);
        VIEWS_WITH_IDS.put(R.id.iv_room_share, 21);
        VIEWS_WITH_IDS.put(R.id.tv_gift_value, 22);
        VIEWS_WITH_IDS.put(R.id.container, 23);
        VIEWS_WITH_IDS.put(R.id.room_car_svga, 24);
        VIEWS_WITH_IDS.put(R.id.vs_gift_view, 25);
        VIEWS_WITH_IDS.put(R.id.konfettiView, 26);
        VIEWS_WITH_IDS.put(R.id.fl_box_notify, 27);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final FrameLayout boxNotifyLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ImageView closeGiftImage;
    @NonNull
    public final ImageView collectImage;
    @NonNull
    public final ImageView faceImage;
    @NonNull
    public final AppCompatImageView goodNumberImage;
    @NonNull
    public final ImageView haloImage;
    @NonNull
    public final ImageView headWearImage;
    @NonNull
    public final ImageView highAudioImage;
    @NonNull
    public final ImageView lockImage;
    @NonNull
    public final AppCompatImageView roomIdImage;
    @NonNull
    public final AppCompatImageView roomMemberImage;
    @NonNull
    public final AppCompatImageView roomMemberMoreImage;
    @NonNull
    public final ImageView roomShareImage;
    @NonNull
    public final KonfettiView konfettiView;
    @NonNull
    public final LinearLayout roomNumberLayout;
    @NonNull
    public final ImageView roomBackImage;
    @NonNull
    public final SVGAImageView roomCarSvga;
    @NonNull
    public final FixRoomTitleTextView roomIdText;
    @NonNull
    public final ImageView roomMoreImage;
    @NonNull
    public final TextView roomNumsText;
    @NonNull
    public final FixRoomTitleTextView roomTitleText;
    @NonNull
    public final ViewStubProxy giftViewStub;
    @NonNull
    public final SuperTextView followText;
    @NonNull
    public final DinotMediumTextView giftValueText;
    @NonNull
    public final TextView leaveText;
    private long dirtyFlags;

    public RoomBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // The 28 slots cover indices 0 through 27. Only slot 0, the root, is absent from
        // VIEWS_WITH_IDS, so it is filled from its binding tag and is the one view whose tag is
        // cleared.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 28, INCLUDES, RoomBinding.VIEWS_WITH_IDS);
        this.container = (FrameLayout) bindings[23];
        this.boxNotifyLayout = (FrameLayout) bindings[27];
        this.avatarImage = (ImageView) bindings[3];
        this.closeGiftImage = (ImageView) bindings[11];
        this.collectImage = (ImageView) bindings[8];
        this.faceImage = (ImageView) bindings[6];
        // Several image views are cast to AppCompatImageView, and others to custom text and effect
        // views. The layout must declare those classes or subclasses of them, or construction
        // fails with a ClassCastException.
        this.goodNumberImage = (AppCompatImageView) bindings[12];
        this.haloImage = (ImageView) bindings[2];
        this.headWearImage = (ImageView) bindings[4];
        this.highAudioImage = (ImageView) bindings[9];
        this.lockImage = (ImageView) bindings[10];
        this.roomIdImage = (AppCompatImageView) bindings[13];
        this.roomMemberImage = (AppCompatImageView) bindings[16];
        this.roomMemberMoreImage = (AppCompatImageView) bindings[18];
        this.roomShareImage = (ImageView) bindings[21];
        this.konfettiView = (KonfettiView) bindings[26];
        this.roomNumberLayout = (LinearLayout) bindings[15];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.roomBackImage = (ImageView) bindings[1];
        this.roomCarSvga = (SVGAImageView) bindings[24];
        this.roomIdText = (FixRoomTitleTextView) bindings[14];
        this.roomMoreImage = (ImageView) bindings[19];
        this.roomNumsText = (TextView) bindings[17];
        this.roomTitleText = (FixRoomTitleTextView) bindings[7];
        // A ViewStub is replaced in the hierarchy when it inflates. The proxy therefore holds the
        // stub until then and afterwards exposes the inflated root and its binding.
        this.giftViewStub = new ViewStubProxy((ViewStub) bindings[25]);
        // Linking the proxy to this binding lets the inflated layout's binding be created with
        // this binding's component and then reached through getBinding in executeBindings.
        this.giftViewStub.setContainingBinding((ViewDataBinding) this);
        this.followText = (SuperTextView) bindings[20];
        this.giftValueText = (DinotMediumTextView) bindings[22];
        this.leaveText = (TextView) bindings[5];
        this.setRootTag(root);
        // Replaces the all-bits start value with the single 0x1 flag and schedules the first pass.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x1 is ever set here, so hasPendingBindings stays true from an invalidate
            // until the next executeBindings clears it.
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
        // The flag is read and reset under the lock that invalidateAll takes. An invalidate
        // arriving mid-pass therefore sets it again for a later pass.
        synchronized (this) {
            final long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Propagate to the inflated gift view stub, if any
        if (this.giftViewStub.getBinding() != null) {
            // getBinding stays null until the stub has inflated a layout that has its own binding,
            // so nothing nested runs before then. After that, each pass of this binding also
            // drives the gift view's binding.
            ViewDataBinding.executeBindingsOn((ViewDataBinding) this.giftViewStub.getBinding());
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so a field change is never reported as needing a
        // rebind.
        return false;
    }
}
