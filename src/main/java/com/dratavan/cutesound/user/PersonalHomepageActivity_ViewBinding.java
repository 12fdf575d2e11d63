/*
 * Binds forty-eight fields of PersonalHomepageActivity to views in its layout and clears them all
 * on unbind. Each field is found by id in the source view and cast to the field's declared type.
 * The constructor throws on the first id that is absent or of another type, so the layout must
 * contain every id listed here. unbind first drops its reference to the activity and then nulls
 * each field, so the activity no longer holds these views.
 */
package com.dratavan.cutesound.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.common.widget.CircleImageView;
import com.dratavan.cutesound.ui.widget.magicindicator.MagicIndicator;

public class PersonalHomepageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; a null value marks the binding as already released and arms the
     * guard in unbind.
     */
    private PersonalHomepageActivity target;

    @UiThread
    public PersonalHomepageActivity_ViewBinding(PersonalHomepageActivity target, View source) {
        // Stored before any lookup so that unbind can later reach the same activity.
        this.target = target;

        // The cast follows the declared type rather than the field name. Both mSendMsgButtonLayout
        // and mAttentionButtonText are SuperTextView, so the views at tv_send_msg and tv_attention
        // must be that class.
        target.mSendMsgButtonLayout = Utils.findRequiredViewAsType(source, R.id.tv_send_msg, "field 'mSendMsgButtonLayout'", SuperTextView.class);
        target.mAttentionButtonText = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mAttentionButtonText'", SuperTextView.class);
        // The element at app_bar_layout must be a design-library AppBarLayout or a subclass, or
        // the cast fails.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mAvatarLayout = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'mAvatarLayout'", RelativeLayout.class);
        // CircleImageView is the app's own widget class, and the layout must declare it at
        // iv_avatar.
        target.mAvatarImage = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mAvatarImage'", CircleImageView.class);
        target.mAvatarHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_avatar_head_wear, "field 'mAvatarHeadWear'", ImageView.class);
        target.mUserTagLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_tag, "field 'mUserTagLayout'", LinearLayout.class);
        target.mUserTagOfficial = Utils.findRequiredViewAsType(source, R.id.tv_user_tag_official, "field 'mUserTagOfficial'", TextView.class);
        target.mUserTagNew = Utils.findRequiredViewAsType(source, R.id.iv_user_tag_new, "field 'mUserTagNew'", ImageView.class);
        target.mUserNickTV = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'mUserNickTV'", TextView.class);
        target.mUerIDTV = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mUerIDTV'", TextView.class);
        target.mLevelLayout = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'mLevelLayout'", LinearLayout.class);
        target.mLevelExperImage = Utils.findRequiredViewAsType(source, R.id.iv_level_exper, "field 'mLevelExperImage'", ImageView.class);
        target.mLevelCharmImage = Utils.findRequiredViewAsType(source, R.id.iv_level_charm, "field 'mLevelCharmImage'", ImageView.class);
        target.mConstellationText = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellationText'", TextView.class);
        target.mAgeText = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mAgeText'", TextView.class);
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'mUserInfoLayout'", LinearLayout.class);
        target.mUserInfoAttentionLayout = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mUserInfoAttentionLayout'", LinearLayout.class);
        target.mUserInfoAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_attention_count, "field 'mUserInfoAttentionText'", TextView.class);
        target.mUserInfoFansLayout = Utils.findRequiredViewAsType(source, R.id.ll_fans, "field 'mUserInfoFansLayout'", LinearLayout.class);
        target.mUserInfoFansText = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'mUserInfoFansText'", TextView.class);
        target.tvRecommended = Utils.findRequiredViewAsType(source, R.id.tv_recommended, "field 'tvRecommended'", TextView.class);
        // The id tv_user_where is bound as a LinearLayout, so the element with that id must be a
        // LinearLayout despite its prefix.
        target.mUserInfoWhereLayout = Utils.findRequiredViewAsType(source, R.id.tv_user_where, "field 'mUserInfoWhereLayout'", LinearLayout.class);
        target.recommendedLayout = Utils.findRequiredViewAsType(source, R.id.recommended_layout, "field 'recommendedLayout'", LinearLayout.class);
        target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.rl_voice, "field 'mVoiceLayout'", RelativeLayout.class);
        target.mVoiceDurationTV = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mVoiceDurationTV'", TextView.class);
        target.mVoicePlayIV = Utils.findRequiredViewAsType(source, R.id.iv_play_audio, "field 'mVoicePlayIV'", ImageView.class);
        target.mVoicePlayTV = Utils.findRequiredViewAsType(source, R.id.tv_play_voice, "field 'mVoicePlayTV'", TextView.class);
        target.mViewCountLayout = Utils.findRequiredViewAsType(source, R.id.ll_view_count, "field 'mViewCountLayout'", LinearLayout.class);
        target.mViewCountToday = Utils.findRequiredViewAsType(source, R.id.tv_today_add, "field 'mViewCountToday'", TextView.class);
        target.mViewCountAll = Utils.findRequiredViewAsType(source, R.id.tv_all_view, "field 'mViewCountAll'", TextView.class);
        // The pager and the MagicIndicator at R.id.tab are looked up independently here, and
        // nothing in this class connects them.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_personal_homepage, "field 'mViewPager'", ViewPager.class);
        target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", MagicIndicator.class);
        target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.rl_nav, "field 'mToolBarLayout'", RelativeLayout.class);
        target.mBackImage = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mBackImage'", ImageView.class);
        target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleText'", TextView.class);
        target.mEditImage = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEditImage'", ImageView.class);
        target.mMoreImage = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mMoreImage'", ImageView.class);
        target.mTvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'mTvSignature'", TextView.class);
        target.mTvHisRoom = Utils.findRequiredViewAsType(source, R.id.tv_his_room, "field 'mTvHisRoom'", TextView.class);
        // statusBar2 and statusBar use findRequiredView, which returns a plain View without a
        // cast. Any view type at these ids satisfies the binding, but a missing id still throws.
        target.statusBar2 = Utils.findRequiredView(source, R.id.status_bar2, "field 'statusBar2'");
        target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
        // harder is bound as a RelativeLayout, so the element at R.id.harder must be one.
        target.harder = Utils.findRequiredViewAsType(source, R.id.harder, "field 'harder'", RelativeLayout.class);
        // The element at user_info_svga_car must be the SVGA player's SVGAImageView.
        target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.user_info_svga_car, "field 'mSVGAImageView'", SVGAImageView.class);
        target.mTvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'mTvCopy'", TextView.class);
        // mTvFollow is the third field typed as SuperTextView, alongside the two send and
        // attention views.
        target.mTvFollow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mTvFollow'", SuperTextView.class);
        // mFamilyBtn and mFamilyTag are both plain ImageView casts, so any ImageView subclass in
        // the layout passes.
        target.mFamilyBtn = Utils.findRequiredViewAsType(source, R.id.family_btn, "field 'mFamilyBtn'", ImageView.class);
        target.mFamilyTag = Utils.findRequiredViewAsType(source, R.id.family_tag, "field 'mFamilyTag'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalHomepageActivity target = this.target;
        // A second call throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference makes the guard above fire on any repeated call.
        this.target = null;

        // Nulls every field the constructor assigned, in the same order. A field added to one list
        // must also be added to the other, or a view reference outlives the unbind.
        target.mSendMsgButtonLayout = null;
        target.mAttentionButtonText = null;
        target.mAppBarLayout = null;
        target.mAvatarLayout = null;
        target.mAvatarImage = null;
        target.mAvatarHeadWear = null;
        target.mUserTagLayout = null;
        target.mUserTagOfficial = null;
        target.mUserTagNew = null;
        target.mUserNickTV = null;
        target.mUerIDTV = null;
        target.mLevelLayout = null;
        target.mLevelExperImage = null;
        target.mLevelCharmImage = null;
        target.mConstellationText = null;
        target.mAgeText = null;
        target.mUserInfoLayout = null;
        target.mUserInfoAttentionLayout = null;
        target.mUserInfoAttentionText = null;
        target.mUserInfoFansLayout = null;
        target.mUserInfoFansText = null;
        target.tvRecommended = null;
        target.mUserInfoWhereLayout = null;
        target.recommendedLayout = null;
        target.mVoiceLayout = null;
        target.mVoiceDurationTV = null;
        target.mVoicePlayIV = null;
        target.mVoicePlayTV = null;
        target.mViewCountLayout = null;
        target.mViewCountToday = null;
        target.mViewCountAll = null;
        target.mViewPager = null;
        target.tab = null;
        target.mToolBarLayout = null;
        target.mBackImage = null;
        target.mTitleText = null;
        target.mEditImage = null;
        target.mMoreImage = null;
        target.mTvSignature = null;
        target.mTvHisRoom = null;
        target.statusBar2 = null;
        target.statusBar = null;
        target.harder = null;
        target.mSVGAImageView = null;
        target.mTvCopy = null;
        target.mTvFollow = null;
        target.mFamilyBtn = null;
        target.mFamilyTag = null;
    }
}
