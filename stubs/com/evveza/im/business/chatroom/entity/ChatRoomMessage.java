// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: a chat-room message. Made
// with ChatRoomMessageBuilder and sent with ChatRoomService.sendMessage, or received through
// ChatRoomServiceObserver.observeReceiveMessage.
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.IMMessage;
import com.evveza.im.business.message.entity.MsgAttachment;

import java.util.Map;

public class ChatRoomMessage implements IMMessage {
    private final String msgID;
    private final long sessionId;
    private final long from;
    private final MsgTypeEnum msgType;
    private final int senderClientType;
    private long timestamp;
    private String text;
    private MsgAttachment attachment;
    private ChatRoomNotification notification;
    private Map<String, String> localExt;
    private Map<String, String> remoteExt;
    private Map<String, String> customInfo;

    public ChatRoomMessage(String msgID, long sessionId, long from, MsgTypeEnum msgType,
                           int senderClientType, long timestamp) {
        this.msgID = msgID;
        this.sessionId = sessionId;
        this.from = from;
        this.msgType = msgType;
        this.senderClientType = senderClientType;
        this.timestamp = timestamp;
    }

    public String getMsgID() {
        return msgID;
    }

    /** The room id. */
    public long getSessionId() {
        return sessionId;
    }

    /** The sender's account id (for a notification: the member it is about). */
    public long getFrom() {
        return from;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    /** The kind of client the sender used (1 = Android). */
    public int getSenderClientType() {
        return senderClientType;
    }

    /** Creation time; set to the server's time when the message is sent. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    /** Set on notification messages only. */
    public ChatRoomNotification getNotification() {
        return notification;
    }

    public void setNotification(ChatRoomNotification notification) {
        this.notification = notification;
    }

    /** Kept on this object only; it is not sent. */
    public Map<String, String> getLocalExt() {
        return localExt;
    }

    public void setLocalExt(Map<String, String> localExt) {
        this.localExt = localExt;
    }

    /** Sent with the message. */
    public Map<String, String> getRemoteExt() {
        return remoteExt;
    }

    public void setRemoteExt(Map<String, String> remoteExt) {
        this.remoteExt = remoteExt;
    }

    /** The sender's custom info as the server keeps it, added by the server; null on local messages. */
    public Map<String, String> getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(Map<String, String> customInfo) {
        this.customInfo = customInfo;
    }

    @Override
    public String toString() {
        return "ChatRoomMessage{msgID='" + msgID + "', sessionId=" + sessionId + ", from=" + from
                + ", msgType=" + msgType + ", text='" + text + "', attachment=" + attachment
                + ", notification=" + notification + ", timestamp=" + timestamp + "}";
    }
}
