// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * Tells that a message was recalled (nothing in the app recalls messages).
 */
public class RevokeMsgNotification implements Serializable {
}
