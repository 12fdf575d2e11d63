package com.dratavan.xchat_android_core.room.pk.bean.request;

import lombok.Data;

/**
 * One entry of the joinUsers JSON of room/pk/begin: a member and their team id (type).
 */
@Data
public class CreatePKMember {
    private String uid;
    private int type;
}
