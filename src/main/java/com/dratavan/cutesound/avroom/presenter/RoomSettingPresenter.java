/*
 * Drives the room settings screen: it loads tags, room details and the manager and blacklist
 * counts, and switches queued-mic mode, pure mode, leave mode and gift-effect notices, reporting
 * each outcome to RoomSettingView. Several actions read the current room from
 * AvRoomDataManager.mCurrentRoomInfo and do nothing when it is null. The manager count refreshes
 * the shared mRoomManagerList cache, as the manager screen does. Settings requests go through one
 * RoomSettingModel created in the constructor, while mic-queue and chat-room work goes through
 * MicQueueModel and ChatRoomManager. Each public method at the end of the class delegates straight
 * to one earlier method.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.cutesound.avroom.view.RoomSettingView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomSettingTabInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiConsumer;

import java.util.List;

public class RoomSettingPresenter extends BaseMvpPresenter<RoomSettingView> {

    /**
     * One model per presenter, used by the tag, room-info, leave-mode and pure-mode requests.
     */
    private final RoomSettingModel roomSettingModel;

    public RoomSettingPresenter() {
        roomSettingModel = new RoomSettingModel();
    }

    @SuppressLint("CheckResult")
    public void loadTags() {
        // Sends the current AuthModel ticket with no thread switch or lifecycle binding. A result
        // that arrives after the view detaches is dropped by the null check.
        roomSettingModel.requestTagAll(AuthModel.get().getTicket())
                .subscribe(new BiConsumer<List<RoomSettingTabInfo>, Throwable>() {
                    @Override
                    public void accept(List<RoomSettingTabInfo> tabInfos, Throwable throwable) throws Exception {
                        RoomSettingView view = getMvpView();
                        if (view == null)
                            return;
                        if (throwable != null) {
                            view.onRequestFail(throwable.getMessage());
                        } else {
                            view.onRequestTagsSuccess(tabInfos);
                        }
                    }
                });
    }

    public void loadRoomInfo(long roomUid) {
        // The uid is sent as a decimal string. On success the data is cast to RoomInfo; a failure
        // leaves the view without any callback.
        roomSettingModel.requestRoomInfoFromService(roomUid + "", new RoomExitCallback() {
            @Override
            public void onSuccess(Object data) {
                showRoomInfo((RoomInfo) data);
            }

            @Override
            public void onFail(int code, String error) {

            }

            private void showRoomInfo(RoomInfo info) {
                if (getMvpView() != null) {
                    getMvpView().onRequestRoomInfoSuccess(info);
                }
            }
        });
    }


    /**
     * - 房间礼物特效更新通知拓展消息
     */
    @SuppressLint("CheckResult")
    public void sendGiftEffectUpdate(RoomInfo roomInfo) {
        // The callback runs whether or not sending failed; the event is posted only on success.
        ChatRoomManager.getInstance().sendUpdateGiftEffectMsg(roomInfo.getRoomId())
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        // haveSelfChange must also be false, so a successful send raises no local
                        // event while that flag is set. The posted RoomEvent carries event code 3
                        // and the sent message.
                        if (throwable == null && !AvRoomDataManager.get().haveSelfChange) {
                            ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent()
                                    .setEvent(3)
                                    .setChatRoomMessage(chatRoomMessage));
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void openQueuingMic() {
        // Does nothing without a current room, and otherwise requests the mode change for the
        // room's uid.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null)
            return;
        // Opening and closing report through the same onQueuingMicModeSuccess and
        // onQueuingMicModeFail callbacks, so the view has to remember which of the two it
        // requested. Errors are also printed.
        MicQueueModel.get().openQueuingMicMode(currentRoomInfo.getUid())
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (getMvpView() == null)
                            return;
                        if (throwable != null) {
                            throwable.printStackTrace();
                            getMvpView().onQueuingMicModeFail(throwable.getMessage());
                        } else {
                            getMvpView().onQueuingMicModeSuccess();
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void closeQueuingMic() {
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo == null)
            return;
        // Follows the same flow as openQueuingMic but calls closeQueuingMicMode. Neither request
        // is bound to the lifecycle.
        MicQueueModel.get().closeQueuingMicMode(currentRoomInfo.getUid())
                .subscribe(new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (getMvpView() == null)
                            return;
                        if (throwable != null) {
                            throwable.printStackTrace();
                            getMvpView().onQueuingMicModeFail(throwable.getMessage());
                        } else {
                            getMvpView().onQueuingMicModeSuccess();
                        }
                    }
                });
    }

    public void enablePureMode() {
        updatePureMode(true);
    }

    public void disablePureMode() {
        updatePureMode(false);
    }

    public void openLeaveMode(final long uid) {
        // On success the view is notified if attached, then a statistics event with a fixed label
        // is recorded and the leave-mode notice is sent. These last two steps run even when the
        // view is gone.
        roomSettingModel.leaveModeOpen(uid).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String response) {
                if (mMvpView != null) {
                    mMvpView.onOpenLeaveModeSuccess();
                }
                StatisticManager.Instance()
                        .onEvent(StatisticsProtocol.Event.EVENT_OPEN_LEAVE_MODE, "\u5f00\u542f\u79bb\u5f00\u6a21\u5f0f");
                sendLeaveModeNotice();
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView != null) {
                    mMvpView.onOpenLeaveModeFail(msg);
                }
            }
        });
    }

    public void closeLeaveMode(long uid) {
        // Closing only notifies the view; unlike opening, it records no statistics event and sends
        // no room message.
        roomSettingModel.leaveModeClose(uid).subscribe(new BeanObserver<String>() {
            @Override
            public void onSuccess(String response) {
                if (mMvpView != null) {
                    mMvpView.onCloseLeaveModeSuccess();
                }
            }

            @Override
            public void onErrorMsg(String msg) {
                if (mMvpView != null) {
                    mMvpView.onCloseLeaveModeFail(msg);
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void updatePureMode(boolean enable) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null)
            return;
        // Owners and admins call different endpoints, and a user who is neither gets no request
        // and no callback.
        if (AvRoomDataManager.get().isRoomOwner()) {
            // Resends every current field of the room with only the pure-mode flag taken from
            // enable, so whatever mCurrentRoomInfo holds for the other fields goes back unchanged.
            // The owner call includes limitType but no uid.
            roomSettingModel.updateRoomPureModeForOwner(roomInfo.getTitle(),
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(),
                    roomInfo.getTagId(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(),
                    roomInfo.getLimitType(),
                    enable)
                    .compose(bindToLifecycle())
                    .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                        @Override
                        public void accept(RoomInfo info, Throwable throwable) throws Exception {
                            // On success the RoomInfo returned by the server goes to
                            // onUpdatePureModeSuccess; on failure the message goes to
                            // onRequestFail.
                            if (throwable == null) {
                                getMvpView().onUpdatePureModeSuccess(info);
                            } else {
                                getMvpView().onRequestFail(throwable.getMessage());
                            }
                        }
                    });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            // The admin call names the room by uid and leaves out limitType. Its results reach the
            // same view callbacks as the owner path, also bound with bindToLifecycle.
            roomSettingModel.updateRoomPureMode(roomInfo.getUid(),
                    roomInfo.getTitle(),
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction(),
                    roomInfo.getRoomPwd(),
                    roomInfo.getRoomTag(),
                    roomInfo.getTagId(),
                    roomInfo.isHasAnimationEffect(),
                    roomInfo.getAudioQuality(), enable)
                    .compose(bindToLifecycle())
                    .subscribe(new BiConsumer<RoomInfo, Throwable>() {
                        @Override
                        public void accept(RoomInfo info, Throwable throwable) throws Exception {
                            if (throwable == null) {
                                getMvpView().onUpdatePureModeSuccess(info);
                            } else {
                                getMvpView().onRequestFail(throwable.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Does nothing without a current room. Otherwise it starts two independent steps: a room
     * message and a gift-value reset.
     */
    private void sendLeaveModeNotice() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Looks up the profile for the room's uid and, once it arrives, sends a leave-mode chat
        // message with that nick, gender and avatar. If the lookup fails nothing is sent, and send
        // errors are only printed.
        UserModel.get().getUserInfo(roomInfo.getUid())
                .subscribe((userInfo, throwable) -> {
                    if (userInfo != null) {
                        ChatRoomManager.getInstance().sendLeaveModeMessage(
                                roomInfo.getRoomId(),
                                userInfo.getNick(),
                                userInfo.getGender(),
                                userInfo.getAvatar())
                                .subscribe(m -> { }, Throwable::printStackTrace);
                    }
                });

        // This block runs right after the lookup is subscribed, not after it finishes. When gift
        // values are shown, it calls upMic for the current user with -1 and does not wait for that
        // result.
        if (roomInfo.isShowGiftValue()) {
            GiftValueModel.get().upMic(AuthModel.get().getCurrentUid(), -1).subscribe(m -> { }, Throwable::printStackTrace);
            RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(-1);
            // The queue entry under key -1 may be absent; in that case only the server call is
            // made and no local value is reset.
            if (info != null) {
                info.giftValueData.updateValue(0);
            }
        }

    }

    @SuppressLint("CheckResult")
    public void loadManagerCount(int page) {
        // Runs the same query as the manager screen: the shared mRoomManagerList cache is replaced
        // with this page, and the count shown is the size of that page alone.
        ChatRoomManager.getModel().queryManagerList(page)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    AvRoomDataManager.get().mRoomManagerList.clear();
                    AvRoomDataManager.get().mRoomManagerList.addAll(list);
                    if (getMvpView() != null) {
                        getMvpView().showManagerCount(list.size());
                    }
                }, Throwable::printStackTrace);
    }

    @SuppressLint("CheckResult")
    public void loadBlackCount() {
        // Passes the fixed arguments 200 and false and shows the size of the returned list. Errors
        // are only printed, so showBlackCount is not called on failure.
        ChatRoomManager.getModel().queryBlackList(200, false)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(list -> {
                    if (getMvpView() != null) {
                        getMvpView().showBlackCount(list.size());
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * 房间信息
     */
    public void loadRoomSettings(long roomUid) {
        // Delegates to loadRoomInfo, so only a successful load reaches the view.
        loadRoomInfo(roomUid);
    }

    /**
     * 管理员人数
     *
     * @param limit 最多拉取的成员数
     */
    public void loadClosedMicrophonePositions(int limit) {
        // limit is passed on as the page argument of loadManagerCount, so the count shown is the
        // size of the page that value selects.
        loadManagerCount(limit);
    }

    /**
     * 黑名单人数
     */
    public void loadRoomData() {
        // Delegates to loadBlackCount, which reports through showBlackCount.
        loadBlackCount();
    }

    /**
     * 礼物特效关闭后通知房间
     */
    public void sendGiftClosedMsg(RoomInfo roomInfo) {
        // Delegates to sendGiftEffectUpdate, which reads roomInfo's room id straight away, so
        // roomInfo must not be null.
        sendGiftEffectUpdate(roomInfo);
    }

    /**
     * 房间标签
     */
    public void loadRoomTabList() {
        // Delegates to loadTags, which reports through onRequestTagsSuccess or onRequestFail.
        loadTags();
    }

    /**
     * 确认开启排麦模式
     */
    public void refreshRoomSettings() {
        // Delegates to openQueuingMic, so the outcome comes back through onQueuingMicModeSuccess
        // or onQueuingMicModeFail.
        openQueuingMic();
    }

    /**
     * 确认关闭排麦模式
     */
    public void loadRoomTags() {
        // Delegates to closeQueuingMic, which reports through the same callbacks as opening.
        closeQueuingMic();
    }

    /**
     * 确认开启纯净模式
     */
    public void openPureMode() {
        // Delegates to enablePureMode, which calls updatePureMode with true.
        enablePureMode();
    }

    /**
     * 确认关闭纯净模式
     */
    public void reloadRoomInfo() {
        // Delegates to disablePureMode, which calls updatePureMode with false.
        disablePureMode();
    }
}
