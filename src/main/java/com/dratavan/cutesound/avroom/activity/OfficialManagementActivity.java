/*
 * Management screen for an official super-admin acting on the room currently held by
 * AvRoomDataManager. From it the admin can hide or unhide the room, open its blacklist, lift a
 * room restriction and close the room. ButterKnife binds the views in onCreate and releases them
 * in onDestroy. The MVP presenter loads the blacklist count and hands it back through setBlackNum
 * on create and again on each resume. Clicks do nothing unless the user is a super admin. Each
 * network call is tied to the activity lifecycle through bindToLifecycle.
 */
package com.dratavan.cutesound.avroom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.coorchice.library.SuperTextView;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.view.OfficialManagementView;
import com.dratavan.cutesound.avroom.presenter.OfficialManagemnetPresenter;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.base.TitleBar;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.utils.SuperAdminSendMsgManager;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;

/**
 * 官方管理界面
 *
 */
@BindPresenter(OfficialManagemnetPresenter.class)
public class OfficialManagementActivity extends BaseMvpActivity<OfficialManagementView, OfficialManagemnetPresenter>
        implements OfficialManagementView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.pwd_text)
    TextView pwdText;

    @BindView(R.id.switch_room_lock)
    Switch switchRoomLock;

    @BindView(R.id.rl_pwd)
    RelativeLayout rlPwd;

    @BindView(R.id.tv_black_num)
    TextView tvBlackNum;

    @BindView(R.id.black_layout)
    RelativeLayout blackLayout;

    @BindView(R.id.tv_select_label)
    SuperTextView tvSelectLabel;

    @BindView(R.id.close_room)
    SuperTextView closeRoom;

    /**
     * Held so onDestroy can release the ButterKnife bindings made in onCreate.
     */
    private Unbinder unbinder;
    /**
     * Snapshot of the current room taken in initRoomSettings; stays null when no room was active
     * at creation.
     */
    private RoomInfo roomInfo;

    public static void start(Context context) {
        Intent i = new Intent(context, OfficialManagementActivity.class);
        context.startActivity(i);
    }

    /**
     * Turning the switch on asks for confirmation first, and cancelling flips it back. Turning it
     * off sends the unhide request at once.
     */
    private CompoundButton.OnCheckedChangeListener lockCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            if (isChecked) {
                getDialogManager().showOkCancelDialog(getString(R.string.dialog_official_hidden_room_tips),
                        new CommonDialog2.OkCancelCallback() {
                            @Override
                            public void onConfirm() {
                                setRoomHidden(isChecked, 1);
                            }

                            @Override
                            public void onCancel() {
                                // The switch may already be unbound if the dialog outlives the
                                // activity.
                                if (switchRoomLock == null)
                                    return;
                                switchRoomLock.setChecked(!isChecked);
                            }
                        });

            } else {
                setRoomHidden(isChecked, 0);
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_management);
        // Binding must come before initRoomSettings, which reads and writes switchRoomLock and
        // tvSelectLabel.
        unbinder = ButterKnife.bind(this);
        getMvpPresenter().attachMvpView(this);
        loadBlackNum();
        initRoomSettings();
    }

    private void loadBlackNum() {
        getMvpPresenter().loadBlackList();
    }

    private void initRoomSettings() {
        // With no current room, the title, switch and label keep their layout defaults.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }

        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        //init title
        initTitleBar("官方管理");

        boolean isHidden = roomInfo.hasHide;
        // The checked state is set before the listener is attached, so showing the stored state
        // does not fire a hide request.
        switchRoomLock.setChecked(isHidden);
        switchRoomLock.setOnCheckedChangeListener(lockCheckedListener);

        // The lift-restriction label only appears when the room has a password.
        tvSelectLabel.setVisibility(!TextUtils.isEmpty(roomInfo.getRoomPwd()) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * hasHide is 1 to hide and 0 to show. On failure the switch is flipped back and a toast shown.
     * On a successful response the cached room's hasHide is set to match, e.g. 1 becomes true.
     */
    @SuppressLint("CheckResult")
    public void setRoomHidden(final boolean isChecked, final int hasHide) {
        new RoomSettingModel().hideRoom(roomInfo.getRoomId(), hasHide)
                .compose(bindToLifecycle())
                .doOnError(throwable -> {
                    if (switchRoomLock == null) {
                        return;
                    }
                    switchRoomLock.setChecked(!isChecked);
                    toast("操作失败");
                })
                .subscribe(response -> {
                    if (response.isSuccess() && AvRoomDataManager.get().mCurrentRoomInfo != null) {
                        AvRoomDataManager.get().mCurrentRoomInfo.hasHide = hasHide == 1;
                    }
                }, throwable -> {});

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the count after returning from the blacklist screen opened by
        // black_layout.
        loadBlackNum();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick({R.id.switch_room_lock, R.id.black_layout, R.id.tv_select_label, R.id.close_room})
    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        // Every bound click, including the room-lock switch, is dropped for users who are not
        // super admins.
        if (!AvRoomDataManager.get().isUserInFoSuperAdmin()) {
            return;
        }

        switch (v.getId()) {
            case R.id.black_layout:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting_blacklist, "更多-房间设置-黑名单");
                RoomBlackListActivity.start(this);
                break;

            case R.id.tv_select_label:
                if (roomInfo == null) {
                    return;
                }

                // On success the admin manager is told the restriction is lifted and the label is
                // hidden, so it cannot be pressed twice.
                new RoomSettingModel().updateRoomLimit(roomInfo.getRoomId())
                        .compose(bindToLifecycle())
                        .doOnError(throwable -> toast("解除失败"))
                        .subscribe(response -> {
                            if (response.isSuccess()) {
                                toast("解除成功");
                                SuperAdminSendMsgManager.removeRoomrestrictions(roomInfo.getRoomId());
                                tvSelectLabel.setVisibility(View.INVISIBLE);
                            }
                        }, throwable -> {});
                break;

            case R.id.close_room:
                // Closing the room needs confirmation; on success the current room's owner uid is
                // sent to quitRoomForOurService and this screen finishes.
                getDialogManager().showOkCancelDialog(getString(R.string.dialog_official_update_room_limit_tips),
                        new CommonDialog2.OkCancelAdapter() {
                            @Override
                            public void onConfirm() {
                                if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
                                    final long roomId = AvRoomDataManager.get().mCurrentRoomInfo.getRoomId();
                                    final long uid = AvRoomDataManager.get().mCurrentRoomInfo.getUid();
                                }
                                if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
                                    return;
                                }
                                AvRoomModel.get().quitRoomForOurService(AvRoomDataManager.get().mCurrentRoomInfo.getUid())
                                        .compose(bindToLifecycle())
                                        .doOnError(throwable -> {
                                            toast("操作失败");
                                        })
                                        .subscribe(response -> {
                                            if (response.isSuccess()) {
                                                toast("操作成功");
                                                OfficialManagementActivity.this.finish();
                                            }
                                        });
                            }
                        });
                break;
        }
    }

    @Override
    public void setBlackNum(int num) {
        // The presenter may report after unbind has cleared the view.
        if(tvBlackNum == null){
            return;
        }
            tvBlackNum.setText(String.valueOf(num));
            // A count above zero uses the darker text colour and zero uses the lighter grey.
            tvBlackNum.setTextColor(getResources().getColor(num > 0 ? R.color.color_303233 : R.color.color_c8cbcc));
    }
}
