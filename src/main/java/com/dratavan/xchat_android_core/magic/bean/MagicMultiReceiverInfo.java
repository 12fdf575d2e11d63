package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A magic cast on several people (the result of magic/batch/send, and the content of the room
 * message 16/163).
 */
@Data
public class MagicMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int magicId;
    private int number;
    private boolean needShowExplode;
    private List<MagicReceiver> targetUsers;
}
