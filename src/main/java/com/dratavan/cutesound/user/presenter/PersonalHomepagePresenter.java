/*
 * Drives a user's personal homepage. loadUserInfo fetches the profile, shows it, may show the car
 * entry effect, and then chains into loading the user's room and that room's live state. Separate
 * calls check and toggle the current user's praise, load works totals and play the profile voice.
 * Results are kept in fields (the profile, the room returned by getUserRoom, the room info and the
 * praise flag) so that later calls and getters can read them. Each request is bound to the
 * presenter's DESTROY event.
 */
package com.dratavan.cutesound.user.presenter;

import android.text.TextUtils;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.cutesound.user.view.PersonalHomepageView;
import com.dratavan.cutesound.utils.errorhandling.ErrorToastConsumer;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.friendscircle.FCModel;
import com.dratavan.xchat_android_core.friendscircle.bean.WorksTotalInfo;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomResult;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.FlowableSubscriber;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import org.reactivestreams.Subscription;

public class PersonalHomepagePresenter extends BaseMvpPresenter<PersonalHomepageView> {

    /**
     * Cached by loadUserInfo; playUserVoice does nothing until it is set.
     */
    private UserInfo userInfo;
    /**
     * Set by loadUserRoom from the room lookup, including data from an unsuccessful result. It is
     * null for the viewer's own homepage, after a null result or after a failure.
     */
    private RoomInfo userRoom;
    /**
     * Holds the first room info received; later responses replace it only when their room id
     * matches.
     */
    private RoomInfo chatRoom;
    /**
     * Last known praise state. It is false until checkPraised succeeds and is reset to false when
     * that check fails.
     */
    private boolean praised = false;

    public void loadUserInfo(final long uid) {
        UserModel.get().getUserInfo(uid, true)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<UserInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // The field is stored before the view call, so the profile stays available
                        // even when the car and room steps below are skipped.
                        PersonalHomepagePresenter.this.userInfo = userInfo;
                        getMvpView().showUserInfo(userInfo);
                        // The car effect is shown only when the car exists, is in use, has status
                        // 3 and carries a non-empty effect; in every other case the view gets no
                        // effect call.
                        if (PersonalHomepagePresenter.this.userInfo != null
                                && PersonalHomepagePresenter.this.userInfo.getCarInfo() != null
                                && PersonalHomepagePresenter.this.userInfo.getCarInfo().isUsing()
                                && PersonalHomepagePresenter.this.userInfo.getCarInfo().getStatus() == 3
                                && !TextUtils.isEmpty(PersonalHomepagePresenter.this.userInfo.getCarInfo().getEffect())) {
                            getMvpView().showCarEffect(PersonalHomepagePresenter.this.userInfo.getCarInfo().getEffect());
                        }
                        // Room lookups run only after a non-null profile, so a missing user
                        // triggers no room requests.
                        if (userInfo != null) {
                            loadUserRoom(uid);
                            loadRoomInfo(uid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    public void checkPraised(long praiseId) {
        long currentUid = AuthModel.get().getCurrentUid();
        // On the viewer's own homepage no praise request is made: showSelf is called instead, and
        // praised keeps its previous value.
        if (currentUid == praiseId) {
            getMvpView().showSelf();
        } else {
            PraiseModel.get().isPraised(AuthModel.get().getCurrentUid(), praiseId)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(Boolean isPraised) {
                            praised = isPraised;
                            getMvpView().showPraised(isPraised);
                        }

                        @Override
                        public void onError(Throwable e) {
                            praised = false;
                            // A failed check counts as not praised.
                            if (getMvpView() != null) {
                                getMvpView().showPraised(false);
                            }
                        }
                    });
        }
    }

    public void loadWorksTotal(long uid) {
        FCModel.get().getWorksTotalInfo(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket(), uid)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<WorksTotalInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(WorksTotalInfo worksTotalInfo) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // A null body is shown as zero works and zero likes, the same as an error.
                        if (worksTotalInfo != null) {
                            getMvpView().showWorksStats(worksTotalInfo.getWorksCount(), worksTotalInfo.getLikeCount());
                        } else {
                            getMvpView().showWorksStats(0, 0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showWorksStats(0, 0);
                        }
                    }
                });
    }

    private void loadUserRoom(long targetUid) {
        long currentUid = AuthModel.get().getCurrentUid();
        // On one's own homepage the room entry is hidden without a network request and the cached
        // room is cleared.
        if (currentUid == targetUid) {
            userRoom = null;
            getMvpView().hideRoom();
        } else {
            AvRoomModel.get().getUserRoom(targetUid)
                    .compose(bindUntilEvent(PresenterEvent.DESTROY))
                    .subscribe(new SingleObserver<RoomResult>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(RoomResult roomResult) {
                            if (roomResult != null) {
                                // The room data is cached even when the result is not a success,
                                // so getUserRoom may return it while the entry is hidden.
                                userRoom = roomResult.getData();
                                // The room counts as present only with a success flag, non-null
                                // data and an owner uid above 0; a uid of 0 or below hides it.
                                if (roomResult.isSuccess() && roomResult.getData() != null && roomResult.getData().getUid() > 0) {
                                    // 请求成功, 且房间数据有效
                                    getMvpView().showRoom();
                                } else {
                                    getMvpView().hideRoom();
                                }
                            } else {
                                userRoom = null;
                                getMvpView().hideRoom();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            userRoom = null;
                            if (getMvpView() != null) {
                                getMvpView().hideRoom();
                            }
                        }
                    });
        }
    }

    private void loadRoomInfo(long targetUid) {
        AvRoomModel.get().requestRoomInfo(String.valueOf(targetUid))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<RoomInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // 订阅时开始监听房间踢人的消息
                        listenRoomKick();
                    }

                    @Override
                    public void onSuccess(RoomInfo roomInfo) {
                        if (roomInfo == null) {
                            getMvpView().showRoomOffline();
                        } else {
                            // A response for a different room than the cached one leaves chatRoom
                            // unchanged, but the online state shown below still follows this
                            // response.
                            if (chatRoom != null && chatRoom.getRoomId() == roomInfo.getRoomId()) {
                                chatRoom = roomInfo;
                            } else if (chatRoom == null) {
                                chatRoom = roomInfo;
                            }

                            if (roomInfo.isValid()) {
                                getMvpView().showRoomOnline();
                            } else {
                                getMvpView().showRoomOffline();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() != null) {
                            getMvpView().showRoomOffline();
                        }
                    }
                });
    }

    private void listenRoomKick() {
        ChatRoomEventNotice.getInstance().getChatRoomEventObservable()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new FlowableSubscriber<RoomEvent>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Long.MAX_VALUE gives unbounded demand; without any request
                        // the Flowable would deliver no events.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(RoomEvent roomEvent) {
                        handleRoomEvent(roomEvent);
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleRoomEvent(RoomEvent event) {
                        if (event == null) {
                            return;
                        }
                        // Only event code 2 whose kick-out reason is CHAT_ROOM_INVALID marks the
                        // room offline; all other events and reasons are ignored.
                        if (event.getEvent() == 2) {
                            ChatRoomKickOutEvent roomKickOutEvent = event.getReason();
                            if (roomKickOutEvent != null && roomKickOutEvent.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                                getMvpView().showRoomOffline();
                            }
                        }
                    }
                });
    }

    public void praise(long praiseId, final boolean agree) {
        PraiseModel.get().praise(praiseId, agree)
                .doOnError(new ErrorToastConsumer(true))
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String s) {
                        // The view is told the requested state, agree; the returned string is not
                        // read.
                        getMvpView().onPraiseChanged(agree);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    public void playUserVoice() {
        // Does nothing until loadUserInfo has stored a profile with a non-empty voice path.
        if (userInfo != null && !StringUtils.isEmpty(userInfo.getUserVoice())) {
            getMvpView().showUserVoice(userInfo.getUserVoice());
        }
    }

    public RoomInfo getUserRoom() {
        return userRoom;
    }

    public boolean isPraised() {
        return praised;
    }
}
