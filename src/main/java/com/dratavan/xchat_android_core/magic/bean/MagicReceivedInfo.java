package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * A magic cast by uid on one target (the result of magic/send, and the content of the room
 * message 16/161).
 */
@Data
public class MagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int magicId;
    private int number;
    private boolean needShowExplodeEffect;
}
