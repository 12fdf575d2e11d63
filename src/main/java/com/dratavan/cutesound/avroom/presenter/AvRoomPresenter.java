/*
 * Drives a room screen's view through the room lifecycle: entering a room, leaving it, fetching
 * entry info and loading extra room data. Entry state lives on the shared AvRoomDataManager, whose
 * mCurrentRoomInfo is set before the enter request and read by later calls such as
 * getNormalChatMember and refreshRoomData. Results arrive from ChatRoomManager's model and other
 * models as Rx streams or callbacks, and most are passed to the AvRoomView through its callbacks.
 * The short public methods at the end forward to the fetch methods, giving the screen named hooks
 * for join, reopen and close.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.dratavan.cutesound.avroom.common.AvRoomHelper;
import com.dratavan.cutesound.avroom.view.AvRoomView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.exception.FailReasonException;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.UpdateUserInfoLiveEvent;
import com.dratavan.xchat_android_core.room.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueModel;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.net.api.callback.RoomExitCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 房间内Presenter
 */

public class AvRoomPresenter extends BaseMvpPresenter<AvRoomView> {

    private static final String TAG = "AvRoomPresenter";

    /**
     * 进入房间
     *
     * @param roomInfo 房间实体类
     */
    public void enterRoom(RoomInfo roomInfo) {

        // A null room is reported as not found before any shared state is touched.
        if (roomInfo == null) {
            getMvpView().onRoomNotFound();
            return;
        }

        // The room already held, if any, decides whether this call is a re-entry, a switch or a
        // first entry.
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null != currentRoom) {
            // 相同房间
            if (currentRoom.getUid() == roomInfo.getUid()) {
                LogUtil.e(TAG, String.format("currentRoom: %s, roomInfo: %s",
                        currentRoom.isLeaveMode(),
                        roomInfo.isLeaveMode()));
                // Entering the room already held never re-sends the enter request; only a change
                // in leave mode swaps in the new RoomInfo. Example: held isLeaveMode false and new
                // true gives isChangeMode true, so the stored info is replaced and the method
                // returns.
                boolean isChangeMode = currentRoom.isLeaveMode() != roomInfo.isLeaveMode();
                if (isChangeMode) {
                    AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
                }
                return;
            }
            // A different room is held, so it is exited first; exitRoom only starts the exit
            // request, and the new room is stored below without waiting for its result.
            exitRoom();
        }

        // Set before the enter request, so reads of mCurrentRoomInfo while the request runs
        // already return this room.
        AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;

        //设置音效引擎类型
        if (roomInfo.getLiveSdkType() == 0) {
            // Live SDK type 0 or 1 selects the engine type of the same number; any other value
            // leaves the engine type as it was.
            AudioEngineManager.setCurEngineType(0);
        } else if (roomInfo.getLiveSdkType() == 1) {
            AudioEngineManager.setCurEngineType(1);
        }

        //设置房主信息
        AvRoomDataManager.get().nick = roomInfo.getNick();
        // The owner's nick, gender and avatar are kept on the shared manager next to the current
        // room.
        AvRoomDataManager.get().gender = roomInfo.getGender();
        AvRoomDataManager.get().avatar = roomInfo.getAvatar();

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_TYPE, "区分房间类型:" + roomInfo.getRoomTypeLable());
        // Taken before the request so the end log shows how many milliseconds entry took.
        long startTime = System.currentTimeMillis();
        Log.e(TAG, "enterRoom: start");
        // The second argument is passed as 0; the stream is bound to the presenter's DESTROY event
        // and its results are handled on the main thread.
        ChatRoomManager.getModel().enterRoom(roomInfo, 0)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    StatisticManager.Instance().onEvent("enter_the_room", "进入房间");
                    Log.e(TAG, "enterRoom: end : " + (System.currentTimeMillis() - startTime));
                    // 进入房间成功后开启Rtc连接
                    long mCurrentUid = AuthModel.get().getCurrentUid();
                    // The RTC engine is started only after a successful entry, using the logged-in
                    // user's uid.
                    AudioEngineManager.get().startRtcEngine(mCurrentUid);
                    getMvpView().onRoomJoined();
                }, e -> {
                    // Every failure, whatever its type, is sorted by onEnterRoomError.
                    onEnterRoomError(e);
                });
    }

    /**
     * 进入房间失败后调用的接口
     */
    private void onEnterRoomError(Throwable throwable) {
        // A failure stat is recorded for every error before it is sorted.
        StatisticManager.Instance().onEvent("failed_to_enter_room", "进入房间失败");

        throwable.printStackTrace();
        if (throwable instanceof FailReasonException) {
            FailReasonException exception = (FailReasonException) throwable;
            int code = exception.getCode();
            // Server codes map to view callbacks: 200100003 to onRoomNotFound, 200100016 to
            // onEnterRoomDenied, 200100019 to onEnterRoomFail with that code; any other code goes
            // to onEnterRoomFail with -1 and the message.
            switch (code) {
                case 200100003:
                    getMvpView().onRoomNotFound();
                    break;
                case 200100016:
                    getMvpView().onEnterRoomDenied();
                    break;
                case 200100019:
                    getMvpView().onEnterRoomFail(code, exception.getMessage());
                    break;
                default:
                    getMvpView().onEnterRoomFail(-1, exception.getMessage());
                    break;
            }
        } else {
            // Errors without a server code are reported as -1 with the exception's message, and
            // only when a view is attached.
            if (this.getMvpView() != null) {
                this.getMvpView().onEnterRoomFail(-1, throwable.getMessage());
            }

            // These errors also push a RoomEvent with event 20 onto the chat room event stream,
            // which the FailReasonException branch does not do.
            ChatRoomEventNotice.getInstance().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(20));
        }
    }

    //离开房间
    public void exitRoom() {
        // Leaving is callback based: success forwards the returned data, cast to RoomInfo, to
        // onRoomExited, while a failure does nothing.
        ChatRoomManager.getModel().exitRoom(new RoomExitCallback() {
            @Override
            public void onSuccess(Object data) {
                onRoomExited((RoomInfo) data);
            }

            @Override
            public void onFail(int code, String error) {
            }

            // A helper on the anonymous callback, not an override; with no attached view neither
            // the view call nor the in-room event happens.
            public void onRoomExited(RoomInfo roomInfo) {
                if (AvRoomPresenter.this.getMvpView() != null) {
                    AvRoomPresenter.this.getMvpView().onExitRoom(roomInfo);
                    //更改在房间的状态
                    UpdateUserInfoLiveEvent updateUserInfoLiveEvent = new UpdateUserInfoLiveEvent();
                    // The posted event marks the user as no longer in a room.
                    updateUserInfoLiveEvent.setInRoom(false);
                    EventBus.getDefault().post(updateUserInfoLiveEvent);
                }
            }
        });

    }

    //获取进房信息
    @SuppressLint("CheckResult")
    public void requestRoomInfo(String targetId) {
        // A null or empty target id returns without any request.
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        ChatRoomManager.getModel().requestEnterRoomInfo(targetId)
                .subscribe((roomInfo, throwable) -> {
                    if (throwable == null) {
                        // A result is usable only if it is non-null, has a non-zero room id,
                        // passes isValid and carries a non-empty entry token; failing any of these
                        // is handled like a missing room.
                        if (roomInfo != null && roomInfo.getRoomId() != 0 && roomInfo.isValid() && !TextUtils.isEmpty(roomInfo.getIntoRoomToken())) {
                            if (getMvpView() != null) {
                                getMvpView().onRequestRoomInfoSuccess(roomInfo);
                            }
                        } else {
                            if (getMvpView() != null) {
                                getMvpView().onRoomNotFound();
                                // Alongside the not-found callback, a new AvRoomHelper is posted
                                // on the default EventBus.
                                EventBus.getDefault().post(new AvRoomHelper());
                            }
                            // This error log is sent even with no view attached; its code field is
                            // left empty because there is no server code in this case.
                            StatisticManager.Instance().sendAliyunLog(
                                    LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                                            LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                            LogProtocol.Event.EVENT_ROOM_GET)
                                            .append("targetUid", targetId)
                                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                                            .append("error", "{code: " + "" + " reason: " + "RoomInfo == null || RoomInfo.getRoomId() == 0" + "}")
                            );
                        }
                    } else {
                        // A request error reaches the view whenever one is attached, but is logged
                        // only when it is a FailReasonException with a code.
                        if (getMvpView() != null) {
                            getMvpView().onRequestRoomInfoFail(throwable);
                        }

                        if (throwable instanceof FailReasonException) {
                            FailReasonException exception = (FailReasonException) throwable;
                            int code = exception.getCode();
                            String error = exception.getMessage();
                            StatisticManager.Instance().sendAliyunLog(
                                    LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR,
                                            LogProtocol.Topic.TOPIC_BUSINESS_LOG,
                                            LogProtocol.Event.EVENT_ROOM_GET)
                                            .append("targetUid", targetId)
                                            .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                                            .append("error", "{code:" + code + "  reason:" + error + "}")
                            );
                        }
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void getActionDialog(int micPosition) {
        // The request is bound to the presenter's PAUSE event.
        ChatRoomManager.getModel().getActionDialog(micPosition)
                .compose(bindUntilEvent(PresenterEvent.PAUSE))
                .subscribe((actionList, throwable) -> {
                    if (throwable == null) {
                        // Both success and failure are dropped when no view is attached or when
                        // isUserInFoSuperAdmin returns true.
                        if (getMvpView() != null && !AvRoomDataManager.get().isUserInFoSuperAdmin())
                            getMvpView().onGetActionDialog(actionList);
                    } else {
                        if (getMvpView() != null && !AvRoomDataManager.get().isUserInFoSuperAdmin())
                            getMvpView().onGetActionDialogFail(throwable.getMessage());
                    }
                });
    }

    public void getNormalChatMember() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // A current room is required; without one nothing is requested.
        if (roomInfo == null) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        // The room id is sent as a string together with the current uid; nothing from this call is
        // handled here.
        ChatRoomManager.getModel().getNormalChatMember(String.valueOf(roomInfo.getRoomId()), currentUid);
    }

    /*
     * 儿童模式下查询房间限制，受限时通知界面。
     */
    public void checkRoomLimit() {
        // Only parent-mode users lead to the limit request; for others the filter stops the chain
        // before it.
        UserModel.get().getCurrentUserInfo()
                .filter((Predicate<UserInfo>) userInfo -> userInfo.isParentMode())
                .flatMapSingle(userInfo -> ChatRoomManager.getModel().getLimitRoomInfo())
                .doOnError(throwable -> {
                    // A PmRoomLimitException is handed to onRoomLimited; any other error only
                    // reaches the print below.
                    if (throwable instanceof PmRoomLimitException) {
                        if (getMvpView() != null) {
                            getMvpView().onRoomLimited(throwable);
                        }
                    }
                })
                .subscribe((result, throwable) -> {
                    // Every error, including one already sent to the view, is printed here; a
                    // success value is ignored.
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                });
    }

    //获取房间其他信息
    @SuppressLint("CheckResult")
    public void getRoomOtherInfo(long roomId) {
        // Bound to the presenter lifecycle; errors are only printed, so the view hears only of
        // success.
        ChatRoomManager.getModel().getRoomOtherInfo(roomId)
                .compose(bindToLifecycle())
                .subscribe(roomOtherInfo -> {
                    getMvpView().onGetRoomOtherInfo(roomOtherInfo);
                }, Throwable::printStackTrace);
    }

    /**
     * 获取房间内麦位上的礼物值信息
     */
    @SuppressLint("CheckResult")
    public void getGiftValue() {
        GiftValueModel.get().getAll()
                .compose(bindToLifecycle())
                .subscribe(data -> {
                    // The shared per-mic gift values are updated from the data before the same
                    // data is handed to the view.
                    GiftValueMrg.get().updateAllMicGiftValueByMsg(data);
                    getMvpView().onGetGiftValue(data);
                }, Throwable::printStackTrace);
    }

    /**
     * 刷新房间数据：麦上礼物值。Nothing is asked before a room is entered.
     */
    public void refreshRoomData() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        // Gift values are the only data this refresh fetches.
        getGiftValue();
    }

    /**
     * 进房成功后：家长模式下检查房间限制
     */
    public void afterJoinRoom() {
        // Same as checkRoomLimit, so users not in parent mode trigger no request.
        checkRoomLimit();
    }

    /**
     * 回到已在的房间：重新拉取自己在房间内的成员信息
     */
    public void onRoomReopened() {
        // Does nothing when no room is stored.
        getNormalChatMember();
    }

    /**
     * 活动弹窗
     */
    public void loadActionDialogs(int type) {
        // The type value is passed on unchanged as getActionDialog's micPosition argument.
        getActionDialog(type);
    }

    /**
     * 房间人气等其他信息
     */
    public void loadRoomOtherInfo(long roomUid) {
        // The value is forwarded unchanged as getRoomOtherInfo's roomId.
        getRoomOtherInfo(roomUid);
    }

    /**
     * 退出房间（关闭房间页时）
     */
    public void exitRoom2() {
        // Same exit request as exitRoom, including its view callback and in-room event.
        exitRoom();
    }
}
