package com.dratavan.xchat_android_core.room.util;

import android.text.TextUtils;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

/**
 * Checks the text of a chat-room (WJSDK) message against the IM's local anti-spam word list
 * before it is sent, as AntiSpamUtil does for NIM messages.
 */
public class WuJieAntiSpamUtil {
    private static final String REPLACEMENT = "**";

    /**
     * True when the message must not be sent (operator 2, a blocked word). Operator 1 replaces the
     * words in the message's text and lets it go.
     */
    public static boolean checkLocalAntiSpam(ChatRoomMessage message) {
        if (message == null || TextUtils.isEmpty(message.getText())) {
            return false;
        }
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class)
                .checkLocalAntiSpam(message.getText(), REPLACEMENT);
        int operator = result == null ? 0 : result.getOperator();
        if (operator == 1) {
            message.setText(result.getContent());
            return false;
        }
        return operator == 2;
    }
}
