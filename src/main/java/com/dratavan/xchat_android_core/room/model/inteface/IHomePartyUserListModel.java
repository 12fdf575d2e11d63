/*
 * Declares member-list operations that each take the list currently shown (adapterData) plus an
 * event or paging input, and emit a new List<OnlineChatMember> through a Single.
 */
package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;

import io.reactivex.Single;

import java.util.List;

public interface IHomePartyUserListModel extends IModel {

    Single<List<OnlineChatMember>> onMemberInRefreshData(String roomId, int roomUserLogo, List<OnlineChatMember> adapterData);

    Single<List<OnlineChatMember>> onUpdateMemberManager(String memberId, boolean isDown, List<OnlineChatMember> adapterData);

    Single<List<OnlineChatMember>> onMemberDownUpMic(String memberId, boolean isDown, List<OnlineChatMember> adapterData);

    /**
     * Both paging methods take page, roomOwnerExps, the current list and isPicDownVisit; only
     * getOnLinePageMembers adds isLoadMore.
     */
    Single<List<OnlineChatMember>> getOnLinePageMembers(int page, long roomOwnerExps, List<OnlineChatMember> adapterData, boolean isLoadMore, boolean isPicDownVisit);

    Single<List<OnlineChatMember>> getPageMembers(int page, long roomOwnerExps, List<OnlineChatMember> adapterData, boolean isPicDownVisit);
}
