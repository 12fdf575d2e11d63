/*
 * Binds a user profile screen from two variables, a click listener and a UserInfo, onto avatar,
 * headwear, level badge, nickname, count, id and signature views. Each setter stores its value,
 * sets its own dirty bit under the lock, notifies observers and schedules a rebind.
 * executeBindings snapshots and clears the bits, then updates only the groups whose bits are set.
 * A listener change touches the sixteen clickable views. A user-info change re-derives every bound
 * text and image, using zeros and nulls when UserInfo is null and a string resource when the
 * signature is empty.
 */
package com.dratavan.cutesound.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.bindadapter.ViewAdapter;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class UserProfileBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        VIEWS_WITH_IDS.put(R.id.status_bar, 26);
        VIEWS_WITH_IDS.put(R.id.tv_age, 27);
        VIEWS_WITH_IDS.put(R.id.tv_constellation, 28);
        VIEWS_WITH_IDS.put(R.id.bg, 29);
    }

    @Nullable
    private View.OnClickListener clickListener;
    @Nullable
    private UserInfo userInfo;
    @NonNull
    public final ImageView badgeImage;
    @NonNull
    public final ImageView headWearImage;
    @NonNull
    public final ImageView experLevelImage;
    @NonNull
    public final ImageView charmLevelImage;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final ImageView editImage;
    @NonNull
    public final LinearLayout followLayout;
    @NonNull
    public final LinearLayout fansLayout;
    @NonNull
    public final LinearLayout erbanLayout;
    @NonNull
    private final NestedScrollView scrollView;
    @NonNull
    public final SuperTextView giftButton;
    @NonNull
    public final LinearLayout visitorLayout;
    @NonNull
    public final SuperTextView settingButton;
    @NonNull
    public final SuperTextView messageButton;
    @NonNull
    public final SuperTextView editButton;
    @NonNull
    public final SuperTextView feedbackButton;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final View backgroundView;
    @NonNull
    public final View statusBarView;
    @NonNull
    public final TextView nickText;
    @NonNull
    private final TextView followNumText;
    @NonNull
    public final TextView ageText;
    @NonNull
    public final SuperTextView constellationText;
    @NonNull
    public final SuperTextView followButton;
    @NonNull
    public final TextView fansNumText;
    @NonNull
    public final SuperTextView blacklistButton;
    @NonNull
    public final TextView erbanNoText;
    @NonNull
    public final TextView recommendCardNumText;
    @NonNull
    public final TextView userDescText;
    // Bit 0x1: click listener, 0x2: user info, 0x4: invalidate all
    private long dirtyFlags;

    public UserProfileBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        // Of the 30 slots, indices 26 to 29 come from VIEWS_WITH_IDS. Slots 0 through 25 have no
        // id entry and are found by binding tag, which is why each of those gets setTag(null) once
        // captured.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 30, UserProfileBinding.INCLUDES, UserProfileBinding.VIEWS_WITH_IDS);
        this.backgroundView = (View) bindings[29];
        this.badgeImage = (ImageView) bindings[2];
        this.badgeImage.setTag((Object) null);
        this.headWearImage = (ImageView) bindings[4];
        this.headWearImage.setTag((Object) null);
        this.experLevelImage = (ImageView) bindings[8];
        this.experLevelImage.setTag((Object) null);
        this.nickText = (TextView) bindings[5];
        this.nickText.setTag((Object) null);
        this.charmLevelImage = (ImageView) bindings[9];
        this.charmLevelImage.setTag((Object) null);
        this.actionImage = (ImageView) bindings[19];
        this.actionImage.setTag((Object) null);
        this.avatarImage = (CircleImageView) bindings[3];
        this.avatarImage.setTag((Object) null);
        this.editImage = (ImageView) bindings[18];
        this.editImage.setTag((Object) null);
        this.followLayout = (LinearLayout) bindings[13];
        this.followLayout.setTag((Object) null);
        this.fansLayout = (LinearLayout) bindings[11];
        this.fansLayout.setTag((Object) null);
        this.erbanLayout = (LinearLayout) bindings[15];
        this.erbanLayout.setTag((Object) null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag((Object) null);
        this.followNumText = (TextView) bindings[12];
        this.followNumText.setTag((Object) null);
        this.giftButton = (SuperTextView) bindings[25];
        this.giftButton.setTag((Object) null);
        this.visitorLayout = (LinearLayout) bindings[20];
        this.visitorLayout.setTag((Object) null);
        this.settingButton = (SuperTextView) bindings[24];
        this.settingButton.setTag((Object) null);
        this.messageButton = (SuperTextView) bindings[22];
        this.messageButton.setTag((Object) null);
        this.editButton = (SuperTextView) bindings[21];
        this.editButton.setTag((Object) null);
        this.feedbackButton = (SuperTextView) bindings[23];
        this.feedbackButton.setTag((Object) null);
        this.closeImage = (ImageView) bindings[1];
        this.closeImage.setTag((Object) null);
        this.statusBarView = (View) bindings[26];
        // The age and constellation views are only exposed as fields; executeBindings writes
        // nothing to them.
        this.ageText = (TextView) bindings[27];
        this.constellationText = (SuperTextView) bindings[28];
        this.followButton = (SuperTextView) bindings[7];
        this.followButton.setTag((Object) null);
        this.fansNumText = (TextView) bindings[14];
        this.fansNumText.setTag((Object) null);
        this.blacklistButton = (SuperTextView) bindings[17];
        this.blacklistButton.setTag((Object) null);
        this.erbanNoText = (TextView) bindings[6];
        this.erbanNoText.setTag((Object) null);
        this.recommendCardNumText = (TextView) bindings[16];
        this.recommendCardNumText.setTag((Object) null);
        this.userDescText = (TextView) bindings[10];
        this.userDescText.setTag((Object) null);
        this.setRootTag(root);
        // Replaces the all-bits start value with 0x4 alone. Because 0x4 is in both the 0x5 and 0x6
        // masks, the first pass binds listeners and user data together.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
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
        // Ids 4 and 27 route to the listener and user-info setters, and any other id returns false
        // and changes nothing. A value of the wrong type for a known id fails the cast with a
        // ClassCastException.
        if (4 == variableId) {
            this.setClickListener((View.OnClickListener) variable);
        } else if (27 == variableId) {
            this.setUserInfo((UserInfo) variable);
        } else {
            b = false;
        }
        return b;
    }

    public void setClickListener(@Nullable final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            // Sets only the listener bit, so a pass after this alone skips the user-info group,
            // since 0x1 & 0x6 = 0.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    public void setUserInfo(@Nullable final UserInfo userInfo) {
        // Null is accepted. The next pass then writes "0" to each count, the resource string
        // followed by 0 as the id text, a null nickname and the fallback signature.
        this.userInfo = userInfo;
        synchronized (this) {
            // For example, with flags at 0 this makes them 0x2. Then 0x2 & 0x6 = 0x2 rebinds the
            // profile data, while 0x2 & 0x5 = 0 leaves the listeners as they were.
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both variables are copied after the snapshot. A setter that runs meanwhile sets its bit
        // again, so a later pass picks up the newer value.
        final View.OnClickListener clickListener = this.clickListener;
        final UserInfo userInfo = this.userInfo;
        // These defaults are what reach the views when userInfo is null: counts and id stay 0, and
        // strings and objects stay null.
        String userDesc = null;
        long fansNum = 0L;
        long erbanNo = 0L;
        long recommendCardNum = 0L;
        long followNum = 0L;
        UserLevelVo userLevelVo = null;
        String charmUrl = null;
        String experUrl = null;
        String avatar = null;
        HeadWearInfo userHeadwear = null;
        String nick = null;
        String erbanNoStr = null, recommendCardNumStr = null, followNumStr = null, fansNumStr = null;
        boolean empty = false;
        // The 0x6 mask is the user-info bit plus the invalidate-all bit, so profile data is
        // recomputed on either.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            if (userInfo != null) {
                fansNum = userInfo.getFansNum();
                erbanNo = userInfo.getErbanNo();
                userLevelVo = userInfo.getUserLevelVo();
                recommendCardNum = userInfo.recommendCardNum;
                followNum = userInfo.getFollowNum();
                userHeadwear = userInfo.getUserHeadwear();
                avatar = userInfo.getAvatar();
                nick = userInfo.getNick();
                userDesc = userInfo.getUserDesc();
            }
            // Counts are formatted even for a null user, so the views show "0" rather than keeping
            // old text. For example, fansNum 1200 becomes "1200", with no grouping separator.
            fansNumStr = String.valueOf(fansNum);
            // The id text is the resource string with the number appended directly; with erbanNo
            // 123456 it ends in 123456.
            erbanNoStr = this.erbanNoText.getResources().getString(R.string.me_user_id_null) + erbanNo;
            recommendCardNumStr = String.valueOf(recommendCardNum);
            followNumStr = String.valueOf(followNum);
            // isEmpty treats both null and "" as empty, so a null user also gets the fallback
            // signature.
            empty = TextUtils.isEmpty(userDesc);
            if ((dirtyFlags & 0x6L) != 0x0L) {
                if (empty) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // The level image URLs stay null when the user has no level object.
            if (userLevelVo != null) {
                experUrl = userLevelVo.getExperUrl();
                charmUrl = userLevelVo.getCharmUrl();
            }
        }
        String description = null;
        if ((dirtyFlags & 0x6L) != 0x0L) {
            // Fall back to the default signature when the user has none
            if (empty) {
                description = userDescText.getResources().getString(R.string.personal_signature);
            } else {
                description = userDesc;
            }
        }
        // The 0x5 mask is the listener bit plus invalidate-all. Every clickable view gets the same
        // listener, which receives the clicked view and can tell the views apart, for instance by
        // id.
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.badgeImage.setOnClickListener(clickListener);
            this.editImage.setOnClickListener(clickListener);
            this.avatarImage.setOnClickListener(clickListener);
            this.actionImage.setOnClickListener(clickListener);
            this.followLayout.setOnClickListener(clickListener);
            this.fansLayout.setOnClickListener(clickListener);
            this.erbanLayout.setOnClickListener(clickListener);
            this.giftButton.setOnClickListener(clickListener);
            this.visitorLayout.setOnClickListener(clickListener);
            this.settingButton.setOnClickListener(clickListener);
            this.messageButton.setOnClickListener(clickListener);
            this.editButton.setOnClickListener(clickListener);
            this.feedbackButton.setOnClickListener(clickListener);
            this.closeImage.setOnClickListener(clickListener);
            this.followButton.setOnClickListener(clickListener);
            this.blacklistButton.setOnClickListener(clickListener);
        }
        // When the snapshot has neither 0x2 nor 0x4, the locals above were never filled. Returning
        // here keeps their nulls and zeros off the views.
        if ((dirtyFlags & 0x6L) == 0x0L) {
            return;
        }
        // Images go through the ViewAdapter helpers with URLs or headwear that may be null. How
        // those helpers handle null decides what a missing value looks like.
        ViewAdapter.headWearUrl(this.headWearImage, userHeadwear);
        ViewAdapter.setNomalUrl(this.experLevelImage, experUrl);
        TextViewBindingAdapter.setText(this.nickText, nick);
        ViewAdapter.setNomalUrl(this.charmLevelImage, charmUrl);
        ViewAdapter.setAvatarUrl(this.avatarImage, avatar);
        TextViewBindingAdapter.setText(this.followNumText, followNumStr);
        TextViewBindingAdapter.setText(this.fansNumText, fansNumStr);
        TextViewBindingAdapter.setText(this.erbanNoText, erbanNoStr);
        TextViewBindingAdapter.setText(this.recommendCardNumText, recommendCardNumStr);
        TextViewBindingAdapter.setText(this.userDescText, description);
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are tracked, so field changes never trigger a rebind here.
        return false;
    }
}
