// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Per-message options of a custom message.
 */
public class CustomMessageConfig implements Serializable {

    /** Whether the receiver gets a push (the in-process IM pushes nothing). */
    public boolean enablePush = true;
}
