// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    /** Fixed members (creator, managers, normal members), online or not. */
    NORMAL,
    /** Fixed members who are in the room. */
    ONLINE_NORMAL,
    /** Guests in the room. */
    GUEST
}
