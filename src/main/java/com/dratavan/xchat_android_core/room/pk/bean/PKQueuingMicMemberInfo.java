/*
 * Holds one queued mic member's profile fields for PK, and Lombok @Data generates the accessors,
 * equals and hashCode.
 */
package com.dratavan.xchat_android_core.room.pk.bean;

import lombok.Data;

@Data
public class PKQueuingMicMemberInfo {

    private long uid;
    private String erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int groupType;

}
