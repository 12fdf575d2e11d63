// Stand-in for the NetEase NIM SDK (com.netease.nimlib), not served: one in-process IM.
package com.netease.nimlib.sdk.chatroom.constant;

/**
 * Role of a chat-room member; GUEST is someone in the room who is not a fixed member.
 */
public enum MemberType {
    GUEST,
    NORMAL,
    CREATOR,
    ADMIN
}
