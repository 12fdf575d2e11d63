// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the kinds of message.
package com.evveza.im.business.message.constant;

public enum MsgTypeEnum {
    /** Plain text from a member. */
    text,
    /** A local hint line; never sent. */
    tip,
    /** A room event from the server (enter, exit, seats, roles ...); see getNotification(). */
    notification,
    /** A message whose content is an app-defined attachment. */
    custom
}
