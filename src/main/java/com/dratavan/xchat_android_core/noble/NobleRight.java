package com.dratavan.xchat_android_core.noble;

import java.io.Serializable;

import lombok.Data;

/**
 * What a noble level allows (sent with init): medals, entrance notice and effect, mic head wear
 * and halo, chat bubble.
 */
@Data
public class NobleRight implements Serializable {
    private int level;
    private boolean userMedal;
    private boolean roomMedal;
    private boolean screenMedal;
    private boolean enterNotice;
    private boolean openEffect;
    private boolean micDecorate;
    private boolean micHalo;
    private boolean chatBubble;
}
