// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

/**
 * A chat-room event: who did it (operator) to whom (targets).
 */
public class ChatRoomNotificationAttachment extends NotificationAttachment {

    private final String operator;
    private final List<String> targets;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, List<String> targets,
                                          Map<String, Object> extension) {
        super(type);
        this.operator = operator;
        this.targets = targets;
        this.extension = extension;
    }

    public String getOperator() {
        return operator;
    }

    /** Nicks live in the app's user data; none here. */
    public String getOperatorNick() {
        return null;
    }

    public List<String> getTargets() {
        return targets;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
