package com.dratavan.xchat_android_core.room.queue.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A possible receiver in the gift dialog: a person on a seat (micPosition, -1 for the owner's
 * seat), their PK team, and whether the dialog has them selected.
 */
@Data
public class MicMemberInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int micPosition;
    private int teamId;
    private boolean roomOwnner;
    private boolean selected;
}
