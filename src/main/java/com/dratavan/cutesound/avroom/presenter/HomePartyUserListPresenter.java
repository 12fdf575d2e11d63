/*
 * Loads the room's online member list page by page and rebuilds it when a member's seat or admin
 * status changes. Each call hands a caller-held shadowMembers list to the ChatRoomManager
 * user-list model. The resulting list is then passed to HomePartyUserListView along with the page
 * number, only while a view is attached.
 */
package com.dratavan.cutesound.avroom.presenter;

import android.annotation.SuppressLint;

import com.orhanobut.logger.Logger;
import com.dratavan.cutesound.avroom.view.HomePartyUserListView;
import com.dratavan.xchat_android_library.base.BaseMvpPresenter;
import com.dratavan.xchat_android_core.room.bean.OnlineChatMember;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;

import java.util.List;

/**
 * <p> 首页聊天房用户管理 </p>
 */
public class HomePartyUserListPresenter extends BaseMvpPresenter<HomePartyUserListView> {

    /**
     * 加载在线列表
     */
    @SuppressLint("CheckResult")
    public void loadOnlinePage(int page, long roomId, List<OnlineChatMember> shadowMembers, boolean notify) {
        // The fourth argument is fixed to false and notify is passed through. On failure, the
        // stack trace is printed and logged, and the message and page go to the view.
        ChatRoomManager
                .getUserListModel()
                .getOnLinePageMembers(page, roomId, shadowMembers, false, notify)
                .subscribe(onlineChatMembers -> {
                    Logger.i("第%1d页成员人数:%2d", page, onlineChatMembers.size());
                    if (getMvpView() != null) {
                        getMvpView().onOnlineMembersLoaded(onlineChatMembers, page);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.i("第%d页成员人数失败:%s", page, throwable.getMessage());
                    if (getMvpView() != null) {
                        getMvpView().onOnlineMembersLoadFailed(throwable.getMessage(), page);
                    }
                });
    }

    /**
     * 上麦、下麦时刷新列表
     */
    @SuppressLint("CheckResult")
    public void refreshDownUpMic(String account, boolean isDown, List<OnlineChatMember> shadowMembers, int currentPage) {
        // isDown says whether the member left or took a seat. The rebuilt list is shown as
        // currentPage, and only a success callback is given.
        ChatRoomManager.getUserListModel().onMemberDownUpMic(account, isDown, shadowMembers)
                .subscribe(onlineChatMembers -> {
                    if (getMvpView() != null) {
                        getMvpView().onOnlineMembersLoaded(onlineChatMembers, currentPage);
                    }
                });
    }

    /**
     * 设置、取消管理员时刷新列表
     */
    @SuppressLint("CheckResult")
    public void refreshManager(String account, List<OnlineChatMember> shadowMembers, boolean isRemove, int currentPage) {
        // isRemove tells the model whether admin rights were taken away or granted; the rebuilt
        // list is shown as currentPage.
        ChatRoomManager.getUserListModel().onUpdateMemberManager(account, isRemove, shadowMembers)
                .subscribe(onlineChatMembers -> {
                    if (getMvpView() != null) {
                        getMvpView().onOnlineMembersLoaded(onlineChatMembers, currentPage);
                    }
                });
    }
}
