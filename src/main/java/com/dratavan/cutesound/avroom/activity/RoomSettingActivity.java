/*
 * Settings screen for the voice room the user is currently in, driven by the shared RoomInfo held
 * in AvRoomDataManager and shown through a data-bound layout. Taps on rows and switches either
 * call RoomSettingModel directly (name, password, tag, audio quality, gift effects) or hand off to
 * the presenter (leave mode, pure mode, queuing mode, tag list, counts), which answers through the
 * RoomSettingView callbacks below. Most toggles first show a confirmation dialog, and many show a
 * progress dialog that the matching observer or view callback later dismisses. The displayed state
 * is refreshed from the shared RoomInfo on start, on room event 10 and when the presenter reports
 * updated or saved room data. A kick-out event on the EventBus closes the screen.
 */
package com.dratavan.cutesound.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.donkingliang.labels.LabelsView;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.cutesound.R;
import com.dratavan.cutesound.avroom.view.RoomSettingView;
import com.dratavan.cutesound.avroom.presenter.RoomSettingPresenter;
import com.dratavan.cutesound.avroom.widget.BaseInputDialog;
import com.dratavan.cutesound.avroom.widget.InputDialogHelper;
import com.dratavan.cutesound.databinding.RoomSettingsBinding;
import com.dratavan.cutesound.base.BaseMvpActivity;
import com.dratavan.cutesound.common.widget.dialog.CommonDialog2;
import com.dratavan.cutesound.ui.webview.CommonWebViewActivity;
import com.dratavan.cutesound.utils.NameFormatter;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomNoticeAttachment;
import com.dratavan.xchat_android_core.kick.KickModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomMessageViewNoticeInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.event.RoomLeaveModeEvent;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.annotation.BindPresenter;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.CollectionUtils;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter is attached through the annotation, and getMvpPresenter() returns it in every
 * method here; this activity is also the view the presenter reports back to.
 */
@BindPresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<RoomSettingView, RoomSettingPresenter>
        implements View.OnClickListener, LabelsView.OnLabelClickListener, RoomSettingView {

    /**
     * Snapshot of the shared current room; refreshRoomInfo replaces it with whatever
     * AvRoomDataManager holds at that moment.
     */
    private RoomInfo roomInfo;
    /**
     * Tag entries from the last showRoomTabs call; positions line up with tagNames and with the
     * labels shown, since all three are built from the same list in order.
     */
    private List<RoomSettingTabInfo> tabList;
    private List<String> tagNames;
    /**
     * Tag name chosen in the label panel; compared with the room's current tag before any update
     * is sent.
     */
    private String selectedTag;
    /**
     * Tag entry picked by the user; when set, its id replaces the room's tagId in the next update.
     */
    private RoomSettingTabInfo selectedTab;
    private LabelsView labelsView;
    private RelativeLayout managerLayout;
    private RelativeLayout blackLayout;
    /**
     * Created lazily from the ViewStub the first time the tag row is tapped, and null until then.
     */
    private View labelPanel;
    private RelativeLayout roomBgLayout;

    private RoomSettingsBinding binding;

    /**
     * Needs no extras: the screen reads the room from AvRoomDataManager when it is created.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_room_setting);
        initTitleBar(getString(R.string.room_setting));
        binding.setClickListener(this);
        // Registered here and unregistered in onDestroy so onKickedOutEvent can receive
        // KickOutEvent; onDestroy also runs when the null-room path below calls finish.
        EventBus.getDefault().register(this);
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // With no current room the screen closes: initViews and the loads are skipped.
        if (roomInfo == null) {
            toast("房间信息为空");
            finish();
            return;
        }
        // initViews must run before the loads, because it wires the listeners and fills the views
        // that the presenter callbacks later update.
        initViews();
        getMvpPresenter().loadRoomSettings(roomInfo.getUid());
        getMvpPresenter().loadClosedMicrophonePositions(Integer.MAX_VALUE);
        getMvpPresenter().loadRoomData();
        // The background row is hidden, although initViews still gives it a click listener.
        roomBgLayout.setVisibility(View.GONE);
        if(AvRoomDataManager.get().isCpRoom()){
            // CP rooms get no queuing-mode row.
            binding.queuingMicroModeLayout.setVisibility(View.GONE);
        }
        
        //事件类型10时刷新房间信息
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<RoomEvent>) roomEvent -> roomEvent.getEvent() == 10)
                .subscribe((Consumer<RoomEvent>) roomEvent -> refreshRoomInfo());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        managerLayout = (RelativeLayout) findViewById(R.id.manager_layout);
        blackLayout = (RelativeLayout) findViewById(R.id.black_layout);
        roomBgLayout = (RelativeLayout) findViewById(R.id.room_bg_layout);
        managerLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        roomBgLayout.setOnClickListener(this);
        // Only turning the switch on, for a room not already at quality 2, asks for confirmation.
        // Cancel sets it back to false, which fires this listener again with false and so opens no
        // second dialog. The switch saves nothing itself; its state is sent as audio quality 2 (on)
        // or 1 (off) with the next room update.
        binding.switchAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && roomInfo.getAudioQuality() != 2) {
                    getDialogManager().showOkCancelWithTitleDialog("提示", new SpannableString("开启高品质音效效果将导致声音较大延迟，请慎重选择"), "确定", "取消", new CommonDialog2.OkCancelCallback() {
                        @Override
                        public void onCancel() {
                            binding.switchAudio.setChecked(false);
                        }

                        @Override
                        public void onConfirm() {
                            binding.switchAudio.setChecked(true);
                        }
                    });
                }
            }
        });
        // Runs after the audio listener is attached; a room loaded with quality 2 opens no dialog
        // there.
        refreshRoomInfo();
    }

    /**
     * Skips the update entirely when there is no current room, so views keep their last values
     * instead of failing on a null room.
     */
    private void refreshRoomInfo() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.tvRoomName.setText(NameFormatter.format(roomInfo.getTitle()));
        selectedTag = roomInfo.getRoomTag();
        // A missing tag is shown as an empty label; the tag panel also treats an empty selection
        // as nothing to send.
        if (selectedTag == null) {
            selectedTag = "";
        }
        binding.tvRoomLabel.setText(selectedTag);
        binding.switchAudio.setChecked(roomInfo.getAudioQuality() == 2);
        // The lock switch shows on whenever the room has any non-empty stored password.
        binding.switchOptionTwo.setChecked(!TextUtils.isEmpty(roomInfo.getRoomPwd()));
        applyRoomStatus(roomInfo);
        //类型为5的房间不展示密码设置
        if (roomInfo.getType() == RoomInfo.ROOMTYPE_CP) {
            binding.rlPwd.setVisibility(View.GONE);
        }
        // The manager row is shown only to the room owner.
        binding.managerLayout.setVisibility(AvRoomDataManager.get().isRoomOwner() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends a plain settings change and keeps the current gift-effect flag; callers pass null for
     * the fields they leave out, and name, password and tag are each sent on their own call.
     */
    private void updateRoom(String name, String pwd, String tag) {
        updateRoomSetting(name, pwd, tag, false, roomInfo.isHasAnimationEffect());
    }

    private void updateRoomSetting(String name, String pwd, String tag, boolean isGiftSetting, boolean hasAnimationEffect) {
        getDialogManager().showProgressDialog(this, "请稍后...");
        // Keeps the room's existing tag id unless the user picked a tab. Example: room tagId 4 and
        // the chosen tab has id 7, so 7 is sent.
        int tagId = roomInfo.tagId;
        if (selectedTab != null) {
            tagId = selectedTab.getId();
        }
        RoomSettingModel model = new RoomSettingModel();
        BeanObserver<RoomInfo> observer = new BeanObserver<RoomInfo>() {

            @Override
            public void onSuccess(RoomInfo data) {
                handleSuccess(data);
            }

            @Override
            public void onErrorMsg(String msg) {
                toast(msg);
                getDialogManager().dismissDialog();
            }

            public void handleSuccess(RoomInfo data) {
                getDialogManager().dismissDialog();
                // Only a gift-effect call that turns effects off (isGiftSetting true,
                // hasAnimationEffect false) makes the presenter announce that gifts were closed,
                // using the returned room data.
                if (isGiftSetting && !hasAnimationEffect) {
                    getMvpPresenter().sendGiftClosedMsg(data);
                }
            }
        };
        // The owner updates through updateRoomInfo, which also sends the room's limit type; an
        // admin updates through updateByAdmin, which names the room by the owner's uid. For any
        // other user no request is made.
        if (AvRoomDataManager.get().isRoomOwner()) {
            model.updateRoomInfo(name, null, roomInfo.getIntroduction(), pwd,
                    tag, tagId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect, binding.switchAudio.isChecked() ? 2 : 1, roomInfo.getLimitType(),roomInfo.isPureMode())
                    .compose(bindToLifecycle())
                    .subscribe(observer);
            StatisticManager.Instance().sortLogFileByLastModified();
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            model.updateByAdmin(roomInfo.getUid(), name, null, roomInfo.getIntroduction(),
                    pwd, tag, tagId, AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), hasAnimationEffect, binding.switchAudio.isChecked() ? 2 : 1,roomInfo.isPureMode())
                    .compose(bindToLifecycle())
                    .subscribe(observer);
        }
    }

    @Override
    public void onLabelClick(View label, String data, int position) {
        // When the tab list is empty only the name is recorded and selectedTab keeps its earlier
        // value, so the tag id sent may not change.
        if (!CollectionUtils.isEmpty(tabList)) {
            selectedTab = tabList.get(position);
        }
        selectedTag = data;
        labelsView.setSelects(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_label:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting_tag, "更多-房间设置-房间标签");
                // The ViewStub can be inflated only once, so the panel and its LabelsView are
                // cached and later taps only show the panel again.
                if (labelPanel == null) {
                    labelPanel = binding.labelsStub.getViewStub().inflate();
                    labelsView = labelPanel.findViewById(R.id.labels_view);
                }
                labelPanel.setVisibility(View.VISIBLE);
                // Tapping the outer area closes the panel without saving.
                labelPanel.findViewById(R.id.fl_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        labelPanel.setVisibility(View.GONE);
                    }
                });
                // This empty listener makes the view clickable, so taps on it are consumed there
                // and do not reach the view beneath it.
                labelPanel.findViewById(R.id.cl_content).setOnClickListener(v1 -> {

                });
                labelPanel.findViewById(R.id.tv_select_label).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        labelPanel.setVisibility(View.GONE);
                        // The panel closes either way; an empty choice or the tag the room already
                        // has sends no request.
                        if (TextUtils.isEmpty(selectedTag) || selectedTag.equals(roomInfo.getRoomTag())) {
                            return;
                        }
                        updateRoom(null, null, selectedTag);
                    }
                });
                // The label listener is set before the tag list is requested, and labelsView is
                // already inflated by the time showRoomTabs fills it.
                labelsView.setOnLabelClickListener(this);
                getMvpPresenter().loadRoomTabList();
                break;
            case R.id.layout_room_name_edit:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting_name, "更多-房间设置-房名");
                //类型0：房名输入框
                BaseInputDialog inputDialog = new BaseInputDialog(this, 0, binding.tvRoomName.getText().toString());
                inputDialog.show();
                inputDialog.setCallback(new BaseInputDialog.InputCallback() {
                    @Override
                    public void onRoomNameSet(String roomName) {
                        // An unchanged name sends nothing.
                        if (roomName.equals(roomInfo.getTitle())) return;
                        updateRoom(roomName, null, null);
                    }

                    @Override
                    public void onPairNameSet(String name) {
                        InputDialogHelper.applyTip(this, name);
                    }

                    @Override
                    public void onGroupNameSet(String name) {
                        InputDialogHelper.applyConfirm(this, name);
                    }

                    @Override
                    public boolean validate(String s) {
                        return InputDialogHelper.validate(this, s);
                    }

                    @Override
                    public void onNicknameSet(String info) {
                        InputDialogHelper.applyCancel(this, info);
                    }

                    @Override
                    public void onAnnouncementSet(String announcement) {
                        InputDialogHelper.applyContent(this, announcement);
                    }

                    @Override
                    public void onPasswordSet(String roomPass) {
                        InputDialogHelper.applyHint(this, roomPass);
                    }
                });
                break;
            case R.id.switch_room_lock:
                // The switch has already toggled when this runs. Off clears the password by
                // sending an empty string; on opens the password dialog.
                if (!binding.switchOptionTwo.isChecked()) {
                    updateRoom(null, "", null);
                } else {
                    String roomPassDate = "";
                    try {
                        // The stored password is kept encrypted; if decrypting it fails the dialog
                        // opens empty instead.
                        roomPassDate = EncryptUtils.decrypt(roomInfo.getRoomPwd());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //类型1：密码输入框
                    BaseInputDialog d = new BaseInputDialog(this, 1, roomPassDate);
                    d.setCallback(new BaseInputDialog.InputCallback() {
                        @Override
                        public void onRoomNameSet(String roomName) {
                            InputDialogHelper.applyTitle(this, roomName);
                        }

                        @Override
                        public void onPairNameSet(String name) {
                            InputDialogHelper.applyTip(this, name);
                        }

                        @Override
                        public void onGroupNameSet(String name) {
                            InputDialogHelper.applyConfirm(this, name);
                        }

                        @Override
                        public boolean validate(String s) {
                            return InputDialogHelper.validate(this, s);
                        }

                        @Override
                        public void onNicknameSet(String info) {
                            InputDialogHelper.applyCancel(this, info);
                        }

                        @Override
                        public void onAnnouncementSet(String announcement) {
                            InputDialogHelper.applyContent(this, announcement);
                        }

                        @Override
                        public void onPasswordSet(String roomPass) {
                            // The new password is encrypted before comparing, so it matches the
                            // stored encrypted form; an unchanged password sends nothing and logs
                            // no event.
                            roomPass = EncryptUtils.encrypt(roomPass);
                            if (roomPass.equals(roomInfo.getRoomPwd())) return;
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting_lock, "更多-房间设置-房间上锁");
                            updateRoom(null, roomPass, null);
                        }

                    });
                    d.setCancelCallback(new BaseInputDialog.CancelCallback() {
                        @Override
                        public void onCancel() {
                            // Cancelling the dialog turns the lock switch back off, since no
                            // password was set.
                            binding.switchOptionTwo.setChecked(false);
                        }
                    });
                    d.show();

                }
                break;
            case R.id.switch_gift:
                // Turning gift effects off needs confirmation, and cancel turns the switch back
                // on; turning them on is sent at once.
                if (!binding.switchOption.isChecked()) {
                    getDialogManager().showOkCancelDialog(new SpannableString("关闭后将看不到礼物特效，运作更加流畅，是否确认关闭礼物特效"), new CommonDialog2.OkCancelCallback() {
                        @Override
                        public void onCancel() {
                            binding.switchOption.setChecked(true);
                        }

                        @Override
                        public void onConfirm() {
                            updateRoomSetting(null, null, null, true, false);
                            StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_CLOSE_GIFT_EFFECTS_CLICK, "关闭礼物特效", null);
                        }
                    });
                } else {
                    updateRoomSetting(null, null, null, true, true);
                }
                break;
            case R.id.black_layout:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting_blacklist, "更多-房间设置-黑名单");
                RoomBlackListActivity.start(this);
                break;
            case R.id.manager_layout:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.event_room_more_setting_administer, "更多-房间设置-管理员");
                RoomManagerListActivity.start(this);
                break;
            case R.id.room_bg_layout:
                CommonWebViewActivity.start(this, UriProvider.getRoomBg());
                break;
            case R.id.switch_screen:

                // The room is captured once, so the success handler flips the flag on the same
                // object the request was built from.
                final RoomInfo room = AvRoomDataManager.get().mCurrentRoomInfo;
                if (room == null) return;
                //开关屏幕消息
                getDialogManager().showLoadingDialog(this);
                // Requests the opposite of the current screen state; the returned room is then
                // used to send the open/close screen message, and the local flag is flipped only
                // after both succeed.
                AvRoomModel.get().closeScreen(room.getRoomId(), !room.isCloseScreen())
                        .compose(bindToLifecycle())
                        .flatMap(roomInfo -> ChatRoomManager.getInstance().sendCloseOpenScreenMsg(roomInfo.getRoomId(), roomInfo))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Object>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                            @Override
                            public void onSuccess(Object handleMessageResult) {
                                room.setCloseScreen(!room.isCloseScreen());
                                // After the flip the lock_true icon means the screen is open
                                // (isCloseScreen false), the same mapping applyRoomStatus uses.
                                binding.imageOptionFour.setImageResource(!room.isCloseScreen() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);

                                getDialogManager().dismissDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                getDialogManager().dismissDialog();
                            }
                        });
                break;
            case R.id.switch_leave_mode:
                // 点击更多-房间设置-离开模式的总次数
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MORE_SETTING_LEAVING_MODE, "点击更多-房间设置-离开模式的总次数");

                final RoomInfo infoLeaveMode = AvRoomDataManager.get().mCurrentRoomInfo;
                if (infoLeaveMode == null) return;
                // Leave mode cannot be turned on while KTV is open; the check runs before either
                // direction is handled.
                if (infoLeaveMode.isOpenKTV) {
                    toast("开启离开模式请先关闭ktv");
                    return;
                }
                // Opening leave mode asks for confirmation; closing it starts at once with a
                // progress dialog that onLeaveModeClosed or onLeaveModeFailed dismisses.
                if (!infoLeaveMode.isLeaveMode()) {
                    getDialogManager().showOkCancelDialog(new SpannableString("开启离开模式后，房主会固定显示在房主位，确认开启吗？"), new RemoveMicrophoneCallback(this));
                } else {
                    getDialogManager().showProgressDialog(this, "请稍后...");
                    // When gift values are shown, the current user is also moved off mic position
                    // -1 through GiftValueMrg before leave mode is closed.
                    if (AvRoomDataManager.get().isShowGiftValue()) {
                        GiftValueMrg.get().requestDownMic(-1, String.valueOf(AuthModel.get().getCurrentUid()));
                    }
                    getMvpPresenter().closeLeaveMode(infoLeaveMode.getUid());
                }
                break;
            case R.id.switch_room_pure_mode:
                // Both directions of pure mode ask for confirmation; the callback object handles
                // the confirm.
                if (!AvRoomDataManager.get().isOpenPureMode()) {
                    getDialogManager().showOkCancelDialog(new SpannableString("开启纯净模式后，大观园消息将不在当前房间展示，确认开启吗？"), new OpenPureModeCallback(this));
                } else {
                    getDialogManager().showOkCancelDialog(new SpannableString("确认关闭纯净模式吗？"), new ReloadRoomInfoCallback(this));
                }
                break;
            case R.id.switch_queuing_micro_mode:
                //开启/关闭排麦模式
                if (!AvRoomDataManager.get().isQueuingMicro()) {
                    getDialogManager().showOkCancelDialog(new SpannableString("开启排麦模式要排队才能上麦，确定开启吗？"), new LoadRoomSettingsCallback(this));
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_OPEN_PLATOON_CLICK, "开启排麦模式", null);
                } else {
                    getDialogManager().showOkCancelDialog(new SpannableString("关闭排麦模式后会清空排麦列表哦，确定关闭吗？"), new LoadRoomTagsCallback(this));
                }
                break;
        }
    }


    /**
     * Not private, so classes in this package can call it; it only forwards to the presenter.
     */
    final void loadRoomSettings() {
        getMvpPresenter().refreshRoomSettings();
    }

    final void loadRoomTags() {
        getMvpPresenter().loadRoomTags();
    }

    /**
     * Logs the pure-mode event when the presenter call is made, not when the server confirms it.
     */
    final void openPureMode() {
        getMvpPresenter().openPureMode();
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.ROOM_OPEN_PURE_MODE, "开启纯净模式");
    }

    final void reloadRoomInfo() {
        getMvpPresenter().reloadRoomInfo();
    }

    /**
     * Shows the progress dialog that the mic-removal and leave-mode paths later dismiss.
     */
    final void removeMicrophone() {
        getDialogManager().showProgressDialog(this, "请稍后...");
        handleMicRemoval();
    }

    @Override
    public void showRoomTabs(List<RoomSettingTabInfo> data) {
        tabList = data;
        // An empty list stores the empty tabList and leaves the labels shown before unchanged.
        if (CollectionUtils.isEmpty(data)) {
            toast("房间标签为空");
        } else {
            tagNames = new ArrayList<>();
            for (RoomSettingTabInfo info : data) {
                tagNames.add(info.getName());
            }
            labelsView.setLabels((ArrayList) tagNames);

            if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getRoomTag())) {
                if (tagNames.contains(roomInfo.getRoomTag())) {
                    labelsView.setSelects(tagNames.indexOf(roomInfo.getRoomTag()));
                }
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        toast(msg);
    }

    /**
     * Writes the new room into the shared manager so other readers of mCurrentRoomInfo see it,
     * then redraws only the switch states.
     */
    @Override
    public void onRoomInfoUpdated(RoomInfo roomInfo) {
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
        applyRoomStatus(roomInfo);
    }

    /**
     * Redraws the gift switch and the four mode toggles from the given room; each toggle's
     * selected state and icon follow one flag, with lock_true meaning the mode is on (or, for the
     * screen, that it is open).
     */
    private void applyRoomStatus(RoomInfo roomInfo) {
        binding.switchOption.setChecked(roomInfo.isHasAnimationEffect());
        //屏幕锁定开关
        binding.imageOptionFour.setSelected(!roomInfo.isCloseScreen());
        binding.imageOptionFour.setImageResource(!roomInfo.isCloseScreen() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        // Queuing state comes from AvRoomDataManager, not from the room passed in.
        binding.imageOptionTwo.setSelected(AvRoomDataManager.get().isQueuingMicro());
        binding.imageOptionTwo.setImageResource(AvRoomDataManager.get().isQueuingMicro() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);

        binding.imageOptionThree.setSelected(roomInfo.isPureMode());
        binding.imageOptionThree.setImageResource(roomInfo.isPureMode() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        // Reads the selected state set just above, so the pure-mode tip follows
        // roomInfo.isPureMode().
        binding.tvTipsRoomPureMode.setVisibility(binding.imageOptionThree.isSelected() ? View.VISIBLE : View.GONE);

        binding.imageOptionOne.setSelected(roomInfo.isLeaveMode());
        binding.imageOptionOne.setImageResource(roomInfo.isLeaveMode() ? R.drawable.icon_room_set_lock_true : R.drawable.icon_room_set_lock_false);
        binding.tvTipsLeaveMode.setVisibility(roomInfo.isLeaveMode() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void closeActivity() {
        finish();
    }

    @Override
    public void showError(String error) {
        toast(error);
    }

    @Override
    public void onRoomSettingSaved(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        applyRoomStatus(roomInfo);
        sendPureModeNotice(roomInfo.isPureMode());
    }

    /**
     * Clears the mic positions that leave mode needs before asking the presenter to open it.
     * Integer.MIN_VALUE from getMicPosition means the owner is not on any mic.
     */
    private void handleMicRemoval() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        int position = AvRoomDataManager.get().getMicPosition(roomInfo.getUid());
        if (position != Integer.MIN_VALUE) {
            // 将房主的麦位下了
            ChatRoomManager.getInstance().downMicroPhoneBySdk(position).subscribe((aVoid, throwable) -> {
                if (throwable == null) {
                    getDialogManager().dismissDialog();
                    getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                } else {
                    getDialogManager().dismissDialog();
                }
            });
            //是否要切换下嘉宾麦
            if (position != -1) {
                RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
                if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                    ChatRoomMember roomMember = queueInfo.mChatRoomMember;
                    final long uid = roomMember.getUserId();
                    final String nick = roomMember.getNick();
                    ChatRoomManager.getInstance()
                            .kickMicroPhoneBySdk(uid, nick, roomInfo.getRoomId())
                            .subscribe(msg -> {
                                // Records the kick message as sent; any error is printed and leave
                                // mode does not depend on it.
                                KickModel.get().onSendRoomMessageSuccess(msg);
                            }, Throwable::printStackTrace);
                }
            }
        } else {
            // 点击下嘉宾麦
            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(-1);
            if (queueInfo != null && queueInfo.mChatRoomMember != null) {
                ChatRoomMember roomMember = queueInfo.mChatRoomMember;
                final long uid = roomMember.getUserId();
                final String nick = roomMember.getNick();

                final RoomInfo roomInfo1 = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo1 == null) {
                    return;
                }

                ChatRoomManager.getInstance()
                        .kickMicroPhoneBySdk(uid, nick, roomInfo1.getRoomId())
                        .compose(RxHelper.handleSchedulers())
                        .flatMap(msg -> {
                            getDialogManager().dismissDialog();
                            getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
                            return ChatRoomManager.getInstance()
                                    .sendKickMicroMsg(uid, nick, roomInfo.getRoomId());
                        })
                        .subscribe((msg, throwable) -> {
                            if (throwable == null) {
                                KickModel.get().onSendRoomMessageSuccess(msg);
                            } else {
                                getDialogManager().dismissDialog();
                                throwable.printStackTrace();
                            }
                        });


            } else {
                getMvpPresenter().openLeaveMode(AvRoomDataManager.get().getRoomUid());
            }
        }
    }

    @Override
    public void onLeaveModeOpened() {
        getDialogManager().dismissDialog();
        RoomLeaveModeEvent leaveModeEvent = new RoomLeaveModeEvent();
        leaveModeEvent.setLeaveModeOpen(true);
        AppEventBus.get().post(leaveModeEvent);
    }

    @Override
    public void onLeaveModeFailed(String message) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void onLeaveModeClosed() {
        getDialogManager().dismissDialog();
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        UserModel.get().getUserInfo(roomInfo.getUid())
                .subscribe((userInfo, throwable) -> {
                    if (userInfo != null) {
                        ChatRoomManager.getInstance().sendLeaveModeMessage(roomInfo.getRoomId(),
                                userInfo.getNick(), userInfo.getGender(), userInfo.getAvatar())
                                .subscribe();
                    }
                });
        RoomLeaveModeEvent leaveModeEvent = new RoomLeaveModeEvent();
        leaveModeEvent.setLeaveModeOpen(false);
        AppEventBus.get().post(leaveModeEvent);
    }

    @Override
    public void onPureModeFailed(String message) {
        getDialogManager().dismissDialog();
    }

    @Override
    public void showOnlineCount(int size) {
        binding.tvManagerNum.setText(String.valueOf(size));
        binding.tvManagerNum.setTextColor(getResources().getColor(size > 0 ? R.color.color_303233 : R.color.color_c8cbcc));
    }

    @Override
    public void showMicCount(int size) {
        binding.tvBlackNum.setText(String.valueOf(size));
        binding.tvBlackNum.setTextColor(getResources().getColor(size > 0 ? R.color.color_303233 : R.color.color_c8cbcc));
    }

    /**
     * Sends a room-info-notice custom message to the current room with text for on or off. On
     * success the sent message is also added to the local message list at once, since the sender's
     * own copy is not shown otherwise.
     */
    public void sendPureModeNotice(boolean isOpen) {
        String tips = isOpen ? "管理员开启纯净模式，大观园消息将不在当前房间公屏展示" : "管理员关闭纯净模式";
        RoomMessageViewNoticeInfo info = new RoomMessageViewNoticeInfo();
        info.setTips(tips);
        RoomNoticeAttachment attachment = new RoomNoticeAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_NOTICE);
        attachment.setRoomMessageViewNoticeInfo(info);
        ChatRoomManager.getInstance()
                .sendCustomMsg(AvRoomDataManager.get().getRoomId(), attachment)
                .subscribe((msg, throwable) -> {
                    if (throwable != null) {
                        throwable.printStackTrace();
                    } else {
                        ChatRoomManager.getInstance().addMessagesImmediately(msg);
                    }
                });
    }

    /**
     * Runs on the main thread, so finish is called from there; a kick-out always closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent kickOutEvent) {
        finish();
    }
}
