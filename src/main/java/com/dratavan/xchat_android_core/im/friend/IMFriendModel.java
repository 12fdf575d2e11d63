/*
 * Links the NetEase IM friend list to user profiles from the app server. The single instance, made
 * on first get(), registers a friend-change observer that drops recent chats with deleted friends
 * and publishes a relationship event. Paged lookups slice the SDK friend list, send the accounts
 * as a uids query to /user/list and emit on the main thread. An in-memory list records accounts
 * whose tips were closed.
 */
package com.dratavan.xchat_android_core.im.friend;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.manager.BaseMvpModel;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RelationShipEvent;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @function 云信SDK - 关系Model
 */

public class IMFriendModel extends BaseMvpModel {

    private static IMFriendModel model;
    private Api api = ApiFactory.create(Api.class);
    /**
     * Held only in memory, so it starts empty whenever the model is created.
     */
    private List<String> tipsList = new ArrayList<>();

    private IMFriendModel() {
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(
                (FriendChangedNotify friendChangedNotify) -> {
                    List<String> deletedFriends = friendChangedNotify.getDeletedFriends();
                    // 当解除好友的时候，对应的聊天要关掉
                    if (deletedFriends != null && deletedFriends.size() > 0) {
                        for (int i = 0; i < deletedFriends.size(); i++) {
                            IMMessageManager.get().deleteRecentContact(deletedFriends.get(i));
                        }
                    }
                    // Sent on every friend change, not only deletions, with event 2 and the full
                    // friend list as read at that moment.
                    IMNetEaseManager.get().getRelationShipEventObservable().onNext(new RelationShipEvent()
                            .setEvent(2)
                            .setAccounts(getMyFriendsAccounts())
                    );

                },
                true);
    }

    public static IMFriendModel get() {
        if (model == null) {
            synchronized (IMFriendModel.class) {
                if (model == null) {
                    model = new IMFriendModel();
                }
            }
        }
        return model;
    }

    public Single<List<UserInfo>> getAllMyFriendsUserInfos() {
        // An empty friend list fails here with an error rather than an empty list; otherwise one
        // page as large as the whole list fetches everyone.
        if (getMyFriendsAccounts().size() < 1) {
            return Single.error(new Throwable("没有好友."));
        }
        return getMyFriendsUserInfos(1, getMyFriendsAccounts().size());
    }

    public Single<List<UserInfo>> getMyFriendsUserInfos(int page, int pageSize) {
        // These checks throw at call time, before any Single exists, so callers see an exception
        // rather than an onError.
        if (page < 1) {
            throw new IllegalArgumentException("页码从1开始");
        }
        if (pageSize < 1) {
            throw new IllegalArgumentException("每页大小必须大于1 pageSize >= 1");
        }
        return Single.create((SingleOnSubscribe<List<UserInfo>>) emitter -> {
            // The friend list is read on the io thread when subscribed, not when the Single is
            // built.
            List<String> friends = getMyFriendsAccounts();
            if (friends.size() < 1) {
                emitter.onSuccess(new ArrayList<>());
            } else {
                // Example: 15 friends, page 2, pageSize 10 gives start 10 and end 20; end is
                // clamped to 15, so subList takes the last 5 accounts.
                int start = (page - 1) * pageSize;
                int end = page * pageSize;
                // A page past the end, such as page 3 for 15 friends at size 10, emits an empty
                // list without a network call.
                if (start > friends.size() - 1) {
                    emitter.onSuccess(new ArrayList<>());
                    return;
                }
                List<String> needFriends = friends.subList(start, end > friends.size() ? friends.size() : end);
                // Accounts are joined with commas and no trailing comma, e.g. a,b,c.
                StringBuilder uids = new StringBuilder();
                for (int i = 0; i < needFriends.size(); i++) {
                    uids.append(needFriends.get(i));
                    if (i < needFriends.size() - 1) {
                        uids.append(",");
                    }
                }
                // Transport errors and unsuccessful results both reach onError, the latter with
                // the server's message.
                api.getUserInfoListByUids(uids.toString())
                        .subscribe((UserListResult userListResult, Throwable throwable) -> {
                            if (throwable != null) {
                                emitter.onError(throwable);
                            } else if (userListResult.isSuccess()) {
                                emitter.onSuccess(userListResult.getData());
                            } else {
                                emitter.onError(new Throwable(userListResult.getMessage()));
                            }
                        });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * 获取自己的好友
     */
    public List<String> getMyFriendsAccounts() {
        //获取自己好友从云信
        return NIMClient.getService(FriendService.class).getFriendAccounts();
    }

    /**
     * 是否有好友关系
     */
    public boolean isMyFriend(String account) {
        //获取自己好友从云信
        return NIMClient.getService(FriendService.class).isMyFriend(account);
    }

    private interface Api {
        /**
         * 根据uids获取获取用户信息
         */
        @GET("/user/list")
        Single<UserListResult> getUserInfoListByUids(@Query("uids") String uids);
    }

    /**
     * Returns the live list, so changes made by the caller change what hasCloseTips sees.
     */
    public List<String> getTipsList() {
        return tipsList;
    }

    /**
     * 是否关闭tips
     */
    public boolean hasCloseTips(String account) {
        return tipsList.contains(account);
    }

    /**
     * 添加已关闭tips account ，已关闭tips account 用于 im专属界面
     */
    public boolean addCloseTipsAccount(String account) {
        // Appends even if the account is already present, and always returns true as ArrayList.add
        // does.
        return tipsList.add(account);
    }

}
