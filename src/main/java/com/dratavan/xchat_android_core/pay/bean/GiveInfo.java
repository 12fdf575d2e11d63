package com.dratavan.xchat_android_core.pay.bean;

import lombok.Data;

/**
 * A preset amount of the gold transfer screen; selected is the screen's own state.
 */
@Data
public class GiveInfo {
    private int goldNum;
    private boolean selected;
}
