/*
 * Serializable record of one red packet grab: who grabbed it, how much, the sender, the room,
 * display texts, a packet id and a type code. Every field has a plain getter and setter, and
 * toString lists them all.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;

/**
 * <p> 抢红包Dto</p>
 */
public class RobRedPacket implements Serializable {

    /**
     * robUid, uid and roomUid are int, while the switch beans in this package hold room uids as
     * Long; a value above Integer.MAX_VALUE cannot be stored here.
     */
    private int robUid;
    private String robNick;
    /**
     * Plain int with no unit or range enforced by this class; the setter accepts any value,
     * including zero or negative.
     */
    private int amount;
    private int uid;
    private int roomUid;
    private String roomNick;
    private String sendNick;
    private String title;
    private String notifyText;
    /**
     * Held as a String rather than a number, unlike the uid fields.
     */
    private String redPacketId;
    private String robAvatar;
    /**
     * Type code with no values defined in this class; it stays 0 when never set.
     */
    private int type;

    public int getRobUid() {
        return robUid;
    }

    public void setRobUid(int robUid) {
        this.robUid = robUid;
    }

    public String getRobNick() {
        return robNick;
    }

    public void setRobNick(String robNick) {
        this.robNick = robNick;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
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

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRobAvatar() {
        return robAvatar;
    }

    public void setRobAvatar(String robAvatar) {
        this.robAvatar = robAvatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String fields are single-quoted and numeric ones printed bare, so an unset nick appears
        // as robNick='null'.
        return "RobRedPacket{" +
                "robUid=" + robUid +
                ", robNick='" + robNick + '\'' +
                ", amount=" + amount +
                ", uid=" + uid +
                ", roomUid=" + roomUid +
                ", roomNick='" + roomNick + '\'' +
                ", sendNick='" + sendNick + '\'' +
                ", title='" + title + '\'' +
                ", notifyText='" + notifyText + '\'' +
                ", redPacketId='" + redPacketId + '\'' +
                ", robAvatar='" + robAvatar + '\'' +
                ", type=" + type +
                '}';
    }
}
