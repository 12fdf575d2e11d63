/*
 * Drives the party-room screen: seat actions (taking, leaving, locking, unlocking, opening and
 * closing a seat), public-screen messages, queue recovery after a reconnect, a delayed praise
 * check and the red-packet list. Most methods first read the current room from the
 * AvRoomDataManager singleton and return quietly when there is none. They then call the
 * ChatRoomManager model and log the result. Outcomes reach HomePartyView only while a view is
 * attached, and most subscriptions are bound to the presenter's DESTROY event so their callbacks
 * stop once it is destroyed. The short public methods at the end forward to the earlier ones under
 * the names the view calls.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.cutesound.avroom.view.HomePartyView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SaOpInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.count_down_timer.MicCountDownTimerManager;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.HomePartyModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.utils.SuperAdminSendMsgManager;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * <p> 首页聊天房 </p>
 */
public class HomePartyPresenter extends BaseMvpPresenter<HomePartyView> {
    /**
     * True while no lock request is outstanding. lockMic clears it before sending and sets it back
     * in both the success and the failure callback, so taps made during a request are dropped.
     */
    private boolean lockMicInProgress = true;
    /**
     * The same gate for unlockMic, but it is cleared only when the caller is an admin or owner and
     * a request is actually sent.
     */
    private boolean unlockMicInProgress = true;

    private boolean pendingFlag = false;
    private RoomSettingModel roomSettingModel;
    private final HomePartyModel homePartyModel = new HomePartyModel();
    private final AvRoomModel avRoomModel = AvRoomModel.get();

    /**
     * 上麦
     *
     * @param micPosition 麦位
     */
    public void onUpMicClick(int micPosition, ChatRoomMember chatRoomMember) {
        // Nothing happens outside a room, since every branch below depends on the current room.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        String account = String.valueOf(AuthModel.get().getCurrentUid());
        // The owner, admins and super admins get the seat management dialog instead of taking the
        // seat directly. Only the owner is stopped by leave mode, so an admin can still manage
        // seats while it is on.
        if (AvRoomDataManager.get().isRoomOwner(account)
                || AvRoomDataManager.get().isRoomAdmin(account)
                || AvRoomDataManager.get().isUserInFoSuperAdmin()) {//管理员、房主、超级管理员,上麦前请关闭离开模式
            if (AvRoomDataManager.get().isRoomOwner(account)
                    && roomInfo.isLeaveMode()) {//上麦前请关闭离开模式
                ToastUtil.show("上麦前请关闭离开模式");
                return;
            }

            // The current user's uid is passed as the account the dialog acts for.
            notifyMicUser(micPosition, Long.parseLong(account));
        } else {// 普通成员
            // Ordinary member path: an unknown seat position gives no feedback at all.
            RoomQueueInfo mRoomMember = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
            if (mRoomMember == null) return;
            boolean micLock = mRoomMember.mRoomMicInfo.isMicLock();
            // A locked seat explains itself only in queue mode, telling seated users they are
            // already on a mic and telling others to queue. Without queue mode, the tap is silent.
            if (micLock) {
                if (AvRoomDataManager.get().isQueuingMicro()) {
                    ToastUtil.show(AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid()) ?
                            "你已经在麦上啦" : "要排麦才可以上麦哦~");
                }
            } else if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                // In queue mode, a member who has already signed up must leave the queue before
                // taking a seat directly.
                ToastUtil.show("取消报名才可以上麦哦！");
            } else {
                // The view carries on the ordinary member's flow for this seat, with false as its
                // third argument.
                getMvpView().onNormalUserUpMic(micPosition, account, false);
            }
        }
    }

    /**
     * Shows the manage dialog for the seat's mic info. It returns without a dialog if the seat is
     * unknown or the view is detached.
     */
    private void notifyMicUser(int micPosition, long account) {
        RoomQueueInfo mRoomMember = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
        if (mRoomMember == null) return;
        if (getMvpView() != null) {
            getMvpView().showMicManageDialog(mRoomMember.mRoomMicInfo, micPosition, account);
        }
    }

    /**
     * 锁麦
     *
     * @param micPosition 麦位
     */
    @SuppressLint("CheckResult")
    public void lockMic(final int micPosition) {
        if (!lockMicInProgress) {
            return;
        }
        // The flag is cleared before the room check, so the early return below must restore it, or
        // every later lockMic call would be ignored.
        lockMicInProgress = false;
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            lockMicInProgress = true;
            return;
        }
        // The request carries the room owner's uid, not the current user's.
        final String chatMemberAccount = String.valueOf(roomInfo.getUid());
        ChatRoomManager.getModel().lockMicroPhone(micPosition, chatMemberAccount, AuthModel.get().getTicket())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        Logger.i("用户%1$s锁坑成功: %2$s", String.valueOf(chatMemberAccount), response);
                        lockMicInProgress = true;
                        // When a super admin locks a seat, a notice naming the room and seat is
                        // also sent out.
                        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                            // 发送超管锁麦下发消息
                            SuperAdminSendMsgManager.sendLockMicroPhonMsg(roomInfo, micPosition);
                        }
                    } else {
                        Logger.i("用户%1$s锁坑失败: %2$s", String.valueOf(chatMemberAccount), throwable.getMessage());
                        lockMicInProgress = true;
                    }
                });
    }

    /**
     * 解锁麦位
     *
     * @param micPosition 麦位
     */
    @SuppressLint("CheckResult")
    public void unlockMic(final int micPosition) {
        // The gate is checked before anything else. Callers who are neither admin nor owner fall
        // through without a request and leave the flag untouched.
        if (!unlockMicInProgress) {
            return;
        }
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        final String chatMemberAccount = String.valueOf(roomInfo.getUid());
        //判断是否为管理员
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner()) {
            // 用户有权限进行解锁
            unlockMicInProgress = false;
            ChatRoomManager.getModel().unLockMicroPhone(micPosition, chatMemberAccount, AuthModel.get().getTicket())
                    .subscribe(s -> {
                        Logger.i("用户%1$s解麦成功: %2$s", String.valueOf(chatMemberAccount), s);
                        unlockMicInProgress = true;
                    }, throwable -> {
                        Logger.i("用户%1$s解麦失败: %2$s", String.valueOf(chatMemberAccount), throwable.getMessage());
                        unlockMicInProgress = true;
                    });
        }
    }

    /**
     * 下麦
     *
     * @param index 麦位
     */
    @SuppressLint("CheckResult")
    public void downMic(int index, boolean passive) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        final String account = String.valueOf(AuthModel.get().getCurrentUid());
        // index is the seat the current user leaves; account is used only in the log lines.
        ChatRoomManager.getModel().downMicroPhone(index)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        Logger.i("用户%1$s下麦成功：%2$s", account, response);

                        // Only a voluntary leave (passive is false) tells the view. Seats lost
                        // through other people's actions are only logged.
                        if (!passive && getMvpView() != null) {
                            // 主动下麦
                            getMvpView().onDownMicSuccess();
                        }
                    } else {
                        Logger.i("用户%1$s下麦失败：%2$s----", account, throwable.getMessage());
                    }
                });
    }

    /**
     * 上麦检查送礼
     *
     * @param index       麦位
     * @param account     上麦的用户账号
     * @param isFromQueue 为 true 时不检查直接上麦
     * @param execute     上麦成功后是否刷新礼物值
     */
    public void upMicWithGiftCheck(int index, String account, boolean isFromQueue, boolean execute) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // With no room, the call is dropped above before any check. isFromQueue true bypasses the
        // gift-value dialog completely.
        if (isFromQueue) {
            // 直接执行上麦
            upMicRequest(index, account, isFromQueue, roomInfo, execute);
        } else {
            // 需要检查的情况下
            if (AvRoomDataManager.get().isShowGiftValue() && AvRoomDataManager.get().isOwnerOnMic() && !AvRoomDataManager.get().isRoomOwner()) {
                // On the checked path, the view asks for confirmation first when gift values are
                // shown, the owner is seated and the caller is not the owner. For example, with
                // the owner seated and gift display on, a member tapping seat 3 gets the dialog
                // and no request yet; otherwise the request goes out at once.
                if (getMvpView() != null) {
                    getMvpView().showUpMicGiftValueDialog(index, account, isFromQueue, roomInfo);
                }
            } else {
                upMicRequest(index, account, isFromQueue, roomInfo, execute);
            }
        }
    }

    /**
     * isFirstIn doubles as the isFromQueue flag, so true skips the gift check. execute is always
     * false here, so success starts the seat countdown rather than refreshing gift values.
     */
    public void upMicSimple(int position, String account, boolean isFirstIn) {
        upMicWithGiftCheck(position, account, isFirstIn, false);
    }

    /**
     * Skips the gift check entirely and never refreshes gift values on success.
     */
    public void upMicInRoom(int position, String account, boolean isFirstIn, RoomInfo roomInfo) {
        upMicRequest(position, account, isFirstIn, roomInfo, false);
    }

    /**
     * 上麦
     *
     * @param index   麦位
     * @param account 上麦的用户账号
     */
    @SuppressLint("CheckResult")
    public void upMicRequest(final int index, final String account, boolean isFirstIn, final RoomInfo roomInfo, boolean isGiftshow) {
        // roomInfo must be non-null, since its room id is read at once. On success, isGiftshow
        // true refreshes gift values through GiftValueMrg; otherwise the seat countdown is
        // requested for index. A failure is only logged.
        ChatRoomManager.getModel().upMicroPhone(index, account, String.valueOf(roomInfo.getRoomId()), isFirstIn)
                .compose(this.bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        Logger.i("用户%1$s上麦成功：%2$s", account, response);
                        if (isGiftshow) {
                            // 刷新礼物值
                            GiftValueMrg.get().handleReconnect(true);
                        } else {
                            MicCountDownTimerManager.getInstance().requestUpMic(index);
                        }
                    } else {
                        Logger.i("用户%1$s上麦失败：%2$s----", account, throwable.getMessage());
                    }
                });
    }

    /**
     * 邀请上麦
     */
    public void inviteUpMic(BaseInfo user, int micPosition) {
        long uid = user.getUid();

        // Users who are already seated are ignored, so a repeated invite sends nothing.
        if (AvRoomDataManager.get().isOnMic(uid)) {//用户已经在麦上了
            return;
        }

        // The owner is seated directly without the invite IM, with isFirstIn true so that
        // upMicWithGiftCheck skips the gift dialog.
        if (AvRoomDataManager.get().isOwner(uid)) {
            //房主上麦不需要发送邀请上麦的IM
            upMicSimple(micPosition, String.valueOf(uid), true);
        } else {
            // The seat request comes first, and the invite message is sent only after it succeeds.
            // A failure in either step reaches the throwable branch.
            ChatRoomManager.getModel().upMicroPhone(micPosition, String.valueOf(uid), String.valueOf(AvRoomDataManager.get().getRoomId()), true)
                    .flatMap((Function<String, SingleSource<ChatRoomMessage>>) i -> ChatRoomManager.getInstance().sendInviteMicroMsg(user, micPosition))
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe((message, throwable) -> {
                        if (throwable != null) {
                            Logger.i("邀请用户%d上麦失败!!!" + uid);
                        } else {
                            Logger.i("邀请用户%d上麦成功!!!" + uid);
                        }
                    });
        }
    }

    /**
     * 开麦
     *
     * @param index 麦位
     */
    @SuppressLint("CheckResult")
    public void openMic(int index) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // Opens the seat under the room owner's uid; the result is only logged.
        ChatRoomManager.getModel().openMicroPhone(index, roomInfo.getUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        Logger.i("用户%1$s开麦成功: %2$s", String.valueOf(roomInfo.getUid()), response);
                    } else {
                        Logger.i("用户%1$s开麦失败: %2$s", String.valueOf(roomInfo.getUid()), throwable.getMessage());
                    }
                });
    }

    /**
     * 闭麦
     *
     * @param index 麦位
     */
    @SuppressLint("CheckResult")
    public void closeMic(int index) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        ChatRoomManager.getModel().closeMicroPhone(index, roomInfo.getUid())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        // This follows the same shape as openMic. On success, a super admin
                        // additionally sends a seat-ban notice for this room and seat.
                        if (AvRoomDataManager.get().isUserInFoSuperAdmin()) {
                            SaOpInfo saOpInfo = new SaOpInfo();
                            SuperAdminSendMsgManager.sendBanMicItemMsg(roomInfo, index);

                        }
                        Logger.i("用户%1$s闭麦成功: %2$s", String.valueOf(roomInfo.getUid()), response);
                    } else {
                        Logger.i("用户%1$s闭麦失败: %2$s", String.valueOf(roomInfo.getUid()), throwable.getMessage());
                    }
                });
    }

    /**
     * 发送普通消息
     *
     * @param msg 消息
     */
    @SuppressLint("CheckResult")
    public void sendTextMessage(String msg) {
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Empty or null text and a missing room both send nothing.
        if (roomInfo == null || TextUtils.isEmpty(msg)) {
            return;
        }
        ChatRoomManager.getInstance().sendTextMsg(roomInfo.getRoomId(), msg)
                .subscribe((message, throwable) -> {
                    if (throwable == null) {
                        if (getMvpView() != null) {
                            getMvpView().onSendMessageSuccess();
                        }
                        // The sent message is added to the local message list right away, after
                        // the view has been told of the success.
                        ChatRoomManager.getInstance().addMessagesImmediately(message);
                        Logger.i("发送房间信息成功:" + message);
                    } else {
                        // Anti-spam rejections go to the Android log and other failures go to
                        // Logger; the view hears of neither.
                        if (throwable instanceof AntiSpamHitException) {
                            Log.e("sendTextMsg", throwable.getMessage());
                        } else {
                            Logger.i("发送房间信息失败:" + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 处理断网重连后的队列信息
     *
     * @param queueInfo 队列信息
     */
    @SuppressLint("CheckResult")
    public void handleReconnectQueue(RoomQueueInfo queueInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        // Results are moved to the main thread before the view callback runs.
        ChatRoomManager.getInstance().handleChatRoomReconnect(roomInfo.getRoomId(), queueInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe((response, throwable) -> {
                    if (throwable == null) {
                        if (getMvpView() != null) {
                            getMvpView().onReconnectQueueSuccess();
                        }
                    } else {
                        throwable.printStackTrace();
                        Logger.i("断网重连获取队列信息失败....");
                    }
                });
    }

    //发送进入房间消息
    public void sendRoomIn() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) return;
        long currentUid = AuthModel.get().getCurrentUid();
        // The room-in report is delayed by one second. subscribe is given no callbacks, so its
        // outcome is not observed here.
        avRoomModel.userRoomIn(String.valueOf(currentUid), roomInfo.getUid())
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }


    /**
     * 添加公屏开关的提示消息
     */
    public void sendCloseScreenMessage(boolean close) {
        // An empty hint at the end means no tip is added.
        String hint = "";
        // 关闭消息通知
        if (close) {
            // Closing first passes the message from getFirstMessageContent to
            // addCloseScreenMessages. It then picks the tip text by whether a super admin closed
            // the screen.
            ChatRoomMessage message = ChatRoomManager.getInstance().getFirstMessageContent();
            ChatRoomManager.getInstance().addCloseScreenMessages(message);
            hint = AvRoomDataManager.get().closeScreenBySAdmin() ? "系统检测涉嫌违规，予以关闭公屏消息警告" : "管理员已关闭聊天公屏";
        } else if (!AvRoomDataManager.get().closeScreenBySAdmin() && !close) {
            // 开启消息通知
            hint = "管理员已开启聊天公屏";
        }
        // When reopening a screen that a super admin closed, hint stays empty, so this block is
        // skipped and no tip appears.
        if (!TextUtils.isEmpty(hint)) {
            // The tip is a custom room-info attachment with the close-screen subtype, built for
            // the current room and handed to addCloseScreenMessages.
            RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
            ChatRoomMessage msgX = ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), hint, attachment, null);
            ChatRoomManager.getInstance().addCloseScreenMessages(msgX);
        }
    }

    /**
     * 房主麦位变动时关闭离开模式
     *
     * @param micPosition 麦位
     * @param account     用户账号
     */
    public void closeLeaveMode(int micPosition, String account) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // The owner's current seat index is looked up by the room uid. The check below acts only
        // when the changed seat is that seat and leave mode is on.
        int ownerMicPos = AvRoomDataManager.get().getMicPosition(AvRoomDataManager.get().getRoomUid());
        if (roomInfo != null && roomInfo.isLeaveMode() && micPosition == ownerMicPos) {
            // Created on first use and kept for later calls.
            if (roomSettingModel == null) {
                roomSettingModel = new RoomSettingModel();
            }

            // 自动关闭离开模式
            if (AvRoomDataManager.get().isManager() || String.valueOf(AuthModel.get().getCurrentUid()).equals(account)) {
                // Only a manager, or the current user when the account passed in is their own,
                // sends the close request; its result is not observed.
                roomSettingModel.leaveModeClose(roomInfo.getUid()).subscribe();
            }
        }
    }

    /**
     * 检测是否有被点赞
     */
    @SuppressLint("CheckResult")
    public void checkPraised(long roomUid) {
        // A null result does nothing. false tells the view and schedules one more check, while
        // true ends the check here.
        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), roomUid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .compose(RxHelper.handleSchAndExce())
                .subscribe((praised, throwable) -> {
                    if (getMvpView() == null) return;
                    if (praised != null && !praised) {
                        getMvpView().onNotPraised();
                        //延时3分钟再检测一次
                        schedulePraiseCheck(roomUid);
                    }
                });
    }

    /**
     * 开始倒计时
     *
     * @param index 麦位
     */
    public void startCountdown2(int index) {
        // index is passed to the countdown request as it stands, with nothing done on completion.
        ChatRoomManager.getModel().startCountdown(index)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe();
    }

    @SuppressLint("CheckResult")
    private void schedulePraiseCheck(long roomUid) {
        // 3 * 60 * 1000 = 180000 ms, which is three minutes. The timer and the second lookup are
        // both bound to DESTROY, so a destroyed presenter never runs them. This time a still-false
        // result shows the praise dialog instead of onNotPraised, and no further check is
        // scheduled.
        Flowable.timer(3 * 60 * 1000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), roomUid)
                                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                                .compose(RxHelper.handleSchAndExce())
                                .subscribe((praised, throwable) -> {
                                    if (getMvpView() == null) return;
                                    if (praised != null && !praised) {
                                        getMvpView().showPraiseDialog();
                                    }
                                });
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void upMicSelf() {
        // Takes a seat for the current user in the current room with position -1; the result is
        // not observed.
        ChatRoomManager.getModel().upMicroPhone(-1, String.valueOf(AuthModel.get().getCurrentUid()), String.valueOf(AvRoomDataManager.get().getRoomId()))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe();
    }


    public void noOp() {
    }

    @SuppressLint("CheckResult")
    public void loadRedPacketList(long roomId, long currentPage, boolean isNextPage) {
        // The page result reaches the view on the main thread, with isNextPage passed through
        // unchanged. The failure callback does nothing.
        ChatRoomManager.getModel().roomRedPacketList(roomId, currentPage)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(r -> {
                    if (mMvpView != null) {
                        mMvpView.onRedPacketListLoaded(r.getData(), isNextPage);
                    }
                }, throwable -> {

                });
    }

    /**
     * 点击麦位
     */
    public void clickMicro(int micPosition, ChatRoomMember chatRoomMember) {
        onUpMicClick(micPosition, chatRoomMember);
    }

    /**
     * 有人上麦（进房时为 -1）：房主回到房主位时关闭离开模式
     */
    public void upMicro(int micPosition, String account) {
        closeLeaveMode(micPosition, account);
    }

    /**
     * 普通成员上麦（已授予录音权限），showBottom 为 true 时跳过礼物值检查
     */
    public void applyUpMicro(int micPosition, String account, boolean showBottom) {
        upMicSimple(micPosition, account, showBottom);
    }

    /**
     * 确认后直接上麦，不再检查礼物值
     */
    public void requestUpMicro(int micPosition, String account, boolean isInvite, RoomInfo roomInfo) {
        upMicInRoom(micPosition, account, isInvite, roomInfo);
    }

    /**
     * 下麦，passive 为 true 表示不是自己发起的
     */
    public void downMicro(int micPosition, boolean passive) {
        downMic(micPosition, passive);
    }

    /**
     * 抱人上麦
     */
    public void inviteUpMicro(BaseInfo user, int micPosition) {
        inviteUpMic(user, micPosition);
    }

    /**
     * 公屏发言
     */
    public void sendMessage(String message) {
        sendTextMessage(message);
    }

    /**
     * 麦上倒计时
     *
     * @param seconds 倒计时秒数
     */
    public void startMicTimer(int seconds) {
        startCountdown2(seconds);
    }

    /**
     * 重连或回到前台：重新上报进房
     */
    public void syncRoomState() {
        sendRoomIn();
    }

    /**
     * 用缓存或重连得到的队列信息刷新麦位
     */
    public void updateMicQueue(RoomQueueInfo queueInfo) {
        handleReconnectQueue(queueInfo);
    }

    /**
     * 公屏开关变化：在公屏加提示
     */
    public void updateScreenState(boolean closeScreen) {
        sendCloseScreenMessage(closeScreen);
    }

    /**
     * 房主进房：上房主麦位
     */
    public void handleOwnerEnter() {
        upMicSelf();
    }

    /**
     * 是否已关注房主，未关注时提示关注
     */
    public void checkAttention(long roomOwnerUid) {
        checkPraised(roomOwnerUid);
    }

    /**
     * 房间信息更新：无需额外处理
     */
    public void onRoomInfoUpdated() {
        noOp();
    }

    /**
     * 房间福袋列表
     *
     * @param isFireClick false：用户点了福袋入口；true：进房时自动检查
     */
    public void requestWholeRedPackets(long uid, long roomUid, boolean isFireClick) {
        loadRedPacketList(uid, roomUid, isFireClick);
    }
}
