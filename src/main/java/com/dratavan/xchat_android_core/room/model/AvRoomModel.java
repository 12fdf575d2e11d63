/*
 * Runs the client side of a voice chat room on top of the NIM chat room service: entering and
 * leaving a room, reading and changing the seat queue, and listing, promoting or blacklisting
 * members. Most calls wrap an SDK request in a Single or Observable, turning SDK success into
 * onSuccess and failure codes or exceptions into onError. Results are written into the
 * AvRoomDataManager singleton, which holds the current room, the seat map keyed by position and
 * the member lists. Entering a room chains four steps: join, parse the room and seat data the
 * server attached, fetch the live seat queue, then load full member records for the users who are
 * seated.
 */
package com.dratavan.xchat_android_core.room.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.util.api.RequestResult;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.EnterChatRoomResultData;
import com.dratavan.xchat_android_core.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomInfo;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppEnterChatRoomResultData;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.Entry;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;
import com.dratavan.xchat_android_core.room.giftvalue.helper.GiftValueMrg;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.inteface.IAvRoomModel;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.LevelUtil;
import com.dratavan.xchat_android_library.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Process-wide singleton. Every method reads or writes the shared state in AvRoomDataManager
 * instead of holding its own fields, so any instance sees the same room.
 */
public class AvRoomModel extends RoomBaseModel implements IAvRoomModel {
    /**
     * volatile is needed for the double-checked locking in get(): without it, another thread could
     * see a non-null reference before the constructor has finished.
     */
    private static volatile AvRoomModel instance;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AvRoomModel get() {
        if (instance == null) {
            synchronized (AvRoomModel.class) {
                if (instance == null) {
                    instance = new AvRoomModel();
                }
            }
        }
        return instance;
    }

    /**
     * Protected rather than private, so subclasses can still be created while callers outside the
     * package go through get().
     */
    protected AvRoomModel() {

    }

    /**
     * 进入房间
     *
     * @param roomInfo  房间信息
     * @param enterType 进入房间类型
     * @return 当前房间的麦序
     */
    @Override
    public Single<SparseArray<RoomQueueInfo>> enterRoom(RoomInfo roomInfo, int enterType) {
        // The chain's final result is AvRoomDataManager's seat map after it has been rebuilt from
        // the server data. Any step that emits an error ends the whole chain with that error.
        return Single.create(new SingleOnSubscribe<EnterChatRoomResultData>() {

            @Override
            public void subscribe(final SingleEmitter<EnterChatRoomResultData> emitter) throws Exception {
                // The SDK room id is the decimal string of the numeric room id.
                EnterChatRoomData enterChatRoomData = new EnterChatRoomData(String.valueOf(roomInfo.getRoomId()));
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                // Without a cached login user there is nothing to put in the join extension, so
                // the join fails before any SDK call is made.
                if (userInfo == null) {
                    emitter.onError(new Throwable("userInfo is null"));
                    return;
                }
                NobleInfo nobleInfo = userInfo.getNobleInfo();
                HeadWearInfo headWearInfo = userInfo.getUserHeadwear();
                UserLevelVo userLevelVo = userInfo.getUserLevelVo();
                CarInfo carInfo = userInfo.getCarInfo();
                // The extension sent with the join holds one entry. Its key is the user's uid as a
                // string, and its value is a map of profile fields, for example {"1001": {...}}
                // for uid 1001.
                Map<String, Object> extension = new HashMap<>(1);// 自定义的一些东西，可有可无
                // Each toMap call takes the map built so far and returns the map to keep building
                // on. Later calls can therefore add fields to, or overwrite fields in, the base
                // user map.
                Map<String, Object> map = userInfo.toMap(null, userInfo);
                if (userLevelVo != null) {
                    // Noble fields are added only when the level object is present and the noble
                    // level is above zero. A user with noble data but no level object sends no
                    // noble fields.
                    if (nobleInfo != null && nobleInfo.getLevel() > 0) {
                        map = nobleInfo.toMap(map);
                    }
                    map = userLevelVo.toMap(map);
                }
                if (carInfo != null) {
                    map = carInfo.toMap(map, carInfo);
                }
                if (headWearInfo != null) {
                    // A headwear entry is sent only when its status is 1.
                    if (headWearInfo.getStatus() == 1) {
                        map = headWearInfo.toMap(map);
                    }
                }
                // If every toMap step leaves the map null or empty, no extension is attached and
                // the user joins with the bare room id.
                if (map != null && map.size() > 0) {
                    extension.put(String.valueOf(userInfo.getUid()), map);
                }
                if (extension.size() > 0) {
                    enterChatRoomData.setExtension(extension);
                }
                // enterType is passed straight to enterChatRoomEx. The SDK result is converted to
                // the app's EnterChatRoomResultData before it is emitted.
                NIMChatRoomSDK.getChatRoomService().enterChatRoomEx(enterChatRoomData, enterType)
                        .setCallback(new RequestCallback<com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData>() {
                    @Override
                    public void onSuccess(com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData enterChatRoomResultData) {
                        EnterChatRoomResultData convert = AppEnterChatRoomResultData.convert(enterChatRoomResultData);
                        emitter.onSuccess(convert);
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtil.e("失败" + i);
                        // An SDK failure code becomes the Throwable's message, for example "408".
                        // Callers that need the numeric code must parse the message.
                        emitter.onError(new Throwable(String.valueOf(i)));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation())
                //处理网易服务器上的麦序
                .flatMap(new Function<EnterChatRoomResultData, Single<List<Entry<String, String>>>>() {
                    @Override
                    public Single<List<Entry<String, String>>> apply(EnterChatRoomResultData enterChatRoomResultData) throws
                            Exception {
                        // Stores the join result, parses the room and seat data the server
                        // attached, then asks for the live seat queue.
                        return dealServerMicInfo(enterChatRoomResultData);
                    }
                })
                //处理麦上用户信息
                .map(new Function<List<Entry<String, String>>, List<String>>() {
                    @Override
                    public List<String> apply(List<Entry<String, String>> entries) throws Exception {
                        // Fills each known seat with the basic user data taken from the queue, and
                        // returns the uids found there.
                        return dealMicMemberFromIMNet(entries);
                    }
                })
                //通过uid获取麦上用户信息
                .flatMap(new Function<List<String>, Single<SparseArray<RoomQueueInfo>>>() {
                    @Override
                    public Single<SparseArray<RoomQueueInfo>> apply(List<String> strings) throws Exception {
                        // Loads full member records for those uids and emits the shared seat map.
                        return dealMicChatRoomMemberFromIMNet(strings);
                    }
                });
    }

    /**
     * 处理麦上用户信息
     *
     * @param mBoMicUserUidList 在麦上的uid集
     */
    private Single<SparseArray<RoomQueueInfo>> dealMicChatRoomMemberFromIMNet(List<String> mBoMicUserUidList) {
        // When no seats are occupied, the seat map is emitted as it stands and no member request
        // is made.
        if (CollectionUtils.isEmpty(mBoMicUserUidList)) {
            return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
        }
        final List<Long> uidList = new ArrayList<>();
        for (String uid : mBoMicUserUidList) {
            long longUid = LevelUtil.parseLong(uid);
            uidList.add(longUid);
        }
        // Members are fetched by numeric uid. The result is switched to the main thread before the
        // shared seat map is changed.
        return ChatRoomManager.getInstance().fetchRoomMembersByIds(uidList)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<List<ChatRoomMember>, SingleSource<? extends SparseArray<RoomQueueInfo>>>() {
                    @Override
                    public SingleSource<? extends SparseArray<RoomQueueInfo>> apply(List<ChatRoomMember> chatRoomMembers)
                            throws Exception {
                        for (Iterator iterator = chatRoomMembers.iterator(); iterator.hasNext(); ) {
                            ChatRoomMember chatRoomMember = (ChatRoomMember) iterator.next();
                            // Each fetched member's extension data is merged into the seat it
                            // occupies. The manager finds that seat; this loop does not choose
                            // positions.
                            AvRoomDataManager.get().updateQueueChatRoomMemberExtension(chatRoomMember);
                        }
                        // The map itself is emitted, not a copy, so subscribers see the same
                        // object that AvRoomDataManager keeps updating.
                        return Single.just(AvRoomDataManager.get().mMicQueueMemberMap);
                    }
                });
    }

    /**
     * 处理麦上用户信息
     *
     * @param entries 服务器上的麦序集
     */
    private List<String> dealMicMemberFromIMNet(List<Entry<String, String>> entries) {

        // Collects the uids of seated users in queue order, as strings.
        List<String> mBoMicUserUidList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(entries)) {
            JsonParser parser = new JsonParser();
            for (Entry<String, String> entry : entries) {
                // Queue keys are seat positions written as decimal strings, so "2" becomes seat 2.
                // A key that is not a number throws here and fails the enter chain.
                int key = Integer.parseInt(entry.key);
                RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(key);
                // Only seats already created from the server's micQueue data are filled. A queue
                // entry for any other position is skipped.
                if (null == roomQueueInfo) {
                    continue;
                }
                // Each queue value is the JSON that updateQueueEx writes: uid, nick, avatar and
                // gender, plus groupType when present. For example, key "2" with
                // {"uid":1001,"nick":"a"} puts account "1001" in seat 2 and adds "1001" to the
                // returned list.
                JsonObject extJsonObject = parser.parse(entry.value).getAsJsonObject();
                if (extJsonObject == null) {
                    continue;
                }
                AppChatRoomMember member = new AppChatRoomMember();
                if (extJsonObject.has("uid")) {
                    // uid is read as an int. An entry without uid still gets a member object, but
                    // that member has no account and is not added to the returned list.
                    int uid = extJsonObject.get("uid").getAsInt();
                    mBoMicUserUidList.add(String.valueOf(uid));
                    member.setAccount(String.valueOf(uid));
                }
                if (extJsonObject.has("nick")) {
                    member.setNick(extJsonObject.get("nick").getAsString());
                }
                if (extJsonObject.has("avatar")) {
                    member.setAvatar(extJsonObject.get("avatar").getAsString());
                }
                if (extJsonObject.has("gender")) {
                    // gender and groupType are stored on the seat, not on the member. A value left
                    // from an earlier load stays if the new entry omits the key.
                    roomQueueInfo.gender = extJsonObject.get("gender").getAsInt();
                }
                if (extJsonObject.has("groupType")) {
                    roomQueueInfo.groupType = extJsonObject.get("groupType").getAsInt();
                }
                // A new member object replaces whatever member the seat had before.
                roomQueueInfo.mChatRoomMember = member;
                AvRoomDataManager.get().mMicQueueMemberMap.put(key, roomQueueInfo);
            }
        }
        return mBoMicUserUidList;
    }

    /**
     * 处理网易，服务器上的麦上数据
     */
    @Nullable
    private Single<List<Entry<String, String>>> dealServerMicInfo(EnterChatRoomResultData enterChatRoomResultData) {
        // The join result is stored before the null check, so a null result also clears the
        // previously stored value.
        AvRoomDataManager.get().mEnterChatRoomResultData = enterChatRoomResultData;
        if (enterChatRoomResultData == null) {
            // Each missing piece of join data gives the same error message, "-1101", so callers
            // cannot tell which piece was missing.
            return Single.error(new Throwable("-1101"));
        }
        ChatRoomInfo roomInfo = enterChatRoomResultData.getChatRoomInfo();
        if (roomInfo == null) {
            return Single.error(new Throwable("-1101"));
        }
        // The online count is saved on the current room first, so the count survives when the room
        // object is replaced just below.
        AvRoomDataManager.get().mCurrentRoomInfo.onlineNum = roomInfo.getOnlineCount();
        Map<String, String> extension = roomInfo.getRemoteExt();
        if (extension == null) {
            return Single.error(new Throwable("-1101"));//进入失败
        }
        // 房间信息
        String roomInfoJson = extension.get("roomInfo");
        if (!TextUtils.isEmpty(roomInfoJson)) {
            // The room JSON sent by the server replaces the current room object. The room id and
            // online count are copied over from the SDK's room info, so those two values come from
            // the SDK rather than from the JSON.
            RoomInfo room = gson.fromJson(roomInfoJson, RoomInfo.class);
            room.setRoomId(roomInfo.getRoomId());
            room.onlineNum = AvRoomDataManager.get().mCurrentRoomInfo.onlineNum;
            AvRoomDataManager.get().mCurrentRoomInfo = room;
        }
        // 麦序
        String micJSONStr = extension.get("micQueue");
        // The seat layout is required. If it is missing the join counts as failed, even though the
        // SDK join itself succeeded.
        if (TextUtils.isEmpty(micJSONStr)) {
            return Single.error(new Throwable("-1101"));//进入失败
        }
        // Gift value observers are cleared before the seats are rebuilt.
        GiftValueMrg.get().clearObsever();
        // micQueue is double-encoded: a JSON object that maps a position string to a JSON string,
        // and each of those strings is parsed again into RoomMicInfo. For example {"1":"{...}"}
        // creates seat 1.
        Map<String, String> mMicMap = gson.fromJson(micJSONStr, new TypeToken<Map<String, String>>() {}.getType());
        for (Map.Entry<String, String> item : mMicMap.entrySet()) {
            RoomMicInfo roomMicInfo = gson.fromJson((item.getValue()), RoomMicInfo.class);
            // Every listed position gets a fresh RoomQueueInfo with no member, which overwrites
            // any earlier seat at that position. Positions absent from the data are left in the
            // map untouched.
            AvRoomDataManager.get().mMicQueueMemberMap.put(Integer.valueOf(item.getKey()), new RoomQueueInfo
                    (roomMicInfo, null));
        }
        // The live queue is fetched only after the seat map has been rebuilt, so the next step has
        // seats to fill.
        return queryRoomMicInfo(roomInfo.getRoomId());
    }

    /**
     * 退出房间
     */
    @Override
    public void quitRoom(String mCurrentRoomId) {
        // An empty room id is ignored. In that case neither the SDK exit nor the state release
        // happens.
        if (TextUtils.isEmpty(mCurrentRoomId)) {
            return;
        }
        NIMChatRoomSDK.getChatRoomService().exitChatRoom(mCurrentRoomId);
        // Shared room state is released only after the exit request has been issued.
        AvRoomDataManager.get().release();
    }

    /**
     * 获取房间内所有固定成员
     */
    @Override
    public void getNormalChatMember(String roomId, final long uid) {
        // Loads at most 500 fixed members, starting from time 0. This method returns nothing; its
        // results go straight into AvRoomDataManager.
        NIMChatRoomSDK.getChatRoomService().fetchRoomMembers(roomId, MemberQueryType.NORMAL, 0, 500)
                .setCallback(new RequestCallbackWrapper<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>>() {
                    @Override
                    public void onResult(int i, List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> chatRoomMembers, Throwable throwable) {
                        // An empty or failed fetch returns early, before anything is cleared, so
                        // the existing member lists are kept. The result code and throwable are
                        // not checked.
                        if (CollectionUtils.isEmpty(chatRoomMembers)) {
                            return;
                        }
                        // The lists are cleared and then rebuilt, so repeated calls do not add the
                        // same members twice.
                        AvRoomDataManager.get().clearMembers();
                        List<ChatRoomMember> datas = new ArrayList<>();
                        for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember m : chatRoomMembers) {
                            ChatRoomMember member = AppChatRoomMember.convert(m);
                            // The member whose account matches the given uid becomes mOwnerMember.
                            // One member can also be recorded as an admin or as the creator in the
                            // same pass.
                            if (Objects.equals(m.getAccount(), String.valueOf(uid))) {
                                AvRoomDataManager.get().mOwnerMember = member;
                            }
                            if (m.getMemberType() == MemberType.ADMIN) {
                                AvRoomDataManager.get().addAdminMember(member);
                            }
                            if (m.getMemberType() == MemberType.CREATOR) {
                                AvRoomDataManager.get().mRoomCreateMember = member;
                            }
                            datas.add(member);
                        }
                        // The same converted member objects go into both the fixed list and the
                        // all-members list.
                        AvRoomDataManager.get().mRoomFixedMemberList.addAll(datas);
                        AvRoomDataManager.get().mRoomAllMemberList.addAll(datas);
                        // Listeners are notified after the admin list has been rebuilt, so they
                        // read the new data.
                        ChatRoomEventNotice.getInstance().noticeManagerChange();
                        Logger.i("进入房间获取固定成员成功,人数:" + chatRoomMembers.size());
                    }
                });
    }

    /**
     * 获取所有固定成员
     *
     * @param time  分页查询的起始时间
     * @param limit 每次的个数限制
     */
    @Override
    public Single<List<com.evveza.im.business.chatroom.entity.ChatRoomMember>> queryNormalList(long time, int limit, boolean needSdk) {
        // needSdk is accepted but not used here; every call goes through the SDK fetch below.
        return fetchRoomMembers(MemberQueryType.NORMAL, time, limit);
    }

    /**
     * 获取所有固定成员
     *
     * @param limit 每次的个数限制
     */
    @Override
    public Single<List<ChatRoomMember>> queryNormalList(int limit, boolean needSdk) {
        // Starts paging at time 0.
        return fetchRoomMembers(MemberQueryType.NORMAL, 0, limit);
    }

    /**
     * 获取房间在线固定成员
     *
     * @param limit 每次的个数限制
     */
    @Override
    public Single<List<ChatRoomMember>> queryOnlineList(int limit, boolean needSdk) {
        // ONLINE_NORMAL asks the SDK only for fixed members who are currently online.
        return fetchRoomMembers(MemberQueryType.ONLINE_NORMAL, 0, limit);
    }

    /**
     * 获取游客列表
     *
     * @param limit 每次的个数限制
     */
    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit, boolean needSdk) {
        // Starts paging at time 0.
        return queryGuestList(limit, 0, false);
    }

    /**
     * 获取游客列表
     *
     * @param limit 每次的个数限制
     * @param time  分页查询的起始时间
     */
    @Override
    public Single<List<ChatRoomMember>> queryGuestList(int limit, long time, boolean needSdk) {
        // time is passed to the SDK as the paging start, so the next page can continue from an
        // earlier result.
        return fetchRoomMembers(MemberQueryType.GUEST, time, limit);
    }

    /**
     * 拉取聊天室成员信息
     *
     * @param type  查询的成员类型
     * @param time  分页查询的起始时间
     * @param limit 每次的个数限制
     */
    protected Single<List<ChatRoomMember>> fetchRoomMembers(final MemberQueryType type, final long time, final
    int limit) {
        // The current room is read when this method is called, not when the Single is subscribed.
        // With no room in place, the method fails at once with "50012".
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<List<ChatRoomMember>>() {
            @Override
            public void subscribe(final SingleEmitter<List<ChatRoomMember>> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService()
                        .fetchRoomMembers(String.valueOf(roomInfo.getRoomId()), type, time, limit)
                        .setCallback(new RequestCallback<List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>>() {
                            @Override
                            public void onSuccess(List<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember> chatRoomMembers) {
                                List<ChatRoomMember> members = new ArrayList<>();
                                // A null SDK list is emitted as an empty list.
                                if (null != chatRoomMembers) {
                                    for (com.netease.nimlib.sdk.chatroom.model.ChatRoomMember chatRoomMember : chatRoomMembers) {
                                        ChatRoomMember member = AppChatRoomMember.convert(chatRoomMember);
                                        members.add(member);
                                    }
                                }
                                // Every member is converted to the app's ChatRoomMember, in the
                                // order the SDK returned them.
                                emitter.onSuccess(members);
                            }

                            @Override
                            public void onFailed(int i) {
                                emitter.onError(new Throwable(String.valueOf(i)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });

            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
    }

    /**
     * 拉取所有管理员
     *
     * @param limit 每次的个数限制
     */
    @Override
    public Single<List<ChatRoomMember>> queryManagerList(int limit) {
        // Fetches fixed members with the given limit, then keeps only those whose app member type
        // is MANGER.
        return queryNormalList(limit, false)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(final List<ChatRoomMember> chatRoomMemberList) throws Exception {
                        List<ChatRoomMember> managerList = null;
                        if (!CollectionUtils.isEmpty(chatRoomMemberList)) {
                            managerList = new ArrayList<>();
                            for (final ChatRoomMember member : chatRoomMemberList) {
                                // Each element is cast to AppChatRoomMember, so the list must hold
                                // that type or this map step throws.
                                if (((AppChatRoomMember) member).getAppMemberType() == AppMemberType.MANGER) {
                                    managerList.add(member);
                                }
                            }
                        }
                        return managerList;
                    }
                });
    }

    /**
     * 拉取所有在黑名单内的成员
     *
     * @param limit 每次的个数限制
     */
    @Override
    public Single<List<ChatRoomMember>> queryBlackList(int limit, boolean needSdk) {
        // Blacklisted users are picked from the fixed member list by checking isInBlackList, using
        // the same page limit.
        return queryNormalList(limit, needSdk)
                .map(new Function<List<ChatRoomMember>, List<ChatRoomMember>>() {
                    @Override
                    public List<ChatRoomMember> apply(final List<ChatRoomMember> chatRoomMemberList) throws Exception {
                        List<ChatRoomMember> blackList = null;
                        if (!CollectionUtils.isEmpty(chatRoomMemberList)) {
                            blackList = new ArrayList<>();
                            for (final ChatRoomMember member : chatRoomMemberList) {
                                if (member.isInBlackList()) {
                                    blackList.add(member);
                                }
                            }
                        }
                        return blackList;
                    }
                });
    }

    /**
     * 设置/取消管理员
     *
     * @param isManager 如果为true，则设置为管理员
     *                  如果为false，则移除管理员
     */
    @Override
    public Single<String> markManagerList(long account, String roomId, boolean isManager) {
        // The numeric account is passed as a decimal string. Granting or revoking the manager role
        // is decided by ManagerModel.
        return ManagerModel.get().markManager(String.valueOf(account), roomId, isManager);
    }

    /**
     * 设置/取消某人黑名单
     *
     * @param isInBlack 如果为true，则设置到黑名单
     *                  如果为false，则移除出黑名单
     */
    @Override
    public Single<ChatRoomMember> markBlackList(long account, String roomId, boolean isInBlack) {
        // The Single comes straight from ChatRoomManager's SDK-based blacklist call, with no extra
        // steps.
        Single<ChatRoomMember> memberObservable = ChatRoomManager.getInstance().markBlackListBySdkSingle(String
                .valueOf(account), roomId, isInBlack);
        return memberObservable;
    }

    /**
     * 设置或取消某人黑名单
     *
     * @param account   成员帐号
     * @param isInBlack true 设置 ， false 取消设置
     */
    @Override
    public Single<ChatRoomMember> markMemberBlack(final String account, final boolean isInBlack) {
        // Uses the current room's id, read when the method is called, not a room id from the
        // caller. With no room, the result is error "50012".
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create(new SingleOnSubscribe<ChatRoomMember>() {
            @Override
            public void subscribe(final SingleEmitter<ChatRoomMember> emitter) throws Exception {

                ChatRoomService chatRoomService = NIMClient.getService(ChatRoomService.class);
                // isInBlack true adds the account to the blacklist and false removes it. The
                // updated member record from the SDK is converted and emitted.
                chatRoomService.markChatRoomBlackList(isInBlack, new MemberOption(String.valueOf(roomInfo.getRoomId()), account))
                        .setCallback(new RequestCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomMember>() {

                            @Override
                            public void onSuccess(com.netease.nimlib.sdk.chatroom.model.ChatRoomMember chatRoomMember) {
                                ChatRoomMember member = AppChatRoomMember.convert(chatRoomMember);
                                emitter.onSuccess(member);
                            }

                            @Override
                            public void onFailed(int i) {
                                emitter.onError(new Throwable(String.valueOf(i)));
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io());
    }

    /**
     * 检测房间是否存在
     */
    protected Single<RoomInfo> checkRoomInfoNull() {
        // Reads the current room when the method is called and wraps it, or fails with "50012", so
        // it can start an Rx chain.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.just(roomInfo);
    }

    /**
     * 实现本地发送邀请消息功能
     */
    @Override
    public Single<ChatRoomMessage> sendInviteMicroMsg(BaseInfo baseInfo, int position) {

        // Sending is done by ChatRoomManager; position is the seat the invitation refers to.
        return ChatRoomManager.getInstance().sendInviteMicroMsg(baseInfo, position);
    }

    /**
     * 实现本地发送邀请消息功能
     */
    @Override
    public Single<ChatRoomMessage> sendInviteMicroMsg(long uid, int micPosition) {
        // Only the uid is known here, so it is wrapped in a BaseInfo before the call is handed on.
        return ChatRoomManager.getInstance().sendInviteMicroMsg(new BaseInfo(uid), micPosition);
    }

    /**
     * 上麦
     */
    @Override
    public Single<String> upMicroPhone(int position, String roomUid, String roomId, boolean
            isAutoLockMic, int groupType) {
        // The target seat must already exist in the seat map, which is built when entering the
        // room. Otherwise the result is error "50012".
        final RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (roomQueueInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;
        //麦位被锁 且不是房主 不是管理员 并且被锁麦后不自动开麦，则不允许上麦
        if (roomMicInfo != null && (!roomMicInfo.isMicLock()
                || AvRoomDataManager.get().isRoomOwner(roomUid)
                || AvRoomDataManager.get().isRoomAdmin(roomUid) || isAutoLockMic)) {
            //麦位没人
            if (chatRoomMember == null) {
                // The user taking the seat is always the cached login user, whatever roomUid is.
                UserInfo info = UserModel.get().getCacheLoginUserInfo();
                if (info == null) {
                    return Single.error(new Throwable());
                }
                // A user already seated is removed from their old seat first. The new seat is
                // written only after that removal succeeds, so the user is never in two seats.
                if (AvRoomDataManager.get().isOnMic(info.getUid())) {
                    //已经上麦 则先下麦再上麦
                    return downMicroPhone(AvRoomDataManager.get().getMicPosition(info.getUid()))
                            .flatMap((Function<String, SingleSource<? extends String>>) ignored -> updateQueueEx(position, roomId, info));
                } else {
                    return updateQueueEx(position, roomId, info);
                }
            }
        }
        // The same empty Throwable is returned for every refusal: a locked seat, a seat taken by
        // someone else, or a missing RoomMicInfo.
        return Single.error(new Throwable());
    }

    @Override
    public Single<String> upAiMicroPhone(int position, String roomUid, String roomId) {
        // Places the user whose uid is roomUid, loaded from UserModel, instead of the login user.
        final RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
        if (roomQueueInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        ChatRoomMember chatRoomMember = roomQueueInfo.mChatRoomMember;
        RoomMicInfo roomMicInfo = roomQueueInfo.mRoomMicInfo;

        // Unlike upMicroPhone, the lock flag and owner or admin rights are not checked. The seat
        // only has to exist and be empty.
        if (roomMicInfo != null && chatRoomMember == null) {
            return UserModel.get().getUserInfo(LevelUtil.parseLong(roomUid), false).flatMap((Function<UserInfo, SingleSource<? extends String>>) userInfo -> {
                if (userInfo == null) {
                    return Single.error(new Throwable());
                } else {
                    // Same order as upMicroPhone: remove the user from their old seat, then write
                    // the new one.
                    if (AvRoomDataManager.get().isOnMic(userInfo.getUid())) {
                        //已经上麦 则先下麦再上麦
                        return downMicroPhone(AvRoomDataManager.get().getMicPosition(userInfo.getUid()))
                                .flatMap((Function<String, SingleSource<? extends String>>) ignored -> updateQueueEx(position, roomId, userInfo));
                    } else {
                        return updateQueueEx(position, roomId, userInfo);
                    }
                }
            });
        }
        return Single.error(new Throwable());
    }

    @Override
    public Single<String> upMicroPhone(int position, String roomUid, String roomId, boolean isAutoLockMic) {
        // The group type is this uid's team id from the PK member list. It is passed to the
        // five-argument overload.
        return upMicroPhone(position, roomUid, roomId, isAutoLockMic, PkModel.get().getTeamIdInPKMemberList(String.valueOf(roomUid)));
    }

    @Override
    public Single<String> updateOrUpMic(RoomPKInvitedUpMicMember MicMember) {
        // An already seated user is taken down from the old seat first and then moved to the new
        // position via updateQueueEx, using the user info of the uid in MicMember.
        if (AvRoomDataManager.get().isOnMic(MicMember.getUid())) {
            // The user's current seat position is looked up here, before downMicroPhone empties
            // that seat.
            RoomQueueInfo newQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(AvRoomDataManager.get()
                    .getMicPosition(MicMember.getUid()));
            return downMicroPhone(AvRoomDataManager.get().getMicPosition(MicMember.getUid()))
                    .flatMap((Function<String, SingleSource<? extends UserInfo>>) ignored ->
                            UserModel.get().getUserInfo(LevelUtil.parseLong(MicMember.getUid()), false))
                    .flatMap((Function<UserInfo, SingleSource<? extends String>>) userInfo ->
                            updateQueueEx(MicMember.getPosition(), String.valueOf(AvRoomDataManager.get().getRoomId()),
                                    userInfo));
        } else {
            // Sets the shared open-mic flag, then passes isAutoLockMic true, so a locked target
            // seat does not block the move. The seat is still taken by the login user, not by the
            // uid in MicMember.
            AvRoomDataManager.get().mIsNeedOpenMic = true;
            return upMicroPhone(MicMember.getPosition(), MicMember.getUid(),
                    String.valueOf(AvRoomDataManager.get().getRoomId()), true, MicMember.getGroupType());
        }
    }

    @Override
    public Single<String> updateMyMicQueue(int position, String roomId, UserInfo myUserInfo) {
        // Only the logged-in user may update their own queue entry. Any other uid fails with a
        // localized error message.
        if (myUserInfo.getUid() != AuthModel.get().getCurrentUid()) {
            return Single.error(new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_failed_error_owner)));
        }

        return updateQueueEx(position, roomId, myUserInfo)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 下麦
     */
    @Override
    public Single<String> downMicroPhone(int mPosition) {
        // The room and the uid of the person leaving are both read before the request is sent. The
        // gift value manager therefore gets the uid of the user who sat there, not the emptied
        // seat.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return null;
        }
        String offUserUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(mPosition);
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // syncRequest blocks until the SDK replies, which is why this runs on the io
                // scheduler. An exception, or any code other than 200, becomes an error.
                RequestResult result = NIMClient.syncRequest(NIMChatRoomSDK.getChatRoomService()
                        .pollQueue(String.valueOf(roomInfo.getRoomId()), String.valueOf(mPosition)));
                if (result.exception != null) {
                    emitter.onError(result.exception);
                } else if (result.code != 200) {
                    emitter.onError(new Throwable(BasicConfig.INSTANCE.getString(R.string.error_code, result.code)));
                } else {
                    emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.down_micro_success));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(ignored -> {
            //下麦成功后通知礼物值管理
            GiftValueMrg.get().requestDownMic(mPosition, offUserUid);
        });
    }

    /**
     * 实现本地上麦更新麦序功能
     */
    protected Single<String> updateQueueEx(int position, String roomId, UserInfo myUserInfo) {
        // These JSON keys are the ones dealMicMemberFromIMNet reads back when entering a room.
        // groupType is not written here, so it is kept only if it is set elsewhere.
        JSONObject object = new JSONObject();
        object.put("uid", String.valueOf(myUserInfo.getUid()));
        object.put("nick", myUserInfo.getNick());
        object.put("avatar", myUserInfo.getAvatar());
        object.put("gender", myUserInfo.getGender());

        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // The seat position becomes the queue key as a decimal string, for example seat 3
                // becomes "3". A new value replaces the queue entry at that key.
                NIMChatRoomSDK.getChatRoomService().updateQueueEx(roomId, String
                        .valueOf(position), object.toJSONString(), true)
                        .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void o) {
                        emitter.onSuccess(BasicConfig.INSTANCE.getString(R.string.update_mic_success));
                    }

                    @Override
                    public void onFailed(int i) {
                        // The SDK failure code and exception are dropped. Callers only get one of
                        // two fixed localized messages.
                        emitter.onError(new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_failed)));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.onError(new Throwable(BasicConfig.INSTANCE.getString(R.string.update_mic_error)));
                    }
                });
            }
        }).compose(RxHelper.handleSchedulers());
    }

    /**
     * 获取当前房间的麦序
     *
     * @param roomId 房间ID
     * @return 返回当前房间的麦序
     */
    @Override
    public Single<List<Entry<String, String>>> queryRoomMicInfo(long roomId) {
        // Reads the room's current seat queue, in the order the SDK returns it.
        return Single.create(new SingleOnSubscribe<List<Entry<String, String>>>() {
            @Override
            public void subscribe(final SingleEmitter<List<Entry<String, String>>> emitter) throws Exception {
                NIMChatRoomSDK.getChatRoomService().fetchQueue(String.valueOf(roomId))
                        .setCallback(new RequestCallback<List<com.netease.nimlib.sdk.util
                        .Entry<String, String>>>() {
                    @Override
                    public void onSuccess(List<com.netease.nimlib.sdk
                            .util.Entry<String, String>> entries) {
                        // SDK entries are copied into the app's Entry type, key and value
                        // unchanged. A null SDK list gives an empty result.
                        ArrayList<Entry<String, String>> result = new ArrayList<>();
                        if (null != entries) {
                            for (com.netease.nimlib.sdk.util.Entry<String,
                                    String> stringStringEntry : entries) {
                                result.add(new Entry<String, String>(stringStringEntry.key,
                                        stringStringEntry.value));
                            }
                        }
                        emitter.onSuccess(result);
                    }

                    @Override
                    public void onFailed(int i) {
                        emitter.onError(new Throwable(String.valueOf(i)));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    /**
     * 获取房间信息（含在线用户数）
     */
    @Override
    public Observable<ChatRoomInfo> startGetOnlineMemberNumberJob(final long roomId) {
        // Emits one room info snapshot and then completes. Repeated polling has to come from the
        // subscriber, for example by resubscribing.
        return Observable.create(new ObservableOnSubscribe<ChatRoomInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<ChatRoomInfo> emitter) throws Exception {
                ChatRoomService chatRoomService = NIMChatRoomSDK.getChatRoomService();
                chatRoomService.fetchRoomInfo(String.valueOf(roomId))
                        .setCallback(new RequestCallback<com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo>() {
                    @Override
                    public void onSuccess(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo chatRoomInfo) {
                        ChatRoomInfo mChatRoomInfo = AppChatRoomInfo.convert(chatRoomInfo);
                        emitter.onNext(mChatRoomInfo);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailed(int i) {
                        // The failure code is formatted into the localized error_code string.
                        emitter.onError(new Throwable(BasicConfig.INSTANCE.getString(R.string
                                .error_code, i)));
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.computation())
                .unsubscribeOn(Schedulers.computation());
    }

    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> roomSearch(String content) {
        // Runs the search request from the base class's room service with the shared scheduler
        // setup from RxHelper.
        return mRoomService.roomSearch(content).compose(RxHelper.handleSchedulers());
    }
}
