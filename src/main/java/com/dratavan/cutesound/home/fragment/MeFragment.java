/*
 * Shows the signed-in user's profile and routes the profile page's taps to other screens.
 * loadUserInfo fetches the current user's info, binds it to the layout and fills in the views the
 * binding does not set itself: charm level image, ID badge, constellation, gender style and gift
 * button. The profile is loaded again whenever the fragment resumes or is un-hidden, so it catches
 * edits made elsewhere. The latest result is kept in userInfo, which the copy-ID action reads.
 * onClick dispatches on view id: it opens screens, web pages and dialogs, and it records
 * statistics events for some of the taps.
 */
package com.dratavan.cutesound.home.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.UserNavigator;
import com.dratavan.cutesound.application.XChatApplication;
import com.dratavan.cutesound.base.BaseBindingFragment;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.common.widget.dialog.OkCancelCallbackHelper;
import com.dratavan.cutesound.databinding.UserProfileBinding;
import com.dratavan.cutesound.decoration.view.DecorationStoreActivity;
import com.dratavan.cutesound.family.view.activity.FamilyHomeActivity;
import com.dratavan.cutesound.family.view.activity.FamilyNotJoinActivity;
import com.dratavan.cutesound.patriarch.PatriarchModeActivity;
import com.dratavan.cutesound.recommend.MyRecommendActivity;
import com.dratavan.cutesound.ui.pay.activity.ChargeActivity;
import com.dratavan.cutesound.ui.relation.AttentionListActivity;
import com.dratavan.cutesound.ui.relation.FansListActivity;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.ui.webview.ImmersiveStatusBarWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.customer_server.CustomerServerModel;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.statistic.StatUtil;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StarUtils;
import com.dratavan.xchat_android_library.annotation.BindingLayout;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import java.util.Date;

/**
 * The layout named here supplies the UserProfileBinding that the base class exposes as mBinding.
 */
@BindingLayout(value = R.layout.fragment_me)
public class MeFragment extends BaseBindingFragment<UserProfileBinding> {

    /**
     * Last profile delivered by loadUserInfo; it stays null until a load succeeds, so the copy
     * handler checks it first.
     */
    private UserInfo userInfo;
    /**
     * The gender icons are rebuilt on every load, and their bounds are set before use.
     */
    private Drawable maleIcon;
    private Drawable femaleIcon;
    /**
     * Built once in onFindViews and reused on every load; it stays null if the drawable cannot be
     * resolved, and the ID text then shows no icon.
     */
    private Drawable prettyNumberIcon;

    @Override
    public void initiate() {
        // The layout sends its click handlers to this fragment, so each clickable view id it
        // declares arrives in onClick below; the homepage and copy texts are not among the
        // binding's views and are registered here.
        mBinding.setClickListener(this);
        mBinding.getRoot().findViewById(R.id.tv_homepage).setOnClickListener(this);
        mBinding.getRoot().findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    public void onFindViews() {
        // The spacer view is sized to the status bar height so the content below starts under the
        // system bar.
        int statusBarHeight = TitleBar.getStatusBarHeight();
        mBinding.statusBarView.getLayoutParams().height = statusBarHeight;
        mBinding.statusBarView.setPadding(0, statusBarHeight, 0, 0);

        prettyNumberIcon = ContextCompat.getDrawable(getContext(), R.drawable.ic_beautiful_number);
        if (prettyNumberIcon != null) {
            // setCompoundDrawables draws a drawable within its own bounds, which start empty, so
            // the bounds must be set or the icon would not appear.
            prettyNumberIcon.setBounds(0, 0, prettyNumberIcon.getMinimumWidth(), prettyNumberIcon.getMinimumHeight());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction does not trigger onResume, so the
        // profile is reloaded here when the fragment becomes visible again.
        if (isVisible()) {
            loadUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserInfo();
    }

    @SuppressLint("CheckResult")
    private void loadUserInfo() {
        // bindToLifecycle disposes the request with the fragment, so the callback cannot touch a
        // destroyed binding. Errors are ignored, and the views keep whatever they showed before.
        UserModel.get().getUserInfo(AuthModel.get().getCurrentUid(), true)
                .compose(bindToLifecycle())
                .subscribe((info) -> {

                    mBinding.setUserInfo(info);
                    // Stored for the copy action, which needs the raw ID number.
                    userInfo = info;

                    Glide.with(XChatApplication.getInstance())
                            .load(info.getUserLevelVo().getCharmUrl())
                            .into(mBinding.charmLevelImage);

                    maleIcon = ContextCompat.getDrawable(XChatApplication.getInstance(), R.drawable.ic_male);
                    if (maleIcon != null) {
                        maleIcon.setBounds(0, 0, maleIcon.getMinimumWidth(), maleIcon.getMinimumHeight());
                    }

                    femaleIcon = ContextCompat.getDrawable(XChatApplication.getInstance(), R.drawable.ic_female);
                    if (femaleIcon != null) {
                        femaleIcon.setBounds(0, 0, femaleIcon.getMinimumWidth(), femaleIcon.getMinimumHeight());
                    }


                    // The icon is cleared explicitly in the else branch, because the view keeps
                    // drawables from an earlier load.
                    if (info.isHasPrettyErbanNo()) {
                        mBinding.erbanNoText.setCompoundDrawables(prettyNumberIcon, null, null, null);
                    } else {
                        mBinding.erbanNoText.setCompoundDrawables(null, null, null, null);
                    }
                    // For an ID of 12345, the text reads "ID:12345".
                    mBinding.erbanNoText.setText(String.format("ID:%s", String.valueOf(info.getErbanNo())));

                    // The birth value goes to Date(long) and is treated as epoch milliseconds.
                    mBinding.constellationText.setText(StarUtils.getConstellation(new Date(info.getBirth())));
                    // Only gender 1 gets the male style; any other value, including an unset one,
                    // gets the female style.
                    if (info.getGender() == 1) {
                        mBinding.ageText.setBackground(ContextCompat.getDrawable(XChatApplication.getInstance(), R.drawable.bg_male));
                        mBinding.ageText.setCompoundDrawables(maleIcon, null, null, null);
                    } else {
                        mBinding.ageText.setBackground(ContextCompat.getDrawable(XChatApplication.getInstance(), R.drawable.bg_female));
                        mBinding.ageText.setCompoundDrawables(femaleIcon, null, null, null);
                    }
                    // The gift button is shown only to anchors; GONE also removes the space it
                    // takes in the layout.
                    mBinding.giftButton.setVisibility(info.isAnchor() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                });

    }

    @Override
    public void onClick(View v) {
        // Ids come from the layout's own click bindings and from the two views registered in
        // initiate; unknown ids fall through to default and do nothing.
        switch (v.getId()) {

            case R.id.iv_user_head:
                UserNavigator.openUserInfo((Context) getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.tv_homepage:
                //主页
                UserNavigator.openUserHomepage(getActivity(), AuthModel.get().getCurrentUid());
                break;

            case R.id.ll_fans:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_FOLLOWER,
                        "我的粉丝");
                //粉丝
                startActivity(new Intent(getActivity(), FansListActivity.class));
                break;

            case R.id.ll_follow:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_FOLLOW,
                        "我的关注");
                //关注
                startActivity(new Intent(getActivity(), AttentionListActivity.class));
                break;

            case R.id.ll_recommended:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_HOMEPAGE_RECOMMEND_POSITION, "推荐位");
                //推荐
                MyRecommendActivity.start(getContext());
                break;

            case R.id.iv_recharge:
                //充值
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_RECHARGE, "充值");
                StatUtil.onEvent("my_coin_recharge_click", "我的萌币_萌币充值");
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;

            // Both the wallet icon and the wallet menu item lead to the same screen.
            case R.id.iv_wallet:
            case R.id.me_item_wallet:
                //萌币
                UserNavigator.openWallet(getActivity());
                break;

            case R.id.me_item_anchor:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MORE_MY_ANCHOR_CENTER, "主播中心");
                ImmersiveStatusBarWebViewActivity.start(mContext, UriProvider.getAnchorUrl());
                break;

            case R.id.me_item_car:
                DecorationStoreActivity.start(getActivity(), AuthModel.get().getCurrentUid());
                break;
            case R.id.me_item_charge:
                StatUtil.onEvent("my_coin_recharge_click", "我的萌币_萌币充值");
                startActivity(new Intent(getActivity(), ChargeActivity.class));
                break;
            case R.id.me_item_setting:
                //设置
                UserNavigator.openSetting(getActivity());
                break;

            case R.id.me_item_certification:
                //实名认证
                CommonWebViewActivity.start(getActivity(), UriProvider.getMengshengRealNamePage());
                break;
            case R.id.me_item_level:
                //等级
                CommonWebViewActivity.start(getActivity(), UriProvider.getUserLevelUrl() + "?uid=" + AuthModel.get().getCurrentUid());

                break;
            case R.id.contact_kf:
                // Customer service is contacted only after the user confirms the dialog.
                getDialogManager().showSpannedConfirmDialog(getString(R.string.label_text_service_tips),
                        new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onConfirm() {
                                // The customer-service user is set up before the contact request
                                // is made. The request's result and errors are both dropped by
                                // empty consumers.
                                CustomerServerModel.getInstance().setUpUser();
                                CustomerServerModel.getInstance().contactCustomerServer("", "个人中心", null).subscribe(s -> {}, throwable -> {});
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CONTACTS_CUSTOMER_SERVICE,
                                        "个人中心-客服");
                            }

                            @Override
                            public void onCancel() {
                                OkCancelCallbackHelper.registerCallback(this);
                            }
                        });

                break;

            case R.id.me_item_family:
                //家族
                FamilyModel.Instance().syncMyFamilyFromServer()
                        .doOnSuccess(result -> {
                            // A family with a non-empty id opens that family's home screen; no
                            // family, or an empty id, opens the screen for users who have not
                            // joined one.
                            if (FamilyModel.Instance().getMyFamily() != null && !TextUtils.isEmpty(FamilyModel.Instance().getMyFamily().getFamilyId())) {
                                FamilyHomeActivity.start(mContext, FamilyModel.Instance().getMyFamily().getFamilyId());
                            } else {
                                FamilyNotJoinActivity.start(mContext);
                            }
                        })
                        .doOnError(throwable -> {
                            // A failed sync shows its message as a toast instead of opening either
                            // screen.
                            toast(throwable.getMessage());
                        })
                        .subscribe(result -> {}, throwable -> {});
                break;
            case R.id.tv_copy: {
                // Nothing happens before the first profile load. The copied text is the bare ID
                // number, without the "ID:" prefix shown on screen.
                if (userInfo != null) {
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("text", String.valueOf(userInfo.getErbanNo()));
                    // getSystemService may return null, and the success toast appears only when
                    // the clip was actually set.
                    if (cm != null) {
                        cm.setPrimaryClip(mClipData);
                        ToastUtil.show("复制成功!");
                    }
                }
            }
            break;
            case R.id.me_item_patriarch_mode:
                //家长模式
                startActivity(new Intent(getActivity(), PatriarchModeActivity.class));
                break;

            default:
                break;
        }

    }
}
