/*
 * Loads, caches and updates user profiles, and announces the results on EventBus. Profiles come
 * from the Retrofit interface Api as RxJava Singles. Lookups check an in-memory map, then the
 * local database through IUserDbModel, and only then the network. A login event triggers a fetch
 * of the logged-in user's profile and a logout event clears it. Batch lookups ask the server for
 * at most 50 uids per request and recurse on the rest. All batches fill one shared LinkedHashMap
 * that callers may already be holding. Profile edits post to the server, then store the returned
 * or re-fetched profile in both caches before posting events.
 */
package com.dratavan.xchat_android_core.user;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.LruCache;

import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.OldHttpObserver;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.response.RequestError;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bean.response.result.GiftWallListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserListResult;
import com.dratavan.xchat_android_core.bean.response.result.UserResult;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.GiftWallInfo;
import com.dratavan.xchat_android_core.user.bean.NewUserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteFailEvent;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.NeedBindPhoneEvent;
import com.dratavan.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.dratavan.xchat_android_core.user.event.OtherUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.RequestCurrentUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoMapEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoUpdateErrorEvent;
import com.dratavan.xchat_android_core.user.event.RequestUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.eventbus.AppEventBus;
import com.dratavan.xchat_android_library.utils.StringUtils;
import com.dratavan.xchat_android_library.utils.ToastUtil;
import com.dratavan.xchat_android_library.utils.encrypt.EncryptUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.GET;
import retrofit2.http.Field;

/**
 * Three separate in-memory stores live here and are not kept in step with each other. mInfoCache
 * is read by the cache lookups, mUserInfoMap only by getUserInfo, and the LRU cache is only
 * written by getUserInfoFromServer. An entry written to one store is not visible through the
 * others.
 */
public class UserModel extends BaseModel implements IUserModel {

    private static final String TAG = "UserModel";

    public static final String TYPE_CHAT_PRIVATE = "1";
    public static final String TYPE_CHAT_PUBLIC = "2";
    public static final String TYPE_CHAT_ROOM = "3";
    public static final String TYPE_FAMILY_GROUP = "4";

    public static final int TYPE_HOME = 1;
    public static final int TYPE_ATTENTION = 2;

    /**
     * SharedPreferences key, read with a default of true. The first batch lookup that completes
     * with no uids left reposts its map on AppEventBus and stores false here. Later completions
     * skip that repost for as long as false is stored.
     */
    public static final String IS_ON_STRART = "FriendListFragment_is_on_strart";

    /**
     * Keyed by uid and filled only through saveCache, which rejects uid <= 0 and null profiles.
     * ConcurrentHashMap would throw on a null value. Nothing here removes entries, and logout
     * leaves them in place.
     */
    private Map<Long, UserInfo> mInfoCache = new ConcurrentHashMap<>(new HashMap<Long, UserInfo>());

    /**
     * Keeps at most 50 profiles and drops the least recently used one when a 51st is added. The
     * only write is in getUserInfoFromServer for users other than the logged-in one.
     */
    private volatile LruCache<Long, UserInfo> cache = new LruCache<>(50);

    /**
     * The logged-in user's profile. It is set by a successful current-user fetch, by
     * requestCompleteUserInfo and by requestUpdateUserInfo, and set to null on logout. Its null
     * state decides whether a failed current-user fetch posts LogoutEvent.
     */
    private UserInfo currentUserInfo;

    /**
     * 防止频繁请求发言权限
     */
    private long requestTime = 0L;

    /**
     * Retrofit proxy for the private Api interface below; every network call in this class goes
     * through it.
     */
    private final Api api = ApiFactory.create(Api.class);

    /**
     * May be re-read from UserDbModel.get() by getCacheUserInfoByUid if it is ever null.
     */
    private IUserDbModel userDbCore = UserDbModel.get();

    private UserModel() {
        EventBus.getDefault().register(this);
    }

    /**
     * Holder idiom: INSTANCE is built when Helper is first loaded, and the JVM runs that class
     * initialisation once even under concurrent calls.
     */
    public static IUserModel get() {
        return Helper.INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Runs on the main thread. It reads the uid from AuthModel at event time, so AuthModel
        // must already hold the new login when LoginEvent is posted.
        onLogin(AuthModel.get().getCurrentUid());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Only currentUserInfo is cleared; cached and stored profiles of every user, including
        // this one, stay available.
        onLogout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestCurrentUserInfo(RequestCurrentUserInfoEvent requestCurrentUserInfoEvent) {
        // subscribe() with no callbacks only starts the request; the outcome reaches listeners
        // through the events posted inside updateCurrentUserInfo.
        updateCurrentUserInfo().subscribe();
    }

    /**
     * Silently ignores uid <= 0 or a null profile, so callers can pass server data without
     * checking it first.
     */
    private void saveCache(long uid, UserInfo userInfo) {
        if (uid > 0 && userInfo != null) {
            mInfoCache.put(uid, userInfo);
        }
    }

    public void onLogin(long uid) {
        // Fire-and-forget: the caller gets nothing back and learns the result from the events
        // posted on success.
        updateCurrentUserInfo(uid).subscribe();
    }

    public void onLogout() {
        currentUserInfo = null;
    }

    @Override
    public Single<UserInfo> updateCurrentUserInfo() {
        // A uid of 0 is not rejected here and is sent to the server as "0".
        long currentUid = AuthModel.get().getCurrentUid();
        return updateCurrentUserInfo(currentUid);
    }

    /**
     * The order of checks matters. A valid response still fails if the phone is not bound, and
     * then if nick or avatar is empty. Example: a profile with isBindPhone false and an empty nick
     * posts only NeedBindPhoneEvent and fails with "need bind phone". Each failure keeps the
     * profile out of the caches and out of currentUserInfo.
     */
    private Single<UserInfo> updateCurrentUserInfo(long currentUid) {
        return api.requestUserInfo(String.valueOf(currentUid))
                .flatMap(result -> {
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        UserInfo userInfo = result.getData();
                        if (!userInfo.isBindPhone()) {
                            EventBus.getDefault().post(new NeedBindPhoneEvent());
                            return Single.error(new Throwable("need bind phone"));
                        }
                        if (TextUtils.isEmpty(userInfo.getNick()) || TextUtils.isEmpty(userInfo.getAvatar())) {
                            EventBus.getDefault().post(new NeedCompleteInfoEvent());
                            return Single.error(new Throwable("need nick and avatar"));
                        }

                        return Single.just(result.getData());
                    } else {
                        // A bad or unsuccessful response ends the session only when no profile was
                        // loaded yet. The posted LogoutEvent also reaches onLogoutEvent here. Once
                        // a profile exists, a failed refresh just errors and keeps the old one.
                        if (null == currentUserInfo){
                            EventBus.getDefault().post(new LogoutEvent());
                        }
                        return Single.error(new Throwable("invalid userInfo"));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(currentUserInfo -> {
                    saveCache(currentUid, currentUserInfo);
                    userDbCore.saveDetailUserInfo(currentUserInfo);
                    this.currentUserInfo = currentUserInfo;
                    EventBus.getDefault().post(new LoadLoginUserInfoEvent());
                    EventBus.getDefault().post(currentUserInfo);
                });
    }

    @Override
    public Single<UserInfo> searchUserInfo(String uid, int pageSize, int page) {
        return api.searchUserInfo(uid, String.valueOf(pageSize), String.valueOf(page))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<UserInfo> requestUserInfo(final long uid) {
        return api.requestUserInfo(String.valueOf(uid))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo userInfo) throws Exception {
                        // 设置贵族相关信息
                        userInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                        saveCache(uid, userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        UserInfo otherUserInfo = userInfo;
                        EventBus.getDefault().post(new OtherUserInfoEvent(otherUserInfo));
                    }
                });
    }

    @Override
    public Single<UserInfo> getUserInfo(final long uid) {
        return getUserInfo(uid, false);
    }

    /**
     * Backs only getUserInfo. LongSparseArray is not synchronized, and its writes happen on the
     * main thread after the observeOn below.
     */
    private LongSparseArray<UserInfo> mUserInfoMap = new LongSparseArray<>();

    @Override
    public Single<UserInfo> getUserInfo(final long uid, boolean update) {
        if (uid <= 0) {
            return Single.error(new Exception("uid不合法"));
        } else if (!update && mUserInfoMap.indexOfKey(uid) >= 0) {
            return Single.just(mUserInfoMap.get(uid));
        } else {
            // observeOn comes before flatMap. Noble enrichment, cache and database writes, the
            // event and addUserInfo therefore all run on the Android main thread.
            return api.requestUserInfo(String.valueOf(uid))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Function<UserResult, SingleSource<? extends UserInfo>>() {
                        @Override
                        public SingleSource<? extends UserInfo> apply(UserResult result) throws Exception {
                            UserInfo userInfo = result.getData();
                            if (userInfo != null) {
                                // 设置贵族相关信息
                                userInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                                saveCache(uid, userInfo);
                                userDbCore.saveDetailUserInfo(userInfo);
                                UserInfo otherUserInfo = userInfo;
                                EventBus.getDefault().post(new OtherUserInfoEvent(otherUserInfo));
                                // Stored under the uid from the returned profile, not the
                                // requested uid. A later lookup for the requested uid only hits
                                // the map if the two match.
                                addUserInfo(userInfo);
                                return Single.just(userInfo);
                            } else {
                                return Single.error(new Exception("服务器返回的userInfo字段为空"));
                            }
                        }
                    });
        }
    }

    /**
     * Skips null; an existing entry for the same uid is replaced.
     */
    private void addUserInfo(UserInfo userInfo){
        if(userInfo==null){
            return;
        }
        mUserInfoMap.put(userInfo.getUid(),userInfo);
    }

    @Override
    @Nullable
    public UserInfo getCacheUserInfoByUid(final long uid) {
        // Local-only read; the remote request starts only on a local miss.
        return getCacheUserInfoByUid(uid, false);
    }

    /**
     * 获取用户信息，
     * 先取内存缓存，没有再取数据库缓存，
     * 取不到或要求刷新时做一次异步远程更新。
     * 如果本地没有该用户,则返回null
     *
     * @param uid       用户uid
     * @param isRefresh 是否远程更新数据信息，默认直接取本地信息
     * @return 本地用户存储信息
     */
    @Override
    public UserInfo getCacheUserInfoByUid(final long uid, boolean isRefresh) {
        // The database handle is re-read if null, both here and again before the database query.
        if (userDbCore == null) {
            userDbCore = UserDbModel.get();
        }
        // Only 0 is short-circuited. Negative uids still go through the cache, the database and,
        // on a miss, the network.
        if (uid == 0) {
            return null;
        }
        //优先从map中取得
        //如果map中没有，从数据库取出
        UserInfo userInfo = mInfoCache.get(uid);
        if (userInfo == null) {
            if (userDbCore == null) {
                userDbCore = UserDbModel.get();
            }
            if (userDbCore == null) {
                return null;
            }
            // A database hit is returned but not copied into mInfoCache, so the next call queries
            // the database again.
            userInfo = userDbCore.queryDetailUserInfo(uid);
        }


        // The returned value is whatever was local, possibly null or stale. Refreshed data arrives
        // later through the caches and OtherUserInfoEvent. Example: the first call for an uncached
        // uid returns null and starts a request. Once that succeeds, a second call returns the
        // profile from mInfoCache.
        if (userInfo == null || isRefresh) {
            // 本地没有或要求刷新时，远程更新信息
            requestUserInfo(uid).subscribe();
        }
        return userInfo;
    }

    @Override
    public void requestUserInfoMapByUidList(@NonNull final List<Long> uidListToQuery,
                                            final LinkedHashMap<Long, UserInfo> userInfoLinkedMap) {

        if (uidListToQuery == null
                || uidListToQuery.size() < 1) {
            EventBus.getDefault().post(new RequestUserInfoMapEvent(userInfoLinkedMap));
            return;
        }

        // 如果传了map，就复用；
        // 如果map为null,就新建一个map，用于存放这次查询结果
        final LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = userInfoLinkedMap == null ?
                new LinkedHashMap<Long, UserInfo>(uidListToQuery.size()) :
                userInfoLinkedMap;


        int size = uidListToQuery.size();
        // 分批次去请求，每批次最大50条
        int maxQueryNum = 50;
        if (size > maxQueryNum) {
            size = maxQueryNum;
        }
        // subList is a view of the caller's list, and the recursion keeps slicing it. The caller
        // must not add to or remove from that list until the chain finishes.
        final List<Long> list = uidListToQuery.subList(0, size);
        final int dealNum = size;
        // 传递剩余待处理数量
        int currentDealed = uidListToQuery.size() - size;
        final int leftNum = currentDealed;
        // StringUtils.join turns [455, 466, 367] into "455,466,367", the format the /user/list
        // endpoint documents.
        api.getUserInfoListUrl(StringUtils.join(list, ","))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> infos) {

                        // A null body is treated as an empty batch so that the completion or
                        // recursion below still runs.
                        if (infos == null) {
                            infos = new ArrayList<>();
                        }

                        // 服务器获取回来的用户信息循环储存到数据库和缓存中
                        for (UserInfo info : infos) {
                            saveCache(info.getUid(), info);
                            userDbCore.saveDetailUserInfo(info);
                            userInfoLinkedHashMap.put(info.getUid(), info);
                        }

                        // 如果没有另外的任务需要处理，就发送结果；
                        // 如果有其他uidList需要去处理，就递归
                        if (leftNum <= 0) {
                            // Subscribers receive the whole map, including entries placed in it
                            // before this request started.
                            EventBus.getDefault().post(userInfoLinkedHashMap);

                            boolean isOnStart = (boolean) SharedPreferenceUtils.get(IS_ON_STRART, true);
                            if (isOnStart) {
                                SharedPreferenceUtils.put(IS_ON_STRART, false);
                                AppEventBus.getInstance().post(userInfoLinkedHashMap);
                            }

                        } else {
                            // Both indices are relative to uidListToQuery, which may itself be a
                            // sublist. After the first batch of 50 from 120, subList(50, 120)
                            // holds the 70 uids left.
                            final int leftStartIndex = dealNum;
                            final int leftEndIndex = dealNum + leftNum;
                            requestUserInfoMapByUidList(uidListToQuery.subList(leftStartIndex, leftEndIndex),
                                    userInfoLinkedHashMap);
                        }
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        // Any failure stops the chain: later batches are never requested, and the
                        // map is posted with what it held so far. Example: if the second of three
                        // batches fails, the map has the first 50 results.
                        EventBus.getDefault().post(userInfoLinkedHashMap);
                    }
                });

    }

    @Override
    public void requestUserInfoMapByUidList(@NonNull final List<Long> uidListToQuery,
                                            final LinkedHashMap<Long, UserInfo> userInfoLinkedMap, int type) {

        if (uidListToQuery == null
                || uidListToQuery.size() < 1) {
            return;
        }

        // 如果传了map，就复用；
        // 如果map为null,就新建一个map，用于存放这次查询结果
        final LinkedHashMap<Long, UserInfo> userInfoLinkedHashMap = userInfoLinkedMap == null ?
                new LinkedHashMap<Long, UserInfo>(uidListToQuery.size()) :
                userInfoLinkedMap;


        int size = uidListToQuery.size();
        // 分批次去请求，每批次最大50条
        int maxQueryNum = 50;
        if (size > maxQueryNum) {
            size = maxQueryNum;
        }
        final List<Long> list = uidListToQuery.subList(0, size);
        final int dealNum = size;
        // 传递剩余待处理数量
        final int leftNum = uidListToQuery.size() - size;
        api.getUserInfoListUrl(StringUtils.join(list, ","))
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BeanObserver<List<UserInfo>>() {
                    @Override
                    public void onSuccess(List<UserInfo> infos) {
                        if (infos == null) {
                            infos = new ArrayList<>();
                        }

                        // 服务器获取回来的用户信息循环储存到数据库和缓存中
                        for (UserInfo info : infos) {
                            saveCache(info.getUid(), info);
                            userDbCore.saveDetailUserInfo(info);
                            userInfoLinkedHashMap.put(info.getUid(), info);
                        }
                        // 如果没有另外的任务需要处理，就直接返回；
                        // 如果有其他uidList需要去处理，就递归
                        if (leftNum > 0) {
                            final int leftStartIndex = dealNum;
                            final int leftEndIndex = dealNum + leftNum;
                            requestUserInfoMapByUidList(uidListToQuery.subList(leftStartIndex, leftEndIndex),
                                    userInfoLinkedHashMap, type);
                        }
                    }
                    @Override
                    public void onErrorMsg(String error) {

                    }
                });

    }

    @Override
    public Single<List<UserInfo>> loadUserInfoByUids(List<String> uidList) {
        String uids = StringUtils.join(uidList, ",");
        return api.getUserInfoListUrl(uids)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());

    }

    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList) {

        if (uidList == null
                || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap<Long, UserInfo> cacheMap = new LinkedHashMap<>();
        Log.d(TAG, "uidListsize===" + uidList.size());
        // 遍历从缓存或者本地数据库中查询，如果查到其中uid的数据就收集起来不去远程查询了
        List<Long> uidListToQueryRemote = new ArrayList<>();
        final int length = uidList.size();
        for (int i = 0; i < length; i++) {

            Long uid = uidList.get(i);

            //缓存先取用户信息
            UserInfo userInfo;
            userInfo = mInfoCache.get(uid);
            //缓存没有再取数据库
            if (null == userInfo) {
                userInfo = userDbCore.queryDetailUserInfo(uid);
            }

            if (userInfo != null) {
                cacheMap.put(uid, userInfo); // 从数据库查到的可以先返回
            }
            // A uid listed twice and found nowhere is added twice here, so it appears twice in the
            // server query.
            if (userInfo == null) {
                uidListToQueryRemote.add(uid); //未从缓存或数据库中查到的，后面去远程查
            }
        }

        // Log output only; the remote request below runs whether or not this list is empty.
        if (uidListToQueryRemote.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }

        // 从数据库未查到的再去请求服务器，服务器查到后放进缓存map中
        requestUserInfoMapByUidList(uidListToQueryRemote, cacheMap);

        return cacheMap;
    }

    @NonNull
    @Override
    public LinkedHashMap<Long, UserInfo> getCacheThenServerUserInfoMapByUidList(List<Long> uidList, int type) {

        if (uidList == null
                || uidList.size() < 1) {
            return new LinkedHashMap<>();
        }

        LinkedHashMap<Long, UserInfo> cacheMap = new LinkedHashMap<>();
        Log.d(TAG, "uidListsize===" + uidList.size());
        // 遍历从缓存或者本地数据库中查询，如果查到其中uid的数据就收集起来不去远程查询了
        List<Long> uidListToQueryRemote = new ArrayList<>();
        for (int i = 0; i < uidList.size(); i++) {

            Long uid = uidList.get(i);

            //缓存先取用户信息
            UserInfo userInfo;
            userInfo = mInfoCache.get(uid);
            //缓存没有再取数据库
            if (null == userInfo) {
                userInfo = userDbCore.queryDetailUserInfo(uid);
            }

            if (userInfo != null) {
                cacheMap.put(uid, userInfo); // 从数据库查到的可以先返回
            }
            if (userInfo == null) {
                uidListToQueryRemote.add(uid); //未从缓存或数据库中查到的，后面去远程查
            }
        }

        if (uidListToQueryRemote.size() > 0) {
            Log.d(TAG, "getCacheThenServerUserInfoMapByUidList: 111111111111");
        }

        // 从数据库未查到的再去请求服务器，服务器查到后放进缓存map中
        requestUserInfoMapByUidList(uidListToQueryRemote, cacheMap, type);

        return cacheMap;
    }

    /**
     * 获取本地登录的用户信息
     */
    @Override
    public @Nullable
    UserInfo getCacheLoginUserInfo() {
        // Returns null for uid 0. On a local miss for the current uid, getCacheUserInfoByUid
        // starts requestUserInfo. That request posts OtherUserInfoEvent, not the current-user
        // events.
        return getCacheUserInfoByUid(AuthModel.get().getCurrentUid());
    }

    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String thirdShareType, String shareUid, String shareRoomUid) {
        // Same as the five-argument form with shareCode null.
        requestCompleteUserInfo(userInfo, thirdShareType, shareUid, shareRoomUid, null);
    }

    @Override
    public void requestCompleteUserInfo(UserInfo userInfo, String thirdShareType, String shareUid, String shareRoomUid, String shareCode) {
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return;
        }

        String ticket = AuthModel.get().getTicket();
        String birth = !(StringUtils.isEmpty(userInfo.getBirthStr())) ? String.valueOf(userInfo.getBirthStr()) : null;
        String nick = !(StringUtils.isEmpty(userInfo.getNick())) ? userInfo.getNick() : null;
        String avatar = !(StringUtils.isEmpty(userInfo.getAvatar())) ? userInfo.getAvatar() : null;
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;
        thirdShareType = StringUtils.isEmpty(thirdShareType) ? null : thirdShareType;
        shareUid = StringUtils.isEmpty(shareUid) ? null : shareUid;
        shareRoomUid = StringUtils.isEmpty(shareRoomUid) ? null : shareRoomUid;
        shareRoomUid = !StringUtils.isEmpty(shareRoomUid) && isNumeric(shareRoomUid) ? shareRoomUid : null;

        // Arguments are positional and must follow the Api parameter order. The five trailing
        // nulls fill signture, userVoice, voiceDura, region and userDesc.
        api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender, thirdShareType, shareUid, shareRoomUid, shareCode,
                null, null, null, null, null)
                .compose(RxHelper.handleBeanData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<UserInfo>() {
                    @Override
                    public void onFail(RequestError error) {
                        // Failure is reported only through this event; nothing is cached and
                        // currentUserInfo keeps its previous value.
                        EventBus.getDefault().post(new CurrentUserInfoCompleteFailEvent(error.getErrorStr()));
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        saveCache(userInfo.getUid(), userInfo);
                        userDbCore.saveDetailUserInfo(userInfo);
                        UserModel.this.currentUserInfo = userInfo;
                        UserInfo currentUserInfo = userInfo;
                        EventBus.getDefault().post(currentUserInfo);
                        EventBus.getDefault().post(new CurrentUserInfoCompleteEvent());
                        loadRecommendRoom(String.valueOf(userInfo.getUid()))
                                .subscribe(new BiConsumer<UserRecommendRoomInfo, Throwable>() {
                                    @Override
                                    public void accept(UserRecommendRoomInfo info, Throwable throwable) throws Exception {
                                        if (throwable != null) {
                                            Logger.e(throwable.getMessage());
                                            return;
                                        }
                                        if (info.getRecommendRoomUid() > 0) {
                                            EventBus.getDefault().post(info);
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * The pattern is compiled on every call. "*" allows zero digits, so "" counts as numeric,
     * "007" matches, and "-1" or "1.5" do not.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    @Override
    public Single<UserInfo> requestUpdateUserInfo(UserInfo userInfo) {
        if (StringUtils.isEmpty(String.valueOf(userInfo.getUid()))) {
            return Single.error(new Throwable("empty uid"));
        }

        String ticket = AuthModel.get().getTicket();
        String birth = !(StringUtils.isEmpty(userInfo.getBirthStr())) ? String.valueOf(userInfo.getBirthStr()) : null;
        String nick = !(StringUtils.isEmpty(userInfo.getNick())) ? userInfo.getNick() : null;
        String signture = !(StringUtils.isEmpty(userInfo.getSignture())) ? userInfo.getSignture() : null;
        String userVoice = !(StringUtils.isEmpty(userInfo.getUserVoice())) ? userInfo.getUserVoice() : null;
        String voiceDura = userInfo.getVoiceDura() > 0 ? String.valueOf(userInfo.getVoiceDura()) : null;
        String avatar = !(StringUtils.isEmpty(userInfo.getAvatar())) ? userInfo.getAvatar() : null;
        String region = !(StringUtils.isEmpty(userInfo.getRegion())) ? userInfo.getRegion() : null;
        String userDesc = userInfo.getUserDesc() != null ? userInfo.getUserDesc() : null;
        String gender = userInfo.getGender() > 0 ? String.valueOf(userInfo.getGender()) : null;

        return api.updateUserInfo(ticket, String.valueOf(userInfo.getUid()), birth, nick, avatar, gender, null, null, null, null,
                signture, userVoice, voiceDura, region, userDesc)
                .compose(RxHelper.handleBeanData())
                .flatMap(new Function<UserInfo, SingleSource<UserInfo>>() {
                    @Override
                    public SingleSource<UserInfo> apply(UserInfo data) throws Exception {
                        // The re-fetched profile skips the bind-phone and nick/avatar checks of
                        // updateCurrentUserInfo and is not passed through NobleUtil.
                        return api.requestUserInfo(String.valueOf(data.getUid()))
                                .compose(RxHelper.handleBeanData());
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(currentUserInfo -> {
                    saveCache(currentUserInfo.getUid(), currentUserInfo);
                    userDbCore.saveDetailUserInfo(currentUserInfo);
                    this.currentUserInfo = currentUserInfo;
                    UserInfo userInfo1 = currentUserInfo;
                    EventBus.getDefault().post(userInfo1);
                    EventBus.getDefault().post(new RequestUserInfoUpdateEvent());
                })
                .doOnError(throwable -> EventBus.getDefault().post(new RequestUserInfoUpdateErrorEvent(throwable.getMessage())));
    }

    @Override
    public Single<ServiceResult<String>> requestAddPhoto(String photoString) {
        String ticket = AuthModel.get().getTicket();
        final long uid = AuthModel.get().getCurrentUid();
        return api.addPhoto(ticket, photoString, String.valueOf(uid))
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> {
                    updateCurrentUserInfo(uid).subscribe();
                });
    }

    @Override
    public Single<ServiceResult<String>> requestDeletePhoto(long pid) {
        String ticket = AuthModel.get().getTicket();
        final long uid = AuthModel.get().getCurrentUid();
        return api.deletePhoto(ticket, String.valueOf(uid), String.valueOf(pid))
                .flatMap((Function<ServiceResult<String>, SingleSource<ServiceResult<String>>>) result -> {
                    if (result != null && result.isSuccess()) {
                        return Single.just(result);
                    } else {
                        String message = result == null ? "" : result.getMessage();
                        return Single.error(new Throwable(message));
                    }
                })
                .compose(RxHelper.handleSchedulers())
                .doOnSuccess(result -> {
                    updateCurrentUserInfo(uid).subscribe();
                });
    }

    @Override
    public Single<List<GiftWallInfo>> requestUserGiftWall(long targetUid, int orderType) {
        return api.giftWall(String.valueOf(targetUid), String.valueOf(orderType))
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<ServiceResult<List<NewUserInfo>>> getNerUserList(int page, int pageSize) {
        return api.getNerUserList(page, pageSize).compose(RxHelper.handleSchedulers());
    }

    /**
     * observeOn comes before flatMap, so the success check runs on the main thread. An
     * unsuccessful result becomes an error carrying the server message.
     */
    private Single<UserRecommendRoomInfo> loadRecommendRoom(String uid) {
        return api.loadRecommendRoom(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<ServiceResult<UserRecommendRoomInfo>, SingleSource<? extends UserRecommendRoomInfo>>() {
                    @Override
                    public SingleSource<? extends UserRecommendRoomInfo> apply(ServiceResult<UserRecommendRoomInfo> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just(result.getData());
                        }
                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<String> resetPayPwd(String oldPasswd, String newPasswd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String oldPwd = EncryptUtils.encrypt(oldPasswd);
        String newPwd = EncryptUtils.encrypt(newPasswd);
        String ticket = AuthModel.get().getTicket();
        return api.resetPayPwd(uid, oldPwd, newPwd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("重置成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> setPayPwd(String passwd) {
        String uid = String.valueOf(AuthModel.get().getCurrentUid());
        String pwd = EncryptUtils.encrypt(passwd);
        String ticket = AuthModel.get().getTicket();
        return api.setPayPwd(uid, pwd, ticket)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("设置成功");
                        } else {
                            return Single.error(new Throwable(result.getMessage()));
                        }
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> getShareCode() {
        // The uid comes from AuthModel, so the code is always requested for the logged-in user.
        return api.getShareCode(AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleSchedulers())
                .compose(RxHelper.handleBeanData());
    }

    //开启或关闭父母模式
    @Override
    public Single<String> openOrClosePatriarchMode(String password, int openOrClose) {
        // The password is sent as given, without EncryptUtils. openOrClose goes to the server as
        // the status query value.
        return api.openOrClosePatriarchMode(AuthModel.get().getCurrentUid(), password, openOrClose)
                .compose(RxHelper.handleCommon(String::new));
    }

    @Override
    public Single<UserInfo> getLoginUserInfo() {
        // Single.create defers the lookup until subscription, so each subscriber reads the cache
        // again. A local miss fails this Single, though getCacheUserInfoByUid has already started
        // a background fetch.
        return Single.create((SingleEmitter<UserInfo> emitter) -> {
            UserInfo userInfo = getCacheLoginUserInfo();
            if (userInfo != null) {
                emitter.onSuccess(userInfo);
            } else {
                emitter.onError(new Throwable("用户信息为空"));
            }
        });
    }

    @Override
    public Single<UserInfo> getUserInfoFromServer(final long uid) {
        // The current uid goes through the full current-user fetch with its checks and events.
        // Other uids are enriched with noble details and stored only in the LRU cache, with no
        // event, database write or mInfoCache entry.
        long auid = AuthModel.get().getCurrentUid();
        if(uid == auid){
            return updateCurrentUserInfo();
        }
        if (uid == auid) {
            return getCurrentUserInfo();
        } else {
            return api.requestUserInfo(String.valueOf(uid))
                    .compose(RxHelper.handleSchedulers())
                    .flatMap((Function<UserResult, SingleSource<? extends UserInfo>>) userResult -> {
                        UserInfo userInfo = userResult.getData();
                        if (userInfo != null) {
                            // 设置贵族相关信息
                            userInfo = NobleUtil.setCompletedNobleInfo(userInfo);
                            cache.put(userInfo.getUid(), userInfo);
                            return Single.just(userInfo);
                        } else {
                            return Single.error(new Exception("服务器返回的userInfo字段为空"));
                        }
                    });
        }
    }

    @Override
    public Single<UserInfo> getCurrentUserInfo() {
        // Uid 0 fails at once; a local profile is returned without any request; otherwise the full
        // current-user fetch runs. On a local miss, the check also starts requestUserInfo in the
        // background, so two requests for the same uid can be in flight.
        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("没有当前登录的uid"));
        } else if (getCacheLoginUserInfo() != null) {
            return Single.just(getCacheLoginUserInfo());
        } else {
            return updateCurrentUserInfo();
        }
    }

    @Override
    public Single<String> verifyPaymentPassword(String perPwd) {
        // perPwd is sent unchanged; no encryption is applied at this point.
        return api.verifyPaymentPassword(AuthModel.get().getCurrentUid(), perPwd).compose(RxHelper.handleStringData());
    }

    @Override
    public Single<UserInfo> getSimpleUser(String erbanNo) {
        // Looks a user up by erbanNo; the result is not cached.
        return api.apiGetSimpleUser(erbanNo).compose(RxHelper.handleCommon());
    }

    @Override
    public Single<Boolean> canSpeaking(String roomUid) {
        long time = System.currentTimeMillis();
        if (time - requestTime < 500) {
            ToastUtil.show("发送太频繁了");
            return Single.just(false);
        }
        requestTime = time;
        return api.canSpeaking(AuthModel.get().getCurrentUid(), roomUid)
                .compose(RxHelper.handleSchedulers())
                .flatMap((Function<ServiceResult, SingleSource<Boolean>>) serviceResult -> {
                    if (serviceResult == null || serviceResult.getCode() == 200) {
                        return Single.just(true);
                    }
                    if (TextUtils.isEmpty(serviceResult.getMessage())) {
                        ToastUtil.show("禁言中，请找管理员解除禁言吧!");
                    } else {
                        ToastUtil.show(serviceResult.getMessage());
                    }
                    return Single.just(false);
                })
                .doOnError(throwable -> {
                    if (TextUtils.isEmpty(throwable.getMessage())) {
                        ToastUtil.show("禁言中，请找管理员解除禁言吧!");
                    } else {
                        ToastUtil.show(throwable.getMessage());
                    }
                });
    }

    private interface Api {

        /**
         * 根据用户ID获取用户信息
         */
        @GET("/user/get")
        Single<UserResult> requestUserInfo(@Query("uid") String uid);

        /**
         * 根据用户ID获取用户信息列表
         *
         * @param uids 如：455,466,367 用,号链接的uid，数组
         */
        @GET("/user/list")
        Single<UserListResult> getUserInfoListUrl(@Query("uids") String uids);


        /**
         * 搜索用户
         *
         * @param key      查询关键字
         * @param pageSize 每页数量
         * @param pageNo   页码
         */
        @GET("/search/user")
        Single<UserResult> searchUserInfo(@Query("key") String key, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo);

        /**
         * 开启或关闭父母模式
         */
        @POST("user/openOrClose")
        Single<ServiceResult<String>> openOrClosePatriarchMode(@Query("uid") long uid, @Query("password") String password, @Query("status") int status);

        /**
         * 编辑用户信息
         */
        @POST("user/v2/update")
        @FormUrlEncoded
        Single<UserResult> updateUserInfo(@Field("ticket") String ticket,
                                          @Field("uid") String uid,
                                          @Field("birth") String birth,
                                          @Field("nick") String nick,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("shareChannel") String shareChannel,
                                          @Field("shareUid") String shareUid,
                                          @Field("roomUid") String roomUid,
                                          @Field("shareCode") String shareCode,
                                          @Field("signture") String signture,
                                          @Field("userVoice") String userVoice,
                                          @Field("voiceDura") String voiceDura,
                                          @Field("region") String region,
                                          @Field("userDesc") String userDesc);

        /**
         * 上传照片
         */
        @POST("/photo/v2/upload")
        Single<ServiceResult<String>> addPhoto(@Query("ticket") String ticket,
                                               @Query("photoStr") String photoString,
                                               @Query("uid") String uid);

        /**
         * 删除用户照片
         */
        @POST("/photo/delPhoto")
        Single<ServiceResult<String>> deletePhoto(@Query("ticket") String ticket,
                                                  @Query("uid") String uid,
                                                  @Query("pid") String pid);

        /**
         * 获取礼物墙
         */
        @GET("/giftwall/get")
        Single<GiftWallListResult> giftWall(@Query("uid") String uid, @Query("orderType") String orderType);

        /**
         * 加载推荐的房间
         */
        @GET("/user/recommend/room")
        Single<ServiceResult<UserRecommendRoomInfo>> loadRecommendRoom(@Query("uid") String uid);

        /**
         * 重置支付密码
         */
        @POST("user/paymentPasswd/modify")
        Single<ServiceResult<String>> resetPayPwd(@Query("uid") String uid, @Query("oldPasswd") String oldPwd, @Query("newPasswd") String newPwd, @Query("ticket") String ticket);

        /**
         * 设置支付密码
         */
        @POST("user/paymentPasswd/reset")
        Single<ServiceResult<String>> setPayPwd(@Query("uid") String uid, @Query("newPasswd") String newPwd, @Query("ticket") String ticket);

        /**
         * 获取自己的分享码/邀请码
         */
        @FormUrlEncoded
        @POST("user/shareCode")
        Single<ServiceResult<String>> getShareCode(@Field("uid") long uid);

        /**
         * 校验支付密码
         */
        @FormUrlEncoded
        @POST("user/paymentPasswd/check")
        Single<ServiceResult<String>> verifyPaymentPassword(@Field("uid") long uid, @Field("passwd") String passwd);

        /**
         *  根据靓号获取用户信息
         */
        @GET("user/getSimpleUser")
        Single<ServiceResult<UserInfo>> apiGetSimpleUser(@Query("erbanNo") String erbanNo);

        /**
         * 判断文字语音在房间里是否在权限内
         */
        @GET("user/canSpeaking")
        Single<ServiceResult> canSpeaking(@Query("uid") long uid, @Query("type") String roomUid);

        /**
         * Page number and page size are sent as plain integers; the response is the raw
         * ServiceResult.
         */
        @GET("user/list/new")
        Single<ServiceResult<List<NewUserInfo>>> getNerUserList(@Query("page") int page, @Query("pageSize") int pageSize);

    }

    /**
     * Nested holder whose class initialisation creates the singleton on first use of get().
     */
    private static final class Helper {

        /**
         * Typed as IUserModel, so callers only reach the interface methods; onLogin and onLogout
         * are reached only through the EventBus subscriptions.
         */
        public static final IUserModel INSTANCE = new UserModel();

    }
}
