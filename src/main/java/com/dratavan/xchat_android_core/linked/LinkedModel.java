package com.dratavan.xchat_android_core.linked;

import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;

/**
 * Keeps the deep link the app was opened with until it has been used (registration channel,
 * invitation, entering the shared room).
 */
public class LinkedModel {

    private static final LinkedModel INSTANCE = new LinkedModel();

    private volatile LinkedInfo linkedInfo;

    public static LinkedModel get() {
        return INSTANCE;
    }

    private LinkedModel() {
    }

    /**
     * Null when the app was not opened by a link (or the link was used up).
     */
    public LinkedInfo getLinkedInfo() {
        return linkedInfo;
    }

    public void setLinkedInfo(LinkedInfo linkedInfo) {
        this.linkedInfo = linkedInfo;
    }
}
