/*
 * Serializable red-packet notification whose fields are reached through plain getters and setters.
 * It can be filled in one step from a RobRedPacket via setRobRedPacket, which returns the same
 * instance so that creation and copying chain into one expression.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

public class NotiRedPacket implements Serializable {
    private int type;
    /**
     * Only written by setRemainSeconds, so it stays 0 on an instance built solely through
     * setRobRedPacket.
     */
    private int remainSeconds;
    private String redPacketId;
    private int uid;
    private int roomUid;
    private String roomNick;
    private String sendNick;
    private String title;
    private String notifyText;
    private String sendAvatar;
    private boolean wholeMessageNotify;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    public void setRemainSeconds(int remainSeconds) {
        this.remainSeconds = remainSeconds;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(int roomUid) {
        this.roomUid = roomUid;
    }

    public String getRoomNick() {
        return roomNick;
    }

    public void setRoomNick(String roomNick) {
        this.roomNick = roomNick;
    }

    public String getSendNick() {
        return sendNick;
    }

    public void setSendNick(String sendNick) {
        this.sendNick = sendNick;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNotifyText() {
        return notifyText;
    }

    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public boolean isWholeMessageNotify() {
        return wholeMessageNotify;
    }

    public void setWholeMessageNotify(boolean wholeMessageNotify) {
        this.wholeMessageNotify = wholeMessageNotify;
    }

    /**
     * Labels sendAvatar as avatar and wraps the boolean wholeMessageNotify in quotes, so anything
     * reading this text must expect those forms.
     */
    @Override
    public String toString() {
        return "NotiRedPacket{" +
                "type=" + type +
                ", remainSeconds=" + remainSeconds +
                ", redPacketId='" + redPacketId + '\'' +
                ", uid=" + uid +
                ", roomUid=" + roomUid +
                ", roomNick='" + roomNick + '\'' +
                ", sendNick='" + sendNick + '\'' +
                ", title='" + title + '\'' +
                ", notifyText='" + notifyText + '\'' +
                ", avatar='" + sendAvatar + '\'' +
                ", wholeMessageNotify='" + wholeMessageNotify + '\'' +
                '}';
    }

    /**
     * Copies the type, id, avatar, uid, room and text fields when the argument is non-null; a null
     * argument leaves every field unchanged. remainSeconds and wholeMessageNotify are not copied,
     * so they keep whatever was set before.
     */
    public NotiRedPacket setRobRedPacket(RobRedPacket robRedPacket) {
        if (robRedPacket != null) {
            setType(robRedPacket.getType());
            setRedPacketId(robRedPacket.getRedPacketId());
            // The sender avatar comes from the packet's rob avatar getter, not from a field named
            // for the sender.
            setSendAvatar(robRedPacket.getRobAvatar());
            setUid(robRedPacket.getUid());
            setRoomUid(robRedPacket.getRoomUid());
            setRoomNick(robRedPacket.getRoomNick());
            setSendNick(robRedPacket.getSendNick());
            setTitle(robRedPacket.getTitle());
            setNotifyText(robRedPacket.getNotifyText());
        }

        // Example: new NotiRedPacket().setRobRedPacket(null) yields an instance with zero ints,
        // null strings and false.
        return this;
    }
}
