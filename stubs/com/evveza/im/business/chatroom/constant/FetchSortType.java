// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: order of a member fetch,
// by the time members entered.
package com.evveza.im.business.chatroom.constant;

public enum FetchSortType {
    /** Earliest first. */
    ASC,
    /** Latest first. */
    DESC
}
