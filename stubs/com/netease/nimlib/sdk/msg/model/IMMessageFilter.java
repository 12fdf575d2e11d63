// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.msg.model;

/**
 * Lets the app drop received messages: an ignored message is neither kept nor announced.
 */
public interface IMMessageFilter {

    boolean shouldIgnore(IMMessage message);
}
