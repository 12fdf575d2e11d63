package com.dratavan.xchat_android_core.manager;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Private-message helpers over the NIM message service: the unread count for the badges and the
 * removal of a conversation.
 */
public class IMMessageManager {

    private IMMessageManager() {
    }

    private static final class Helper {
        private static final IMMessageManager INSTANCE = new IMMessageManager();
    }

    public static IMMessageManager get() {
        return Helper.INSTANCE;
    }

    /**
     * Unread messages over all conversations.
     */
    public int queryUnreadMsg() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * Removes the one-to-one conversation with account from the recent contacts.
     */
    public void deleteRecentContact(String account) {
        NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
    }

    /**
     * The received messages worth handling: never null, without null entries.
     */
    public static List<IMMessage> filterMessage(List<IMMessage> messages) {
        List<IMMessage> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        for (IMMessage message : messages) {
            if (message != null) {
                result.add(message);
            }
        }
        return result;
    }
}
