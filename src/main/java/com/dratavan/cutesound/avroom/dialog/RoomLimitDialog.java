/*
 * Lets the user choose how others may enter the current room: by password, friends only, by
 * invitation, or with no limit. onCreate shows the sheet full-window with a fixed peek height and
 * highlights the option matching the current RoomInfo. onClick reads AvRoomDataManager's current
 * room and logs a statistics event for the password, friend and invite choices. Except for
 * invitation, each choice calls updateRoomLimit, which copies every other field from the current
 * RoomInfo and sends the new password and limit type through RoomSettingModel. The invitation
 * choice only opens CpRoomInviteActivity and closes the sheet.
 */
package com.dratavan.cutesound.avroom.dialog;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.activity.CpRoomInviteActivity;
import com.dratavan.cutesound.avroom.widget.BaseInputDialog;
import com.dratavan.cutesound.databinding.DialogRoomImposeBinding;
import com.dratavan.cutesound.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.cutesound.ui.widget.marqueeview.DensityUtils;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import io.reactivex.functions.Consumer;

public class RoomLimitDialog extends BottomSheetDialog implements View.OnClickListener {
    /**
     * Bound in onCreate to the view with id dialog_container. Its click variable is this dialog,
     * so the layout's option views route their taps to onClick.
     */
    private DialogRoomImposeBinding binding;
    /**
     * This is the context given to the constructor. It is used for colors, strings, the peek
     * height and starting the invite activity.
     */
    private Context context;

    public RoomLimitDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialogDimFalse);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_room_impose);
        binding = DataBindingUtil.bind(findViewById(R.id.dialog_container));
        binding.setClick(this);

        FrameLayout container = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (container != null) {
            BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(container);
            behavior.setSkipCollapsed(false);
            // The peek height is the pixel value of 270 dp, plus the navigation bar height when
            // the device has one, so the visible part clears the bar. For example, with a 126-px
            // bar the peek becomes the 270 dp pixel value plus 126.
            behavior.setPeekHeight(DensityUtil.dip2px(context, 270) + (!DensityUtils.hasNavigationBar(context) ? 0 : DensityUtils.getNavigationBarHeight(context)));
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getRealMetrics(displayMetrics);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room, no option is highlighted, but the sheet is still shown.
        if (roomInfo == null) {
            return;
        }
        //显示进房限制上次选中的名称
        if ("lock".equals(roomInfo.getLimitType()) || !TextUtils.isEmpty(roomInfo.roomPwd)) {
            binding.tvPwd.setTextColor(context.getResources().getColor(R.color.appColor));
        } else if (
                "isFriend".equals(roomInfo.getLimitType())
        ) {
            binding.tvFriend.setTextColor(context.getResources().getColor(R.color.appColor));
        } else if
                ("isInvite".equals(roomInfo.getLimitType())) {
            binding.tvInvite.setTextColor(context.getResources().getColor(R.color.appColor));
        }
    }

    /**
     * Only roomPwd and limitType vary, and every other argument is read from roomInfo. The request
     * completes asynchronously, while dismiss runs at once, so the result toast appears after the
     * sheet has already closed.
     */
    private void updateRoomLimit(String roomPwd, RoomInfo roomInfo, String limitType) {
        new RoomSettingModel().updateRoomInfo(roomInfo.title, roomInfo.getRoomDesc(), roomInfo.getIntroduction(),
                roomPwd, roomInfo.getRoomTag(), roomInfo.tagId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(),
                roomInfo.isHasAnimationEffect(), roomInfo.getAudioQuality(), limitType, roomInfo.isPureMode())
                .subscribe(new Consumer<RoomInfo>() {
                    @Override
                    public void accept(RoomInfo roomInfo) throws Exception {
                        // A successful update shows a toast unless limitType is "isInvite". A
                        // failure always shows one.
                        if (!limitType.equals("isInvite")) {
                            ToastUtil.show("设置成功");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.show("设置失败");
                    }
                });
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Every tap, including cancel, does nothing when there is no current room.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_pwd:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_roomlimit_password_click, "仅密码进入");

                // url receives the decrypted stored password, which is passed to BaseInputDialog.
                // If decrypting throws, the stack trace is printed and url stays an empty string.
                String url = "";
                try {
                    url = EncryptUtils.decrypt(roomInfo.roomPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BaseInputDialog dialog = new BaseInputDialog(context,
                        1, url);
                dialog.setCallback(new BaseInputDialog.InputCallback() {
                    @Override
                    public void onPasswordSet(String password) {
                        //加密
                        String newPwd = EncryptUtils.encrypt(password);
                        // The entered password is encrypted and compared with the stored encrypted
                        // value. When they are equal, no request is sent and this sheet stays
                        // open, because dismiss lives in updateRoomLimit.
                        if (newPwd.equals(roomInfo.getRoomPwd())) {
                            return;
                        }
                        updateRoomLimit(newPwd, roomInfo, "lock");
                    }
                });
                dialog.show();
                break;
            case R.id.tv_friend:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_roomlimit_friends_click, "仅好友进入");
                // Friends-only clears any password by sending an empty string.
                updateRoomLimit("", roomInfo, "isFriend");
                break;
            case R.id.tv_invite:
                StatisticManager.Instance().onEvent(StatisticsProtocol
                        .Event.roomcp_roomlimit_invitation_click, "仅邀请进入");
                // Invitation does not call updateRoomLimit here. The sheet only hands off to
                // CpRoomInviteActivity and closes.
                Intent intentInvite = new Intent(context, CpRoomInviteActivity.class);
                context.startActivity(intentInvite);
                dismiss();
                break;
            case R.id.tv_cancel_limit:
                // An empty password together with an empty limit type removes the entry limit.
                updateRoomLimit("", roomInfo, "");
                break;
            default:
                break;
        }
    }
}
