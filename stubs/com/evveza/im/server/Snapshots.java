// Stand-in for the chat-room IM SDK (WJSDK, com.evveza.im), not served: the fixed copies of
// server state that the in-process server hands to clients.
package com.evveza.im.server;

import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.evveza.im.business.chatroom.entity.MicroInfo;

import java.util.List;
import java.util.Map;

final class Snapshots {

    private Snapshots() {
    }

    static final class Member implements ChatRoomMember {
        private final long userId;
        private final String nick;
        private final String avatar;
        private final Map<String, String> customInfo;
        private final List<Integer> role;
        private final boolean online;
        private final boolean inBlackList;
        private final long enterTime;
        private final boolean kick;

        Member(long userId, String nick, String avatar, Map<String, String> customInfo, List<Integer> role,
               boolean online, boolean inBlackList, long enterTime, boolean kick) {
            this.userId = userId;
            this.nick = nick;
            this.avatar = avatar;
            this.customInfo = customInfo;
            this.role = role;
            this.online = online;
            this.inBlackList = inBlackList;
            this.enterTime = enterTime;
            this.kick = kick;
        }

        @Override
        public long getUserId() {
            return userId;
        }

        @Override
        public String getNick() {
            return nick;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public Map<String, String> getCustomInfo() {
            return customInfo;
        }

        /** No member extension is set on entering here. */
        @Override
        public Map<String, String> getRemoteExt() {
            return null;
        }

        @Override
        public List<Integer> getRole() {
            return role;
        }

        @Override
        public boolean isOnline() {
            return online;
        }

        @Override
        public boolean isInBlackList() {
            return inBlackList;
        }

        /** Members are never muted here (no call mutes one). */
        @Override
        public boolean isMuted() {
            return false;
        }

        @Override
        public long getMutedEndTime() {
            return 0;
        }

        @Override
        public long getEnterTime() {
            return enterTime;
        }

        @Override
        public boolean isRobot() {
            return false;
        }

        @Override
        public boolean isKick() {
            return kick;
        }

        @Override
        public String toString() {
            return "ChatRoomMember{userId=" + userId + ", nick='" + nick + "', role=" + role
                    + ", online=" + online + ", inBlackList=" + inBlackList + "}";
        }
    }

    static final class RoomInfo implements ChatRoomInfo {
        private final long roomId;
        private final Map<String, String> remoteExt;
        private final int onlineCount;

        RoomInfo(long roomId, Map<String, String> remoteExt, int onlineCount) {
            this.roomId = roomId;
            this.remoteExt = remoteExt;
            this.onlineCount = onlineCount;
        }

        @Override
        public long getRoomId() {
            return roomId;
        }

        @Override
        public Map<String, String> getRemoteExt() {
            return remoteExt;
        }

        @Override
        public int getOnlineCount() {
            return onlineCount;
        }

        @Override
        public String toString() {
            return "ChatRoomInfo{roomId=" + roomId + ", onlineCount=" + onlineCount + ", remoteExt=" + remoteExt + "}";
        }
    }

    static final class EnterResult implements EnterChatRoomResultData {
        private final ChatRoomInfo chatRoomInfo;

        EnterResult(ChatRoomInfo chatRoomInfo) {
            this.chatRoomInfo = chatRoomInfo;
        }

        @Override
        public ChatRoomInfo getChatRoomInfo() {
            return chatRoomInfo;
        }

        @Override
        public String toString() {
            return "EnterChatRoomResultData{chatRoomInfo=" + chatRoomInfo + "}";
        }
    }

    static final class Notification implements ChatRoomNotification {
        private final ChatRoomNotifyType notifyType;
        private final ChatRoomMember source;
        private final Map<String, String> notifyExt;
        private final ChatRoomInfo chatRoomInfo;
        private final List<ChatRoomMember> targets;
        private final List<MicroInfo> micros;

        Notification(ChatRoomNotifyType notifyType, ChatRoomMember source, Map<String, String> notifyExt,
                     ChatRoomInfo chatRoomInfo, List<ChatRoomMember> targets, List<MicroInfo> micros) {
            this.notifyType = notifyType;
            this.source = source;
            this.notifyExt = notifyExt;
            this.chatRoomInfo = chatRoomInfo;
            this.targets = targets;
            this.micros = micros;
        }

        @Override
        public ChatRoomNotifyType getNotifyType() {
            return notifyType;
        }

        @Override
        public ChatRoomMember getSource() {
            return source;
        }

        @Override
        public Map<String, String> getRemoteExt() {
            return source == null ? null : source.getRemoteExt();
        }

        @Override
        public Map<String, String> getNotifyExt() {
            return notifyExt;
        }

        @Override
        public ChatRoomInfo getChatRoomInfo() {
            return chatRoomInfo;
        }

        @Override
        public List<ChatRoomMember> getTargets() {
            return targets;
        }

        @Override
        public List<MicroInfo> getMicros() {
            return micros;
        }

        @Override
        public String toString() {
            return "ChatRoomNotification{notifyType=" + notifyType + ", source=" + source
                    + ", notifyExt=" + notifyExt + ", targets=" + targets + ", micros=" + micros + "}";
        }
    }
}
