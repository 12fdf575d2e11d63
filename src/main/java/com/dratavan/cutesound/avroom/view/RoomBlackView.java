package com.dratavan.cutesound.avroom.view;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * 房间黑名单 View
 */
public interface RoomBlackView extends IMvpBaseView {

    /**
     * @param blackList may be null when the room has no blacklisted member
     */
    void onBlackListLoaded(List<ChatRoomMember> blackList);

    void onBlackListLoadFailed();

    void onMarkBlackListSuccess(ChatRoomMember member, boolean isBan);

    void onMarkBlackListFailed(int code, String error, boolean isBan);
}
