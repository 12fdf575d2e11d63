package com.dratavan.xchat_android_core.room.model.inteface;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_core.base.IModel;

import java.util.List;

import io.reactivex.Single;

/**
 * Members of the current room who can be invited onto a seat, a page at a time.
 */
public interface IRoomInviteModel extends IModel {

    Single<List<ChatRoomMember>> getPageMembers(int page, long keepTime);
}
