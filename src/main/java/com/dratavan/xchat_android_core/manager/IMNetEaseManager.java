/*
 * Wraps the NIM message service for the app. Two Single factories send an IMMessage and, on
 * success, post a MessageEvent on EventBus before emitting. The share, team, voice and lucky-money
 * methods each fill an info bean, wrap it in a custom attachment stamped with a uid, and build a
 * custom message for the given session type and target. They then fire it through sendMessage,
 * subscribing on the computation scheduler and observing on the main thread. Local helpers look up
 * a stored message by UUID and rewrite it, and two lazily created PublishProcessors carry
 * relationship and room events to subscribers of the holder-initialised singleton.
 */
package com.dratavan.xchat_android_core.manager;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.event.MessageEvent;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.friendscircle.WorksInfo;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingVoiceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingVoiceInfo;
import com.dratavan.xchat_android_core.share.bean.SessionType;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 网易云通行管理器. </p>
 */

public final class IMNetEaseManager {

    /**
     * Single.create defers the body, so nothing is sent until subscription, and each new
     * subscription sends the same message again. On success the MessageEvent goes to EventBus
     * before the emitter completes, so EventBus listeners see the result before the Rx subscriber
     * does.
     */
    public Single<IMMessage> sendMessageSingle(final IMMessage message) {
        return Single.create(new SingleOnSubscribe<IMMessage>() {
            @Override
            public void subscribe(SingleEmitter<IMMessage> emitter) {
                // The true argument is passed as the SDK's resend flag.
                NIMClient.getService(MsgService.class)
                        .sendMessage(message, true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                EventBus.getDefault().post(new MessageEvent().setMessage(message).setSendResult(true));
                                emitter.onSuccess(message);
                            }

                            @Override
                            public void onFailed(int code) {
                                // A failure code becomes an Exception whose message carries it;
                                // code 500, for example, yields the message "错误码: 500".
                                emitter.onError(new Exception("错误码: " + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        });
    }

    /**
     * Same send path as sendMessageSingle, but emits true instead of the message; a failed send
     * arrives as onError, never as false.
     */
    public Single<Boolean> sendMessage(final IMMessage message) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                NIMClient.getService(MsgService.class)
                        .sendMessage(message, true)
                        .setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                EventBus.getDefault().post(new MessageEvent().setMessage(message).setSendResult(true));
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onFailed(int code) {
                                emitter.onError(new Exception("错误码: " + code));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                emitter.onError(exception);
                            }
                        });
            }
        });
    }



    /**
     * Blocking query that runs on the caller's thread; it wraps the single UUID in a list because
     * the SDK call takes a list.
     */
    public IMMessage queryMessageByUuid(String uuid) {
        List<String> uuidList = new ArrayList<>();
        uuidList.add(uuid);

        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
        // A null or empty result means no stored message has this UUID, so the method returns
        // null; otherwise the first match is used.
        if (msgs != null && msgs.size() > 0) {
            return msgs.get(0);
        }
        return null;
    }

    public void saveMessageToLocal(IMMessage message) {
        // Defaults isNeedMarkRead to false.
        saveMessageToLocal(message, false);
    }

    public void saveMessageToLocal(IMMessage message, boolean isNeedMarkRead) {
        // The message's own time is passed as the save time, so the stored copy sorts where the
        // message's timestamp places it.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, isNeedMarkRead, message.getTime());
    }

    public void updateMessageToLocal(IMMessage message) {
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    /**
     * 房间分享
     */
    @SuppressLint("CheckResult")
    public void sendSharingRoomMessage(final int sessionType, final String targetUid) {
        // Shares the room the user is currently in.
        InAppSharingRoomInfo info = new InAppSharingRoomInfo();

        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room the method returns before building or sending anything, and shows
        // no toast.
        if (roomInfo == null) {
            return;
        }

        UserModel.get().getCacheLoginUserInfo();

        info.setInfo(roomInfo);
        info.setTitle(String.format("%1$s传来了全萌声最好听的声音，快去听听看！", roomInfo.getTitle()));
        // A null room avatar is stored as an empty string.
        info.setAvatar(roomInfo.getAvatar() != null ? roomInfo.getAvatar() : "");
        info.setActionName("立即进入");
        info.setRouterType(1);
        // The router value is the room's uid as a string, for example uid 1001 gives "1001".
        info.setRouterValue(String.valueOf(roomInfo.getUid()));

        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        // The attachment carries the sender's current uid, not the target's.
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);

        // The int session type is mapped by SessionType.get and the message is addressed to
        // targetUid.
        IMMessage message = MessageBuilder.createCustomMessage(targetUid, SessionType.get(sessionType), attachment);

        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((result, error) -> {
                    // On failure the toast shows the error's message, which for an SDK failure
                    // code is the "错误码" text built in sendMessage.
                    if (error == null) {
                        ToastUtil.showToast(result ? "分享成功" : "分享失败");
                    } else {
                        ToastUtil.showToast(error.getMessage());
                    }
                });
    }

    public void sendSharingFamilyMessage(final int sessionType, final String toUid, FamilyInfo familyInfo) {
        //通过Gson复制一份，清空列表后发送，不影响原对象
        Gson gson = new Gson();

        // Reassigning the parameter to the round-tripped copy means the three list resets below
        // change only the copy, not the caller's object.
        familyInfo = gson.fromJson(gson.toJson(familyInfo), FamilyInfo.class);
        // The groups, games and members lists are sent as empty lists in the attachment.
        familyInfo.setGroups(new ArrayList<>());
        familyInfo.setGames(new ArrayList<>());
        familyInfo.setMembers(new ArrayList<>());

        InAppSharingFamilyInfo info = new InAppSharingFamilyInfo();
        UserModel.get().getCacheLoginUserInfo();
        info.setInfo(familyInfo);
        info.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", familyInfo.getFamilyName()));
        // A null family icon is stored as an empty string.
        info.setAvatar(familyInfo.getFamilyIcon() != null ? familyInfo.getFamilyIcon() : "");
        info.setActionName("立即加入");
        info.setRouterType(10);
        // The router value is the family id.
        info.setRouterValue(familyInfo.getFamilyId());

        InAppSharingFamilyAttachment attachment = new InAppSharingFamilyAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);

        IMMessage message = MessageBuilder.createCustomMessage(toUid, SessionType.get(sessionType), attachment);

        // The toasts come from doOnSuccess and doOnError; the empty consumers in subscribe still
        // matter, because an error with no error consumer would be routed to RxJava's global error
        // handler.
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(result -> ToastUtil.show("分享成功"))
                .doOnError(error -> ToastUtil.show("分享失败"))
                .subscribe(result -> {}, error -> {});
    }

    /**
     * 组队邀请
     */
    public void sendSharingTeamMessage(final int sessionType, final String targetUid, TeamInfo teamInfo) {
        // Builds a team invitation from the caller's TeamInfo.
        InAppSharingTeamInfo info = new InAppSharingTeamInfo();

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        info.setInfo(teamInfo);
        info.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", teamInfo.getName()));
        // The avatar is the sending user's avatar, not the team's; with no cached user it is an
        // empty string.
        info.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        info.setActionName("立即加入");
        info.setRouterType(11);
        // The router value is the team id.
        info.setRouterValue(teamInfo.getId());

        InAppSharingTeamAttachment attachment = new InAppSharingTeamAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);

        IMMessage message = MessageBuilder.createCustomMessage(targetUid, SessionType.get(sessionType), attachment);

        // No toast is shown here: both outcomes are consumed silently.
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, error -> {});
    }

    /**
     * 发送红包信息
     */
    public void sendLuckyMoneyMessage(final int sessionType, final String targetUid, final String uid, LuckyMoneyInfo info) {
        // Marks the caller's own LuckyMoneyInfo object with claim status 1 before it goes into the
        // attachment; here the uid is the one passed in, not the current login uid.
        info.setClaimStatus(1);
        LuckyMoneyAttachment attachment = new LuckyMoneyAttachment();
        attachment.setUid(uid);
        attachment.setLuckyMoneyInfo(info);

        IMMessage message = MessageBuilder.createCustomMessage(targetUid, SessionType.get(sessionType), attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {}, error -> {});

        // The panel is notified right after subscribing, without waiting for the send to finish,
        // so the message can appear locally even if sending later fails.
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /**
     * 收到红包提示信息
     */
    public void receiveLuckyMoneyMessage(final int sessionType, final String targetUid, final String uid, LuckyMoneyInfo info) {
        // Same shape as sendLuckyMoneyMessage but with a tips attachment, and the info's claim
        // status is left unchanged.
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setUid(uid);
        attachment.setLuckyMoneyInfo(info);

        IMMessage message = MessageBuilder.createCustomMessage(targetUid, SessionType.get(sessionType), attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, error -> {});

        // Called right after subscribing, so the panel shows the tip independent of the send
        // outcome.
        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /**
     * 更新红包状态
     */
    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo info) {
        // An unknown UUID makes this a no-op; otherwise the whole local extension is replaced by
        // the map built from info, not merged with the old one.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(info));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo info) {
        // Same lookup-and-replace as updateLuckyMoneyMessage, using the system-message map
        // instead.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(info));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when Helper is first loaded, which happens on the first
     * call to get, and the JVM's class initialisation guarantees it is built once.
     */
    private static final class Helper {
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }

    private IMNetEaseManager() {

    }

    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    private static final String TAG = "IMNetEaseManager";
    /**
     * 每日进房公告使用字段
     */
    public static final String ROOM_ENTER_DAY = "current_day_room_id";
    public static final String ROOM_INTRO_TAG = "[房间公告]";

    /**
     * Both processors stay null until their getter is first called.
     */
    private PublishProcessor<RelationShipEvent> relationShipProcessor;
    private PublishProcessor<RoomEvent> roomProcessor;

    /**
     * 关注关系变化
     */
    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        // Lazy creation with a re-check inside the class lock, so a caller that waited for the
        // lock reuses the processor made by the first caller instead of replacing it.
        if (relationShipProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (relationShipProcessor == null) {
                    relationShipProcessor = PublishProcessor.create();
                    relationShipProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        // A PublishProcessor delivers only events emitted after a subscriber joins; earlier events
        // are not replayed.
        return relationShipProcessor;
    }

    /**
     * 聊天室事件传递
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        // Created the same way as the relationship processor, under the same class lock.
        if (roomProcessor == null) {
            synchronized (IMNetEaseManager.class) {
                if (roomProcessor == null) {
                    roomProcessor = PublishProcessor.create();
                    roomProcessor.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                }
            }
        }
        return roomProcessor;
    }

    /**
     * 分享声音
     *
     * @param sessionType 分享的目标类型
     * @param targetUid 目标uid
     * @param worksInfo 声音信息
     */
    public void sendSharingVoiceMessage(int sessionType, String targetUid, WorksInfo worksInfo) {
        // Builds a voice-share message from the caller's WorksInfo.
        InAppSharingVoiceInfo info = new InAppSharingVoiceInfo();
        
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();

        info.setInfo(worksInfo);
        info.setTitle("我给你分享了一段好声音");
        // The avatar is the sender's cached avatar, or an empty string when no user is cached.
        info.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        info.setRouterType(23);
        // The router value is the works id.
        info.setRouterValue(worksInfo.getId());

        InAppSharingVoiceAttachment attachment = new InAppSharingVoiceAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);

        IMMessage message = MessageBuilder.createCustomMessage(targetUid, SessionType.get(sessionType), attachment);

        sendMessage(message).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {}, error -> {});

        // The share is reported right after subscribing, whatever the send outcome turns out to
        // be.
        ShareModel.get().reportShareVoiceData(true, worksInfo.getId(), null);
    }
}
