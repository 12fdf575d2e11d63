/*
 * Receives one page of online room members, or that page's failure message; the default methods
 * forward the presenter's names to those the list implements, keeping the page number.
 */
package com.dratavan.cutesound.avroom.view;

import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * <p> 房间在线成员列表 View </p>
 */
public interface HomePartyUserListView extends IMvpBaseView {

    void onOnlineUsersLoaded(List<OnlineChatMember> onlineChatMembers, int page);

    void onOnlineUsersFailed(String message, int page);

    default void onOnlineMembersLoaded(List<OnlineChatMember> onlineChatMembers, int page) {
        onOnlineUsersLoaded(onlineChatMembers, page);
    }

    default void onOnlineMembersLoadFailed(String message, int page) {
        onOnlineUsersFailed(message, page);
    }
}
