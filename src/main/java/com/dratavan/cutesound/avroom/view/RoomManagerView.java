package com.dratavan.cutesound.avroom.view;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * 房间管理员 View
 */
public interface RoomManagerView extends IMvpBaseView {

    /**
     * @param managerList may be null when the room has no manager
     */
    void queryManagerListSuccess(List<ChatRoomMember> managerList);

    void queryManagerListFail();

    void markManagerListSuccess(String message, String account, String target);

    void markManagerListFail(int code, String error);
}
