/*
 * Lets a user choose a gender after login and saves it into the profile. Tapping the female view
 * stores 2 and the male view stores 1, toggling the matching check mark; 0 means nothing chosen
 * yet and blocks the Next step. Next shows a progress dialog and sends the cached login user info,
 * with the gender set and channel and uids from LinkedModel, to UserModel.requestCompleteUserInfo.
 * The screen does not wait on that call directly; it closes when a UserInfo event arrives on the
 * EventBus, so registration must happen in onCreate.
 */
package com.dratavan.cutesound.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.base.BaseActivity;
import com.dratavan.xchat_android_core.linked.LinkedModel;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录成功后选择性别
 *
 */
public class SelectGenderActivity extends BaseActivity {

    @BindView(R.id.iv_selected_female)
    ImageView ivSelectedFemale;
    @BindView(R.id.iv_selected_male)
    ImageView ivSelectedMale;
    /**
     * 0 until a gender view is tapped; the Next branch rejects 0.
     */
    private int selectedGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        initTitleBar("");
        mTitleBar.setCommonBackgroundColor(Color.TRANSPARENT);
        // Fills the @BindView fields and click handlers; must follow setContentView so the views
        // exist.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Swipe-back is turned off, so the back gesture cannot skip this step.
        setSwipeBackEnable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.iv_female, R.id.iv_male, R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_female:
                selectedGender = 2;
                ivSelectedMale.setVisibility(View.GONE);
                ivSelectedFemale.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_male:
                selectedGender = 1;
                ivSelectedMale.setVisibility(View.VISIBLE);
                ivSelectedFemale.setVisibility(View.GONE);
                break;
            case R.id.iv_next:

                if (selectedGender == 0) {
                    ToastUtil.show("请选择您的性别哦~");
                    return;
                }

                getDialogManager().showProgressDialog(context, "请稍后...");
                LinkedInfo linkedInfo = LinkedModel.get().getLinkedInfo();
                // Empty strings are sent when there is no linked info.
                String channel = "", uidRoom = "", uid = "";
                if (linkedInfo != null) {
                    channel = linkedInfo.getChannel();
                    uidRoom = linkedInfo.getRoomUid();
                    uid = linkedInfo.getUid();
                }
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                userInfo.setGender(selectedGender);
                // The result is not handled here; completion arrives through
                // onCurrentUserInfoComplete.
                UserModel.get().requestCompleteUserInfo(userInfo,channel,uid,uidRoom,null);

                break;
        }
    }

    /**
     * Runs on the main thread for any UserInfo posted to the default bus, not just one from this
     * screen's request, and closes the dialog and the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoComplete(UserInfo userInfo) {
        getDialogManager().dismissDialog();
        finish();
    }
}
