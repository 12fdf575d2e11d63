/*
 * Runs the client side of a room PK (team battle): it calls the server through the Retrofit `Api`
 * interface and keeps the current `RoomPkData`, a list of members with team ids, and a per-team
 * record of gift senders. The usual flow is open mode, then `createPK` (which merges members and
 * broadcasts an invite), then `beginPK`. After that, begin, result and create broadcasts arrive
 * through the `onReceive*` methods, which replace `curPkInfo`. While status is IN_PK, the
 * constructor's room-event subscription scores gifts and magic locally per team, and a countdown
 * posts tick and finish events over EventBus. If the PK still shows as running 5 s after the
 * countdown ends, the result is fetched by pkId and handled like a received result. `onClosePk`
 * clears all state.
 */
package com.dratavan.xchat_android_core.room.pk.model;

import com.dratavan.xchat_android_library.net.api.ApiFactory;
import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicReceivedInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.room.manager.ChatRoomEventNotice;
import com.dratavan.xchat_android_core.room.manager.ChatRoomManager;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.bean.request.CreatePKMember;
import com.dratavan.xchat_android_core.room.pk.bean.response.RespPKData;
import com.dratavan.xchat_android_core.room.pk.event.PKDataUpdateEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeFinishEvent;
import com.dratavan.xchat_android_core.room.pk.event.PKTimeTickEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ToastUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class PkModel extends BaseModel implements IPkModel {
    private static volatile IPkModel instance;
    /**
     * Double-checked lazy singleton over the volatile field. The private constructor subscribes to
     * room events, so local PK scoring only starts once `get()` has been called for the first
     * time.
     */
    public static IPkModel get() {
        if (instance == null) {
            synchronized (PkModel.class) {
                if (instance == null) {
                    instance = new PkModel();
                }
            }
        }
        return instance;
    }


    /**
     * Compared with `curPkInfo.getVoteMode()` in the event handler. Mode 1 adds gold value to the
     * receiver's team. Mode 2 counts distinct senders per receiver.
     */
    public static final int PK_VOTE_MODE_GIFT_VALUE = 1;
    public static final int PK_VOTE_MODE_PEOPLE_COUNT = 2;

    /**
     * Besides naming PK modes, `createPK` uses these two values as team ids: red members get 2 and
     * blue members get 1.
     */
    public static final int PK_MODE_TEAM = 1;
    public static final int PK_MODE_PERSONAL = 2;

    public static final int TEAM_MAX_SIZE = 4;

    /**
     * Null means no PK is known. Server replies and broadcast handlers replace it, and it is reset
     * to null by `onClosePk` or when the local user leaves the room. The event filter, the timer
     * callbacks and most methods read it at call time.
     */
    private volatile RoomPkData curPkInfo;

    //按队伍统计送礼的人
    private Map<Integer, Map<Long, Set<Long>>> mapHashMap = new HashMap<>();

    /**
     * Each entry pairs a user with a team id. Team id 0 marks a user who was dropped from a team
     * but kept in the list. `getTeamIdInPKMemberList` returns 0 for unknown users as well, so both
     * cases are treated as "not on a team". `getPkMemberInfoList` returns this field itself.
     */
    private List<PKMemberInfo> pkMemberInfoList = new ArrayList<>();

    /**
     * Retrofit proxy for the private `Api` interface below, built once per instance by
     * `ApiFactory`.
     */
    private Api api = ApiFactory.create(Api.class);

    /**
     * At most one countdown is referenced here. `startPKCountDownTime` cancels the old one before
     * creating a new one, and the timer callbacks set this field to null when they end.
     */
    private CountDownTimer countDownTimer;

    /**
     * The constructor subscribes once for the life of the singleton. Events pass the filter only
     * while `curPkInfo` is non-null and in IN_PK, and only for the five event codes listed.
     */
    @SuppressLint("CheckResult")
    private PkModel() {
        //监听收到礼物事件统计分数
        ChatRoomEventNotice
                .getInstance()
                .getChatRoomEventObservable()
                .filter(new Predicate<RoomEvent>() {
                    @Override
                    public boolean test(RoomEvent roomEvent) throws Exception {
                        // The status is checked when each event arrives. Gifts sent before the PK
                        // begins or after a result replaces `curPkInfo` are therefore never
                        // counted.
                        return curPkInfo != null && curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK
                                && (34 == roomEvent.getEvent()
                                || 35 == roomEvent.getEvent()
                                || 39 == roomEvent.getEvent()
                                || 40 == roomEvent.getEvent()
                                || 53 == roomEvent.getEvent()
                        );
                    }
                })
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        //根据pk模式进行分数统计
                        switch (roomEvent.getEvent()) {
                            // Single-receiver gift. Only gifts with consume type 1 count, and only
                            // when the receiver has a non-zero team in `pkMemberInfoList`.
                            case 34://收到送礼消息
                                GiftReceiveInfo giftReceiveInfo = roomEvent.getGiftReceiveInfo();
                                if (giftReceiveInfo != null) {
                                    if (isGoldGift(giftReceiveInfo.getGift())) {
                                        int teamId = getTeamIdInPKMemberList(String.valueOf(giftReceiveInfo.getTargetUid()));
                                        if (teamId != 0) {//是pk队伍人员才进行统计，否则该礼物内容并不算在pk分数内
                                            if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                                // Value mode adds count times unit gold price. For
                                                // example, 3 gifts at 10 gold add 30 to the
                                                // receiver's team score.
                                                addTeamScoreByGiftValue(teamId, giftReceiveInfo.getGiftNum() * giftReceiveInfo.getGift().getGoldPrice());
                                            } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                                // People-count mode records the sender under the
                                                // receiver, so repeated gifts from the same sender
                                                // to the same receiver add nothing.
                                                addTeamScoreByPeopleCount(teamId, giftReceiveInfo.getUid(), giftReceiveInfo.getTargetUid());
                                            }
                                        }
                                    }
                                }
                                break;
                            // One gift event with several receivers. Each receiver is scored on
                            // its own, so sending 2 gifts at 10 gold to three members of the same
                            // team adds 20 three times, 60 in total.
                            case 35://一对多收到礼物消息
                                MultiGiftReceiveInfo multiGiftReceiveInfo = roomEvent.getMultiGiftReceiveInfo();
                                if (multiGiftReceiveInfo != null) {
                                    if (isGoldGift(multiGiftReceiveInfo.getGift())) {
                                        for (Long targetUid : multiGiftReceiveInfo.getTargetUids()) {
                                            int teamId = getTeamIdInPKMemberList(String.valueOf(targetUid));
                                            if (teamId != 0) {
                                                if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                                    addTeamScoreByGiftValue(teamId, multiGiftReceiveInfo.getGiftNum() * multiGiftReceiveInfo.getGift().getGoldPrice());
                                                } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                                    addTeamScoreByPeopleCount(teamId, multiGiftReceiveInfo.getUid(), targetUid);
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                            // Event 39 carries a `MagicReceivedInfo`. No consume-type check
                            // applies to magic. Its price is looked up in `MagicModel`'s cache by
                            // magic id, and if that lookup returns null the value-mode score is
                            // skipped.
                            case 39:
                                MagicReceivedInfo magicReceivedInfo = roomEvent.getMagicReceivedInfo();
                                int teamId = getTeamIdInPKMemberList(String.valueOf(magicReceivedInfo.getTargetUid()));
                                if (teamId != 0) {
                                    if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                        // 这里取魔法价格换算麦饭值的数量
                                        MagicInfo magicInfo = MagicModel.get().getMagicInfo(magicReceivedInfo.getMagicId());
                                        if (magicInfo != null) {
                                            // The count times the magic price is narrowed to int
                                            // by the cast before it is added to the team score.
                                            addTeamScoreByGiftValue(teamId, (int) (magicReceivedInfo.getNumber() * magicInfo.getPrice()));
                                        }
                                    } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                        addTeamScoreByPeopleCount(teamId, magicReceivedInfo.getUid(), magicReceivedInfo.getTargetUid());
                                    }
                                }
                                break;
                            // Event 40 carries a `MultiMagicReceivedInfo` with several target
                            // uids. Each target is scored like event 39, and the magic lookup
                            // repeats for every target.
                            case 40:
                                MultiMagicReceivedInfo multiMagicReceivedInfo = roomEvent.getMultiMagicReceivedInfo();
                                for (Long targetUid : multiMagicReceivedInfo.getTargetUids()) {
                                    int magicTeamId = getTeamIdInPKMemberList(String.valueOf(targetUid));
                                    if (magicTeamId != 0) {
                                        if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                            // 这里取魔法价格换算麦饭值的数量
                                            MagicInfo magicInfo = MagicModel.get().getMagicInfo(multiMagicReceivedInfo.getMagicId());
                                            if (magicInfo != null) {
                                                addTeamScoreByGiftValue(magicTeamId, (int) (multiMagicReceivedInfo.getNumber() * magicInfo.getPrice()));
                                            }
                                        } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                            addTeamScoreByPeopleCount(magicTeamId, multiMagicReceivedInfo.getUid(), targetUid);
                                        }
                                    }
                                }
                                break;
                            // Event 53 lists receivers as `GiftReceiver` objects, so the uid is
                            // read from each object rather than from a list of uids. Otherwise it
                            // is scored like event 35.
                            case 53:
                                GiftMultiReceiverInfo giftMultiReceiverInfo = roomEvent.getGiftMultiReceiverInfo();
                                if (giftMultiReceiverInfo != null) {
                                    if (isGoldGift(giftMultiReceiverInfo.getGift())) {
                                        for (GiftReceiver targetUser : giftMultiReceiverInfo.getTargetUsers()) {
                                            int roomMultiTeamId = getTeamIdInPKMemberList(String.valueOf(targetUser.getUid()));
                                            if (roomMultiTeamId != 0) {//是pk队伍人员才进行统计，否则该礼物内容并不算在pk分数内
                                                if (curPkInfo.getVoteMode() == PK_VOTE_MODE_GIFT_VALUE) {
                                                    addTeamScoreByGiftValue(roomMultiTeamId, giftMultiReceiverInfo.getGiftNum() * giftMultiReceiverInfo.getGift().getGoldPrice());
                                                } else if (curPkInfo.getVoteMode() == PK_VOTE_MODE_PEOPLE_COUNT) {
                                                    addTeamScoreByPeopleCount(roomMultiTeamId, giftMultiReceiverInfo.getUid(), targetUser.getUid());
                                                }
                                            }
                                        }
                                    }
                                }
                                break;
                        }
                    }
                });
    }

    /**
     * A null gift returns false, so the event adds no score.
     */
    private boolean isGoldGift(GiftInfo giftInfo) {
        return giftInfo != null && giftInfo.getConsumeType() == 1;//1为金币
    }

    /**
     * The team score is the sum, over the team's receivers, of the number of distinct senders. For
     * example: in team 1, receiver A got gifts from X and Y and receiver B got gifts from X, which
     * gives a score of 2 + 1 = 3. Another gift from X to A leaves it at 3. `mapHashMap` holds team
     * id → receiver uid → sender uids, and `loadPKDataByRoomId` can restore it from the server.
     */
    private void addTeamScoreByPeopleCount(int teamId, long fromUid, long toUid) {
        PKTeamInfo pkTeamInfo = findTeamByTeamId(teamId);
        if (pkTeamInfo == null) {
            return;
        }

        // The receiver must still map to this same team id in the member list, otherwise the gift
        // is ignored.
        if (teamId != getTeamIdInPKMemberList(String.valueOf(toUid))) {
            return;
        }
        Map<Long, Set<Long>> tagToFromUidsMap = mapHashMap.get(teamId);
        if (tagToFromUidsMap == null) {
            tagToFromUidsMap = new HashMap<>();
            mapHashMap.put(teamId, tagToFromUidsMap);
        }
        Set<Long> fromUids = tagToFromUidsMap.get(toUid);
        if (fromUids == null) {
            fromUids = new HashSet<>();
            tagToFromUidsMap.put(toUid, fromUids);
        }
        fromUids.add(fromUid);

        // The total is recomputed from all sets instead of being incremented, so a duplicate
        // sender cannot raise it.
        long score = 0;
        for (Map.Entry<Long, Set<Long>> entry : tagToFromUidsMap.entrySet()) {
            Set<Long> uids = entry.getValue();

            score += uids.size();
        }

        // This overwrites the team's score, including any score the server sent, with the local
        // distinct-sender total.
        pkTeamInfo.setScore(score);
        // Posted once per counted gift so listeners can redraw scores.
        EventBus.getDefault().post(new PKDataUpdateEvent());
    }

    /**
     * Adds the value on top of the team's current score, which may have come from the server.
     * Returns silently when the team id is not among `curPkInfo`'s teams.
     */
    private void addTeamScoreByGiftValue(int teamId, int giftValue) {
        PKTeamInfo pkTeamInfo = findTeamByTeamId(teamId);
        if (pkTeamInfo == null) {
            return;
        }
        pkTeamInfo.setScore(pkTeamInfo.getScore() + giftValue);
        EventBus.getDefault().post(new PKDataUpdateEvent());
    }

    /**
     * Linear scan of the current teams, returning the first one whose id matches. Returns null
     * when there is no PK, no team list, or no match.
     */
    @Override
    public PKTeamInfo findTeamByTeamId(int teamId) {
        if (curPkInfo == null || curPkInfo.getTeams() == null) {
            return null;
        }

        for (PKTeamInfo pkTeamInfo : curPkInfo.getTeams()) {
            if (teamId == pkTeamInfo.getTeam()) {
                return pkTeamInfo;
            }
        }

        return null;
    }

    /**
     * Rebuilds `pkMemberInfoList` from the new data, depending on status. Before PK, the list
     * comes from occupied mic seats whose groupType is above 0. In PK, it comes from the server's
     * team members, and the countdown starts. For any other status the list is left as it was.
     */
    private void setCurPkInfo(RoomPkData roomPkInfo) {
        curPkInfo = roomPkInfo;

        if (curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_BEFORE_PK) {
            pkMemberInfoList.clear();

            // `mMicQueueMemberMap` is a SparseArray keyed by mic position. Iterating by index and
            // reading `keyAt` visits only the seats that exist.
            SparseArray<RoomQueueInfo> queueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
            for (int i = 0; i < queueInfoSparseArray.size(); i++) {
                int position = queueInfoSparseArray.keyAt(i);
                RoomQueueInfo roomQueueInfo = queueInfoSparseArray.get(position);
                if (roomQueueInfo.groupType > 0 && roomQueueInfo.mChatRoomMember != null) {
                    PKMemberInfo pkMemberInfo = new PKMemberInfo();
                    pkMemberInfo.setTeamId(roomQueueInfo.groupType);
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUid(roomQueueInfo.mChatRoomMember.getUserId());
                    userInfo.setNick(roomQueueInfo.mChatRoomMember.getNick());
                    userInfo.setAvatar(roomQueueInfo.mChatRoomMember.getAvatar());
                    userInfo.setGender(roomQueueInfo.gender);
                    pkMemberInfo.setUserInfo(userInfo);
                    pkMemberInfoList.add(pkMemberInfo);
                }
            }
        } else if (curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK) {
            pkMemberInfoList.clear();

            for (PKTeamInfo pkTeamInfo : roomPkInfo.getTeams()) {
                for (PKTeamMember pkTeamMember : pkTeamInfo.getTeamMembers()) {
                    PKMemberInfo pkMemberInfo = new PKMemberInfo();
                    pkMemberInfo.setTeamId(pkTeamInfo.getTeam());
                    UserInfo userInfo = new UserInfo();
                    // Team member uids arrive as strings. `Long.parseLong` throws
                    // `NumberFormatException` if one is not numeric, which stops the rebuild
                    // partway.
                    userInfo.setUid(Long.parseLong(pkTeamMember.getUid()));
                    userInfo.setNick(pkTeamMember.getNick());
                    userInfo.setAvatar(pkTeamMember.getAvatar());
                    userInfo.setGender(pkTeamMember.getGender());
                    pkMemberInfo.setUserInfo(userInfo);
                    pkMemberInfoList.add(pkMemberInfo);
                }
            }

            // The countdown length comes from `getCurPkTimeUntilEnd()`, which callers set in
            // seconds before this point.
            startPKCountDownTime();
        }
    }

    @Override
    @Nullable
    public RoomPkData getCurPkInfo() {
        return curPkInfo;
    }

    /**
     * True only while a PK is known and its status is IN_PK, the same condition the event filter
     * uses.
     */
    @Override
    public boolean isFighting() {
        return curPkInfo != null && curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK;
    }

    @Override
    public List<PKMemberInfo> getPkMemberInfoList() {
        return pkMemberInfoList;
    }

    /**
     * 把要加入pk的成员合并到pk成员列表
     *
     * @param your           你的队伍
     * @param groupType      队伍id
     */
    private void mergeJoinPKUseList(List<UserInfo> your, int groupType) {
        // First pass, over this group only: members no longer in `your` are demoted to team 0, and
        // members still in `your` are removed. The second pass then appends everyone in `your`
        // with this group id. Example with group 2: A and B before, `your` = [B, C], result A(0),
        // B(2), C(2). Members of other groups are left alone.
        for (Iterator<PKMemberInfo> iterator = pkMemberInfoList.iterator(); iterator.hasNext(); ) {
            PKMemberInfo pkMemberInfo = iterator.next();
            if (pkMemberInfo.getTeamId() == groupType) {
                UserInfo userInfoInYou = findUserInfoInTeam(pkMemberInfo.getUserInfo().getUid(), your);
                if (userInfoInYou == null) {//如果userInfo不存在时
                    pkMemberInfo.setTeamId(0);
                } else {
                    // Removing through the iterator lets the list shrink during iteration without
                    // a `ConcurrentModificationException`.
                    iterator.remove();
                }
            }
        }

        for (int i = 0; i < your.size(); i++) {
            PKMemberInfo pkMemberInfo = new PKMemberInfo();

            pkMemberInfo.setTeamId(groupType);
            pkMemberInfo.setUserInfo(your.get(i));
            pkMemberInfoList.add(pkMemberInfo);
        }
    }

    /**
     * Matches by uid and returns the first match, or null.
     */
    private UserInfo findUserInfoInTeam(long uid, List<UserInfo> your) {
        for (UserInfo userInfo : your) {
            if (uid == userInfo.getUid()) {
                return userInfo;
            }
        }

        return null;
    }


    @Override
    public Single<String> openPKMode() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }

        return api.openPKMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just("开启pk模式成功");
                    }

                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> closePKMode() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }

        return api.closePKMode(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        onClosePk();

                        return Single.just("关闭pk模式成功");
                    }

                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> joinPKMicQueue(int groupType) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }

        return api.joinPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), groupType)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> leavePKMicQueue() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }

        return api.leavePK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid())
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> loadPKMicQueueSize(long roomId) {
        return api.loadPKMicQueueSize(roomId)
                .compose(RxHelper.handleBeanData())
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }

        return api.loadPKMicQueueList(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), page, pageSize)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        if (result.getData() == null) {
                            return Single.error(new Throwable("无数据"));
                        }

                        return Single.just(result.getData());
                    }

                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<PKRecordListInfo> loadPKRecordList(long roomId, int page, int pageSize) {
        return api.loadPKRecordList(roomId, page, pageSize)
                .flatMap(result -> {
                    if (result.isSuccess()) {
                        return Single.just(result.getData());
                    }

                    return Single.error(new Throwable(result.getMessage()));
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public Single<String> createPK(int pkMode, int voteMode, long duration, List<UserInfo> redTeamMembers, List<UserInfo> blueTeamMembers) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (AuthModel.get().getCurrentUid() == 0) {
            return Single.error(new Throwable("无当前登录账户uid"));
        }

        //创建pk并邀请成员上麦
        return api.createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), pkMode, voteMode, duration)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<RoomPkData> result) throws Exception {
                        if (result.isSuccess()) {
                            mapHashMap.clear();
                            PkModel.this.curPkInfo = result.getData();
                            // Duration is treated as seconds, because `PKCountDownTimer`
                            // multiplies by 1000.
                            curPkInfo.setCurPkTimeUntilEnd(curPkInfo.getDuration());

                            //把pk成员加入缓存中
                            mergeJoinPKUseList(redTeamMembers, PK_MODE_PERSONAL);
                            // Red members are merged under team id 2 (`PK_MODE_PERSONAL`) and blue
                            // under team id 1 (`PK_MODE_TEAM`). Red is merged first, so its team-0
                            // demotions happen before blue's.
                            mergeJoinPKUseList(blueTeamMembers, PK_MODE_TEAM);

                            List<RoomPKInvitedUpMicMember> roomPKInvitedUpMicMembers = new ArrayList<>();
                            // Walks the whole list, team-0 members included, so demoted members
                            // are also sent, with groupType 0.
                            for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
                                RoomPKInvitedUpMicMember roomPKInvitedUpMicMember = new RoomPKInvitedUpMicMember();
                                roomPKInvitedUpMicMember.setGroupType(pkMemberInfo.getTeamId());
                                roomPKInvitedUpMicMember.setUid(String.valueOf(pkMemberInfo.getUserInfo().getUid()));
                                roomPKInvitedUpMicMember.setNick(pkMemberInfo.getUserInfo().getNick());
                                //找出成员在麦上的位置
                                SparseArray<RoomQueueInfo> queueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
                                for (int i = 0; i < queueInfoSparseArray.size(); i++) {
                                    int position = queueInfoSparseArray.keyAt(i);
                                    RoomQueueInfo roomQueueInfo = queueInfoSparseArray.get(position);
                                    // Looks up the member's current mic seat. If the user holds no
                                    // seat, `setPosition` is never called for them.
                                    if (roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), pkMemberInfo.getUserInfo().getUid())) {
                                        roomPKInvitedUpMicMember.setPosition(position);
                                    }
                                }

                                roomPKInvitedUpMicMembers.add(roomPKInvitedUpMicMember);
                            }

                            // Runs on its own subscription, whose result is not kept. A failure
                            // only shows a toast and does not turn `createPK`'s result into an
                            // error.
                            inviteInTeam(roomPKInvitedUpMicMembers)
                                    .subscribe(new BiConsumer<String, Throwable>() {
                                        @Override
                                        public void accept(String s, Throwable throwable) throws Exception {
                                            if (throwable != null) {
                                                ToastUtil.show(throwable.getMessage());
                                            }
                                        }
                                    });

                            return Single.just("创建PK成功");
                        }

                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    //根据pk成员，更新自己在麦序上的队伍
    private void updateMyMicQueue() {
        // Does nothing when the current user is not in the member list. Otherwise each seat
        // holding the user gets its groupType from the list, and the change is pushed through
        // `AvRoomModel.updateMyMicQueue`. `onReceivePKResult` calls this after zeroing every team
        // id, so the seat's groupType becomes 0.
        PKMemberInfo pkMemberInfo = getSelfInPkList();
        if (pkMemberInfo == null) {
            return;
        }

        SparseArray<RoomQueueInfo> queueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
        for (int i = 0; i < queueInfoSparseArray.size(); i++) {
            int position = queueInfoSparseArray.keyAt(i);
            RoomQueueInfo roomQueueInfo = queueInfoSparseArray.get(position);
            if (roomQueueInfo.mChatRoomMember != null && Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), pkMemberInfo.getUserInfo().getUid())) {
                // The value is read back from the member list, so it is whatever team id the list
                // holds at this moment.
                roomQueueInfo.groupType = getTeamIdInPKMemberList(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()));
                AvRoomModel.get().updateMyMicQueue(position, String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), pkMemberInfo.getUserInfo()).subscribe();
            }
        }
    }

    @Override
    public int getTeamIdInPKMemberList(String uid) {
        for (PKMemberInfo pkMember : pkMemberInfoList) {
            if (Objects.equals(uid, String.valueOf(pkMember.getUserInfo().getUid()))) {
                return pkMember.getTeamId();
            }
        }
        return 0;
    }

    /**
     * @return 获取自己在pk列表中的信息
     */
    private PKMemberInfo getSelfInPkList() {
        // Looks up the logged-in user from `AuthModel` in the member list, returning null if they
        // are not in it.
        return findInPkListByUid(AuthModel.get().getCurrentUid());
    }

    private PKMemberInfo findInPkListByUid(long uid) {
        // Exact uid match, first entry wins, null if absent.
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            if (uid == pkMemberInfo.getUserInfo().getUid()) {
                return pkMemberInfo;
            }
        }

        return null;
    }

    @Override
    public Single<String> beginPK() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return Single.error(new Throwable("没有房间信息"));
        }

        if (curPkInfo == null || curPkInfo.getPkStatus() != RoomPkData.PK_STATUS_BEFORE_PK) {
            return Single.error(new Throwable("PK没有创建或者PK状态异常"));
        }

        if (!isPKReadyToBegin()) {
            return Single.error(new Throwable("PK还没准备好"));
        }

        List<CreatePKMember> createPKMemberList = new ArrayList<>();
        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            CreatePKMember createPKMember = new CreatePKMember();
            createPKMember.setUid(String.valueOf(pkMemberInfo.getUserInfo().getUid()));
            createPKMember.setType(pkMemberInfo.getTeamId());
            createPKMemberList.add(createPKMember);
        }
        return api.beginPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), curPkInfo.getPkId(), new Gson().toJson(createPKMemberList))
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<RoomPkData> result) throws Exception {
                        if (result.isSuccess()) {
                            return Single.just("开始PK成功");
                        }

                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    /**
     * Counts how often the team id changes while walking the list in order, not how many distinct
     * teams exist. [1,1,2] counts 2 and is ready. [1,1] counts 1 and is not. [1,0] counts 2,
     * because team 0 counts too. [1,2,1] counts 3. An empty list counts 0.
     */
    private boolean isPKReadyToBegin() {
        if (curPkInfo == null) {
            return false;
        }

        int teamId = -1;//初始值不与任何队伍相同
        int teamCount = 0;

        for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
            if (pkMemberInfo.getTeamId() != teamId) {
                teamId = pkMemberInfo.getTeamId();
                teamCount++;
            }
        }

        return teamCount >= 2;
    }

    @Override
    public Single<RoomPkData> loadPKDataByRoomId(long roomId) {
        return api.loadPKDataByRoomId(roomId)
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RespPKData>, SingleSource<RoomPkData>>() {
                    @Override
                    public SingleSource<RoomPkData> apply(ServiceResult<RespPKData> result) throws Exception {
                        if (result.isSuccess()) {
                            RoomPkData roomPkInfo = result.getData().getRoomPK();
                            if (roomPkInfo != null) {
                                long further = (roomPkInfo.getEndTime() - result.getData().getNow()) / 1000;
                                further = further >= 0 ? further : 0;
                                roomPkInfo.setCurPkTimeUntilEnd(further);

                                //pk进行中时恢复送礼人统计
                                if (roomPkInfo.getSendGiftUids() != null && roomPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK) {
                                    // Replaces the map reference with the object from the server,
                                    // so later people-count scoring extends the restored sets.
                                    PkModel.this.mapHashMap = roomPkInfo.getSendGiftUids();
                                } else {
                                    mapHashMap.clear();
                                }

                                PkModel.this.setCurPkInfo(roomPkInfo);

                                return Single.just(roomPkInfo);
                            }

                            return Single.error(new Throwable("没有创建PK"));
                        }

                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public Single<String> inviteInTeam(List<RoomPKInvitedUpMicMember> roomPKInvitedUpMicMember) {
        return Single.create(new SingleOnSubscribe<CustomAttachment>() {
            @Override
            public void subscribe(SingleEmitter<CustomAttachment> emitter) throws Exception {
                RoomPkAttachment roomPkAttachment = new RoomPkAttachment(318);

                Map<String, RoomPKInvitedUpMicMember> teamMembersMap = new HashMap<>();

                for (RoomPKInvitedUpMicMember member : roomPKInvitedUpMicMember) {
                    // Keyed by uid, so when the same uid appears twice, the later entry replaces
                    // the earlier one.
                    teamMembersMap.put(member.getUid(), member);
                }

                roomPkAttachment.setRoomPKInvitedUpMicMember(teamMembersMap);
                emitter.onSuccess(roomPkAttachment);
            }
        })
                .flatMap(attachment -> {
                    return ChatRoomManager.getInstance()
                            .sendCustomMsg(AvRoomDataManager.get().getRoomId(), attachment);
                })
                .flatMap(new Function<ChatRoomMessage, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ChatRoomMessage message) throws Exception {
                        // Reads the invite map back from the sent message's attachment, cast to
                        // `RoomPkAttachment`.
                        RoomPkAttachment roomPkAttachment = (RoomPkAttachment) message.getAttachment();

                        boolean hasLocalUserInMic = false;
                        RoomPKInvitedUpMicMember localMember = null;

                        for (Map.Entry<String, RoomPKInvitedUpMicMember> entry : roomPkAttachment.getRoomPKInvitedUpMicMemberMap().entrySet()) {
                            RoomPKInvitedUpMicMember invitedMember = entry.getValue();

                            if (String.valueOf(AuthModel.get().getCurrentUid()).equals(invitedMember.getUid())) {
                                localMember = invitedMember;
                            }

                            // `PkModel.get()` is this singleton. Entries already on a team in the
                            // local list, and entries with group 0, do not set the flag.
                            if (PkModel.get().getTeamIdInPKMemberList(invitedMember.getUid()) > 0 ||
                                    invitedMember.getGroupType() == 0) {
                                continue;
                            }

                            hasLocalUserInMic = true;
                        }

                        if (hasLocalUserInMic) {
                            ChatRoomManager.getInstance().addMessagesImmediately(message);
                        }

                        if (localMember != null) {
                            // Pushes the invited seat position for the current user, together with
                            // the cached login user info.
                            AvRoomModel.get().updateMyMicQueue(localMember.getPosition(),
                                    String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()), UserModel.get().getCacheLoginUserInfo()).subscribe();
                        }

                        return Single.just("邀请上麦成功");
                    }
                });
    }

    @Override
    public void syncPkList(UserInfo userInfo, int groupType) {
        PKMemberInfo pkMemberInfo = findInPkListByUid(userInfo.getUid());

        if (groupType == 0) {//不在pk队伍中，从列表移除
            // Index loop with `break`: only the first matching entry is removed, and the loop
            // stops before the shifted indices matter.
            for (int i = 0; i < pkMemberInfoList.size(); i++) {
                if (pkMemberInfoList.get(i).getUserInfo().getUid() == userInfo.getUid()) {
                    pkMemberInfoList.remove(i);
                    break;
                }
            }

            return;
        }

        if (pkMemberInfo == null) {
            pkMemberInfo = new PKMemberInfo();

            pkMemberInfo.setTeamId(groupType);
            pkMemberInfo.setUserInfo(userInfo);

            pkMemberInfoList.add(pkMemberInfo);
        } else {
            pkMemberInfo.setTeamId(groupType);
            pkMemberInfo.setUserInfo(userInfo);
        }
    }

    @Override
    public void onReceivePKCreate(RoomPkData curPkInfo) {
        curPkInfo.setCurPkTimeUntilEnd(curPkInfo.getDuration());
        setCurPkInfo(curPkInfo);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onReceivePKResult(RoomPkData curPkInfo) {
        //不是这次pk的结果，忽略掉
        if (this.curPkInfo != null && !this.curPkInfo.getPkId().equals(curPkInfo.getPkId())) {
            return;
        }

        // Unless the status is TERMINAL_PK_BEFORE_END, every member's team is set to 0, the user's
        // own seat is updated, and the list is emptied.
        if (curPkInfo.getPkStatus() != RoomPkData.PK_STATUS_TERMINAL_PK_BEFORE_END) {
            for (PKMemberInfo pkMemberInfo : pkMemberInfoList) {
                pkMemberInfo.setTeamId(0);
            }

            //更新自己在麦序上的队伍
            updateMyMicQueue();

            // Cleared only after `updateMyMicQueue`, because that method finds the user through
            // this list.
            pkMemberInfoList.clear();
        }

        this.curPkInfo = curPkInfo;
        // Marks no time left. The result object becomes the current PK, so the event filter stops
        // counting unless its status is IN_PK.
        this.curPkInfo.setCurPkTimeUntilEnd(0);

        EventBus.getDefault().post(new PKDataUpdateEvent());

        // Sender sets are cleared so the next PK's people count starts from zero.
        mapHashMap.clear();
    }

    @Override
    public void onReceivePKBegin(RoomPkData curPkInfo) {
        //只处理和当前pkId一致的pk消息
        if (this.curPkInfo != null && !this.curPkInfo.getPkId().equals(curPkInfo.getPkId())) {
            return;
        }

        this.curPkInfo = curPkInfo;

        startPKCountDownTime();
    }

    private void startPKCountDownTime() {
        // Cancels any running timer first, so only one counts at a time. Callbacks read the
        // `curPkInfo` field at each tick, not a captured copy, so they follow later replacements
        // and stop themselves when it becomes null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new PKCountDownTimer(curPkInfo.getCurPkTimeUntilEnd()) {
            @Override
            public void onTick(long millisUntilFinished) {
                //当到了这里没有curPkInfo, 说明pk结束了，应该停止定时器并返回
                if (curPkInfo == null) {
                    cancel();
                    countDownTimer = null;
                    return;
                }

                // Converts milliseconds to whole seconds, rounding down: 59,400 ms is stored as
                // 59.
                long pre = millisUntilFinished / 1000;
                curPkInfo.setCurPkTimeUntilEnd(pre);
                // The tick event carries the raw milliseconds, not the rounded seconds.
                EventBus.getDefault().post(new PKTimeTickEvent(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                //当到了这里没有curPkInfo, 说明pk结束了，应该停止定时器并返回
                if (curPkInfo == null) {
                    cancel();
                    countDownTimer = null;
                    return;
                }

                // Cleared before posting, so a listener that starts a new countdown does not find
                // this finished one still referenced.
                countDownTimer = null;
                EventBus.getDefault().post(new PKTimeFinishEvent());
                // Waits 5 s, then continues on the Android main thread. If the PK is still IN_PK,
                // it fetches the PK by id and passes the reply to `onReceivePKResult`. Otherwise
                // it ends with an error that is only logged.
                Single.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<Long, SingleSource<RoomPkData>>() {
                            @Override
                            public SingleSource<RoomPkData> apply(Long tick) throws Exception {
                                //计时结束5s后仍在pk中，主动查询一次pk结果
                                if (curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK) {
                                    return loadPKDataById(curPkInfo.getPkId());
                                }

                                return Single.error(new Throwable("PK结束已经发送过来。"));
                            }
                        })
                        .subscribe(new SingleObserver<RoomPkData>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(RoomPkData t) {
                                // A fetched result goes through the same path as a broadcast
                                // result, including the pkId check and the member reset.
                                onReceivePKResult(t);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.d(e.getMessage());
                            }
                        });
            }
        };

        countDownTimer.start();
    }

    @Override
    public Single<String> toPKAgain() {
        if (curPkInfo == null) {
            return Single.error(new Throwable("没有原来的PK信息"));
        }

        if (curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_BEFORE_PK) {
            if (!isPKReadyToBegin()) {
                return Single.error(new Throwable("PK还没准备好"));
            }

            return beginPK();
        } else if (curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK) {
            return api.createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), curPkInfo.getPkMode(), curPkInfo.getVoteMode(), curPkInfo.getDuration())
                    .compose(RxHelper.handleSchedulers())
                    .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                        @Override
                        public SingleSource<? extends String> apply(ServiceResult<RoomPkData> result) throws Exception {
                            if (result.isSuccess()) {
                                mapHashMap.clear();
                                PkModel.this.curPkInfo = result.getData();

                                return Single.just("成功");
                            }

                            return Single.error(new Throwable(result.getMessage()));
                        }
                    });
        } else {
            if (!isPKReadyToBegin()) {
                return Single.error(new Throwable("PK还没准备好"));
            }
        }

        return api.createPK(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), AuthModel.get().getCurrentUid(), curPkInfo.getPkMode(), curPkInfo.getVoteMode(), curPkInfo.getDuration())
                .compose(RxHelper.handleSchedulers())
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<RoomPkData> result) throws Exception {
                        if (result.isSuccess()) {
                            mapHashMap.clear();
                            PkModel.this.curPkInfo = result.getData();

                            // `beginPK` reads the `curPkInfo` that was just replaced, so it uses
                            // the new pkId, and it needs the new PK to be in BEFORE_PK.
                            return beginPK();
                        }

                        return Single.error(new Throwable(result.getMessage()));
                    }
                });
    }

    @Override
    public void onTeamMemberExitRoom(String memberUid) {
        // When the local user is the one leaving, the member list and the PK are dropped. No
        // update event is posted here, and a running countdown stops itself on its next tick once
        // it sees null.
        if (String.valueOf(AuthModel.get().getCurrentUid()).equals(memberUid)) {
            pkMemberInfoList.clear();
            curPkInfo = null;

            return;
        }

        // Teams are kept fixed while fighting. Exits only shrink the list when a PK exists and is
        // not IN_PK.
        if (curPkInfo == null || curPkInfo.getPkStatus() == RoomPkData.PK_STATUS_IN_PK) {
            return;
        }

        UserInfo userInfo = new UserInfo();
        // The uid string must be numeric, or `Long.parseLong` throws.
        userInfo.setUid(Long.parseLong(memberUid));
        syncPkList(userInfo, 0);
    }

    @Override
    public Single<RoomPkData> loadPKDataById(String pkId) {
        return api.loadPKDataById(pkId)
                .flatMap(new Function<ServiceResult<RoomPkData>, SingleSource<RoomPkData>>() {
                    @Override
                    public SingleSource<RoomPkData> apply(ServiceResult<RoomPkData> result) throws Exception {
                        if (result.isSuccess()) {
                            RoomPkData data = result.getData();
                            if (data != null) {
                                data.setCurPkTimeUntilEnd(0);
                                PkModel.this.curPkInfo = data;
                                return Single.just(data);
                            }

                            return Single.error(new Throwable("没有创建PK"));
                        }

                        return Single.error(new Throwable(result.getMessage()));
                    }
                })
                .compose(RxHelper.handleSchedulers());
    }

    @Override
    public void onClosePk() {
        mapHashMap.clear();
        pkMemberInfoList.clear();
        curPkInfo = null;
        EventBus.getDefault().post(new PKDataUpdateEvent());
    }

    /**
     * An inner, non-static class, so anonymous subclasses can read and write `PkModel`'s fields.
     * It converts seconds to milliseconds: 90 becomes a 90,000 ms timer with a 1,000 ms interval.
     */
    abstract class PKCountDownTimer extends CountDownTimer {
        // 参数以秒为单位，每秒回调一次
        PKCountDownTimer(long millisInFuture) {
            super(millisInFuture * 1000, 1000);
        }
    }

    private interface Api {
        @FormUrlEncoded
        @POST("/room/pk/queue/size")
        Single<ServiceResult<String>> loadPKMicQueueSize(@Field("roomUid") long roomId);

        @GET("/room/pk/queue/list")
        Single<ServiceResult<PKRespQueuingMicListInfo>> loadPKMicQueueList(@Query("roomUid") long roomId, @Query("operUid") long operUid, @Query("page") int page, @Query("pageSize") int pageSize);

        @GET("/room/pk/recored")
        Single<ServiceResult<PKRecordListInfo>> loadPKRecordList(@Query("roomUid") long roomId, @Query("page") int page, @Query("pageSize") int pageSize);

        @FormUrlEncoded
        @POST("/room/pk/enable")
        Single<ServiceResult<String>> openPKMode(@Field("roomUid") long roomId, @Field("operUid") long operUid);

        @DELETE("/room/pk/enable")
        Single<ServiceResult<String>> closePKMode(@Query("roomUid") long roomId, @Query("operUid") long operUid);

        @FormUrlEncoded
        @POST("/room/pk/join")
        Single<ServiceResult<PKRespQueuingMicListInfo>> joinPK(@Field("roomUid") long roomId, @Field("operUid") long operUid, @Field("groupType") int groupType);

        @DELETE("/room/pk/join")
        Single<ServiceResult<PKRespQueuingMicListInfo>> leavePK(@Query("roomUid") long roomId, @Query("operUid") long operUid);

        @FormUrlEncoded
        @POST("/room/pk/create")
        Single<ServiceResult<RoomPkData>> createPK(@Field("roomUid") long roomId, @Field("operUid") long operUid, @Field("pkMode") int pkMode, @Field("voteMode") int voteMode, @Field("duration") long duration);

        /**
         * `joinUsers` is the Gson JSON array built in `beginPK` from the member list.
         */
        @FormUrlEncoded
        @POST("/room/pk/begin")
        Single<ServiceResult<RoomPkData>> beginPK(@Field("roomUid") long roomId, @Field("pkId") String pkId, @Field("joinUsers") String joinUsers);

        /**
         * `RespPKData` wraps the room's PK and the server's current time, which
         * `loadPKDataByRoomId` uses to compute the time left.
         */
        @GET("/room/pk/get")
        Single<ServiceResult<RespPKData>> loadPKDataByRoomId(@Query("roomUid") long roomId);

        @GET("/room/pk/query")
        Single<ServiceResult<RoomPkData>> loadPKDataById(@Query("pkId") String pkId);
    }
}
