package com.dratavan.xchat_android_core.magic.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A magic cast on every seat at once (room message 16/162): the targets travel as uids only.
 */
@Data
public class MultiMagicReceivedInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private int magicId;
    private int number;
    private boolean needShowExplode;
    private List<Long> targetUids;
}
