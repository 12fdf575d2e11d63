/*
 * Passes the app's message operations through to the NIM SDK. Most methods fetch MsgService or
 * FriendService from NIMClient on every call and hand their arguments on unchanged, so the class
 * keeps no state of its own. The history and list queries return the SDK's InvocationFuture, and
 * callers attach their own callbacks to get the results. Notification settings go either to
 * NIMClient's status-bar config or, per account, to FriendService.
 */
package com.dratavan.xchat_android_core.im.message;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.dratavan.xchat_android_library.coremanager.BaseCoreManager;

import java.util.List;

public class IMMessageCoreImpl extends BaseCoreManager implements IIMMessageCore {

    @Override
    public int queryUnreadMsg() {
        // Returns the SDK's total unread count across all sessions, synchronously rather than as a
        // future.
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    @Override
    public void deleteRecentContact(String account) {
        // The session type is always P2P, so this removes one-to-one recent contacts only; a team
        // id passed here would be looked up as a P2P account.
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    @Override
    public void updateMessageNotiConfig(StatusBarNotificationConfig config) {
        // A static NIMClient call rather than a service lookup; the given config becomes the SDK's
        // status-bar notification setting.
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    @Override
    public void setMessageNoti(String account, boolean switchOn) {
        // Sets the notification switch for a single account through FriendService: switchOn true
        // enables that contact's message notifications and false turns them off.
        NIMClient.getService(FriendService.class).setMessageNotify(account, switchOn)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    @Override
    public void setTeamMessageNoti(String tid, boolean switchOn) {
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor,
                                                                  long toTime,
                                                                  int limit,
                                                                  QueryDirectionEnum direction,
                                                                  boolean isSave) {
        // The arguments go through in the same order: anchor and toTime bound the range, direction
        // picks which way to read from the anchor, and isSave is handed to the SDK unchanged.
        return NIMClient.getService(MsgService.class).pullMessageHistoryEx(anchor, toTime, limit, direction, isSave);
    }

    @Override
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor,
                                                  int limit,
                                                  boolean syncCloud) {
        // A simpler pull than the Ex variant above, with no time bound and no direction; syncCloud
        // is passed on unchanged.
        return NIMClient.getService(MsgService.class).pullMessageHistory(anchor, limit, syncCloud);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor,
                                          QueryDirectionEnum direction,
                                          int limit,
                                          boolean fromNetFirst) {
        // Queries around the anchor in the given direction; fromNetFirst goes to the SDK as is and
        // controls whether the network is tried before local records.
        return NIMClient.getService(MsgService.class).queryMessageListEx(anchor, direction, limit, fromNetFirst);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor,
                                                  long time,
                                                  QueryDirectionEnum direction,
                                                  int limit) {
        // Like queryMessageListEx but bounded by a time value instead of the net-first flag.
        return NIMClient.getService(MsgService.class).queryMessageListExTime(anchor, time, direction, limit);
    }

    @Override
    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuidList) {
        // The block variant returns the list directly, so the calling thread waits for the SDK;
        // queryMessageListByUuid below gives the same lookup as a future.
        return NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuidList);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuidList) {
        return NIMClient.getService(MsgService.class).queryMessageListByUuid(uuidList);
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type,
                                                  IMMessage anchor,
                                                  int limit) {
        return NIMClient.getService(MsgService.class).queryMessageListByType(type, anchor, limit);
    }

    @Override
    public void searchMessageHistory(String keyword, List<String> accountIds, IMMessage anchor, int limit) {
        NIMClient.getService(MsgService.class)
                .searchMessageHistory(keyword, accountIds, anchor, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    }
                });
    }

    @Override
    public void searchAllMessageHistory(String keyword, List<String> accountIds, long fromTime, int limit) {
        NIMClient.getService(MsgService.class)
                .searchAllMessageHistory(keyword, accountIds, fromTime, limit)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {

                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                    }
                });
    }

    @Override
    public void deleteChattingHistory(IMMessage message) {
        // Deletes only this one message, while clearChattingHistory below removes a whole session
        // identified by id plus type.
        NIMClient.getService(MsgService.class).deleteChattingHistory(message);
    }

    @Override
    public void clearChattingHistory(String sessionId, SessionTypeEnum sessionType) {
        NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, sessionType);
    }

    @Override
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // Passes the account and session type straight to the SDK; the pair identifies the session
        // being marked as the current chat.
        NIMClient.getService(MsgService.class).setChattingAccount(account, sessionType);
    }

}
