/*
 * Callbacks that mic seat holders raise when a seat's avatar, mic, lock or room info views are
 * tapped.
 */
package com.dratavan.cutesound.avroom.adapter;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;

public interface MicActionListener {
    void onAvatarClick(int position);

    void onMicClick(int position, ChatRoomMember chatRoomMember);

    void onLockClick(int position);

    void onRoomInfoClick();
}
