// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: a member of a chat room as
// the server reports it. The SDK hands out snapshots: a later change in the room does not alter
// an object already handed out.
package com.evveza.im.business.chatroom.entity;

import java.util.List;
import java.util.Map;

public interface ChatRoomMember {

    long getUserId();

    String getNick();

    String getAvatar();

    /** The account's own data kept by the server (e.g. "userInfo" as JSON); never null. */
    Map<String, String> getCustomInfo();

    /** The member's extension in this room; may be null. */
    Map<String, String> getRemoteExt();

    /** Role ids, see ChatRoomMemberType.getValue(). */
    List<Integer> getRole();

    /** Whether the member is in the room now. */
    boolean isOnline();

    boolean isInBlackList();

    boolean isMuted();

    /** End of a timed mute in ms, 0 if none. */
    long getMutedEndTime();

    /** When the member last entered the room, in ms. */
    long getEnterTime();

    boolean isRobot();

    /** Whether the member was kicked and may not enter again yet. */
    boolean isKick();
}
