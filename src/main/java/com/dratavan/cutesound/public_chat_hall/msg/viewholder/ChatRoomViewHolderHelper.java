package com.dratavan.cutesound.public_chat_hall.msg.viewholder;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers of the chat-hall message rows.
 */
public class ChatRoomViewHolderHelper {

    /**
     * The sender's name for a hall message: the nick the sender put in the message extension
     * (keyed by their account), else the member extension of the chat room, else the IM user
     * info, and the account itself as the last resort.
     */
    public static String getNameText(ChatRoomMessage message) {
        String account = message.getFromAccount();
        Map<String, Object> remote = message.getRemoteExtension();
        if (remote != null && remote.get(account) instanceof Map) {
            Object nick = ((Map) remote.get(account)).get("nick");
            if (nick instanceof String && !TextUtils.isEmpty((String) nick)) {
                return (String) nick;
            }
        }
        if (message.getChatRoomMessageExtension() != null) {
            Map<String, String> extension = new HashMap<>();
            AppChatRoomExtensionHelper.setExtension(message.getChatRoomMessageExtension().getSenderExtension(), extension);
            String nick = AppChatRoomExtensionHelper.getNick(extension);
            if (!TextUtils.isEmpty(nick)) {
                return nick;
            }
        }
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            return userInfo.getName();
        }
        return account == null ? "" : account;
    }
}
