/*
 * Loads a page of online chat-room members for an invite list and removes anyone who already holds
 * a mic slot before the list reaches RoomInviteView. The page comes from ChatRoomManager's
 * user-list model. The filter reads the shared mic queue map in AvRoomDataManager. Results and
 * failures are delivered on the main thread together with the requested page number.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.dratavan.cutesound.avroom.view.RoomInviteView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

public class RoomInvitePresenter extends BaseMvpPresenter<RoomInviteView> {

    @SuppressLint("CheckResult")
    public void loadFilteredMembers(int pageNo, long beforeTime, List<OnlineChatMember> onlineChatMembers, boolean onlyFriends) {
        // pageNo, beforeTime, the existing member list and onlyFriends are passed through
        // unchanged. The filtering map runs on the thread the request emits on, before observeOn
        // switches to the main thread.
        ChatRoomManager.getUserListModel().getPageMembers(pageNo, beforeTime, onlineChatMembers, onlyFriends)
                .map(inviteMemberList -> {
                    // 过滤掉已经在麦上的成员
                    SparseArray<RoomQueueInfo> mics = AvRoomDataManager.get().mMicQueueMemberMap;
                    // A null or empty mic map leaves the page untouched, and both return paths
                    // hand back the same list object.
                    if (mics != null) {
                        int mSize = mics.size();
                        if (mSize > 0) {
                            ListIterator<OnlineChatMember> itemsIterator = inviteMemberList.listIterator();
                            while (itemsIterator.hasNext()) {
                                OnlineChatMember mMember = itemsIterator.next();
                                for (int i = 0; i < mSize; i++) {
                                    RoomQueueInfo m = mics.valueAt(i);
                                    if (m.mChatRoomMember != null) {
                                        // A member is removed when a queue entry that holds a
                                        // member has the same user id. For example, mic users 10
                                        // and 20 against a page of 10, 30, 20 leave only 30.
                                        // Objects.equals also counts two null ids as a match.
                                        if (Objects.equals(mMember.chatRoomMember.getUserId(), m.mChatRoomMember.getUserId())) {
                                            itemsIterator.remove();
                                        }
                                    }
                                }
                            }
                            return inviteMemberList;
                        }
                    }
                    return inviteMemberList;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (getMvpView() != null) {
                        getMvpView().onLoadMembersSuccess(data, pageNo);
                    }
                }, throwable -> {
                    // On failure the stack trace is printed first, then the view gets the
                    // throwable's message and the page number if it is still attached.
                    throwable.printStackTrace();
                    if (getMvpView() != null) {
                        getMvpView().onLoadMembersFail(throwable.getMessage(), pageNo);
                    }
                });
    }
}
