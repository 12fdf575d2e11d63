/*
 * Holds one queuing member's uid, erbanNo, nick, avatar and gender, with Lombok accessors.
 */
package com.dratavan.xchat_android_core.room.queuing_mic.bean;

import lombok.Data;

@Data
public
class QueuingMicMemeberInfo {

    private long uid;
    private String erbanNo;
    private String nick;
    private String avatar;
    private int gender;

}
