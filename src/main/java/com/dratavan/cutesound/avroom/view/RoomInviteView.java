/*
 * Contract for the online-member list used to invite members onto a mic. The default load
 * callbacks pass data, page and message on untouched, so an implementing screen writes only the
 * first three methods.
 */
package com.dratavan.cutesound.avroom.view;

import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_library.base.IMvpBaseView;

import java.util.List;

/**
 * 抱人上麦：在线成员列表 View. RoomInvitePresenter reports with the names of the second group.
 */
public interface RoomInviteView extends IMvpBaseView {

    void onLoadSuccess(List<OnlineChatMember> data, int page);

    void onLoadError(String message, int page);

    void onInvited(List<OnlineChatMember> data, int position);

    default void onLoadMembersSuccess(List<OnlineChatMember> data, int page) {
        onLoadSuccess(data, page);
    }

    default void onLoadMembersFail(String message, int page) {
        onLoadError(message, page);
    }
}
