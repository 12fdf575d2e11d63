package com.dratavan.xchat_android_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.io.Serializable;

/**
 * A row of a room's member list: the chat-room member with their standing in the room (owner,
 * admin, on a seat). A row from the server's guest list (noble/room/user/get) may carry only a
 * uid. Every row is of item type ITEM_TYPE_MEMBER and spans the whole 4-column grid.
 */
public class OnlineChatMember implements MultiItemEntity, Serializable {

    public static final int ITEM_TYPE_MEMBER = 4;

    public transient ChatRoomMember chatRoomMember;
    public long uid;
    public boolean isRoomOwer;
    public boolean isAdmin;
    public boolean isOnMic;

    public OnlineChatMember() {
    }

    public OnlineChatMember(ChatRoomMember chatRoomMember, boolean isRoomOwer, boolean isAdmin, boolean isOnMic) {
        this.chatRoomMember = chatRoomMember;
        this.uid = chatRoomMember == null ? 0 : chatRoomMember.getUserId();
        this.isRoomOwer = isRoomOwer;
        this.isAdmin = isAdmin;
        this.isOnMic = isOnMic;
    }

    @Override
    public int getItemType() {
        return ITEM_TYPE_MEMBER;
    }

    public int getSpanSize() {
        return 4;
    }
}
