/*
 * Declares the message operations the core offers over NIM types: the unread total, removing
 * recent contacts, muting single and team sessions, pulling, querying and searching history,
 * deleting or clearing it, and naming the session being chatted in. Most query methods hand back
 * an NIM InvocationFuture whose result arrives later; the uuid lookup also has a blocking form.
 */
package com.dratavan.xchat_android_core.im.message;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.List;

/**
 * The IM message operations of the core (unread count, recent contacts, history queries and
 * notification settings), implemented by IMMessageCoreImpl over the NIM SDK.
 */
public interface IIMMessageCore {

    /**
     * Gives the total as a plain int rather than a future.
     */
    int queryUnreadMsg();

    void deleteRecentContact(String account);

    void updateMessageNotiConfig(StatusBarNotificationConfig config);

    void setMessageNoti(String account, boolean switchOn);

    /**
     * Takes a team id where setMessageNoti takes a single account.
     */
    void setTeamMessageNoti(String tid, boolean switchOn);

    InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                           QueryDirectionEnum direction, boolean isSave);

    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean syncCloud);

    InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                         int limit, boolean fromNetFirst);

    InvocationFuture<List<IMMessage>> queryMessageListExTime(IMMessage anchor, long time,
                                                             QueryDirectionEnum direction, int limit);

    /**
     * Blocks and returns the messages directly; queryMessageListByUuid below is its asynchronous
     * form returning an InvocationFuture.
     */
    List<IMMessage> queryMessageListByUuidBlock(List<String> uuidList);

    InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuidList);

    InvocationFuture<List<IMMessage>> queryMessageListByType(MsgTypeEnum type, IMMessage anchor, int limit);

    /**
     * Returns nothing, so a caller cannot get search results from this call itself.
     */
    void searchMessageHistory(String keyword, List<String> accountIds, IMMessage anchor, int limit);

    void searchAllMessageHistory(String keyword, List<String> accountIds, long fromTime, int limit);

    void deleteChattingHistory(IMMessage message);

    void clearChattingHistory(String sessionId, SessionTypeEnum sessionType);

    void setChattingAccount(String account, SessionTypeEnum sessionType);
}
