/*
 * Declares the room PK operations: joining, leaving and listing the mic queue, opening and closing
 * PK mode, creating, beginning and repeating a PK, inviting members, and loading PK data and
 * records. Server calls return RxJava Single, so callers subscribe to get the result or error.
 * Pushed PK state comes in through the onReceive callbacks and onClosePk, alongside local queries
 * such as getCurPkInfo, findTeamByTeamId and getPkMemberInfoList.
 */
package com.dratavan.xchat_android_core.room.pk.model;

import android.support.annotation.Nullable;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.pk.bean.PKMemberInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKRespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.PKTeamInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

import java.util.List;

public interface IPkModel extends IModel {
    void syncPkList(UserInfo userInfo, int teamId);

    /**
     * 加入排麦
     *
     * @param micPosition
     */
    Single<PKRespQueuingMicListInfo> joinPKMicQueue(int micPosition);

    /**
     * 退出排麦
     */
    Single<PKRespQueuingMicListInfo> leavePKMicQueue();

    /**
     * @param page
     * @param pageSize
     */
    Single<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize);

    Single<String> loadPKMicQueueSize(long roomId);

    boolean isFighting();

    /**
     * 创建PK
     *
     * @param uid
     * @param members
     */
    Single<String> createPK(int pkTypeId, int pkTime, long uid, List<UserInfo> members, List<UserInfo> targetPkUsers);

    Single<RoomPkData> loadPKDataByRoomId(long roomId);

    void onTeamMemberExitRoom(String uid);

    /**
     * May return null, so callers must check before use.
     */
    @Nullable
    RoomPkData getCurPkInfo();

    Single<String> openPKMode();

    Single<String> closePKMode();

    PKTeamInfo findTeamByTeamId(int teamId);

    Single<PKRecordListInfo> loadPKRecordList(long roomUid, int type, int page);

    Single<String> inviteInTeam(List<RoomPKInvitedUpMicMember> members);

    Single<String> toPKAgain();

    List<PKMemberInfo> getPkMemberInfoList();

    Single<RoomPkData> loadPKDataById(String pkId);

    /**
     * Create, begin and result stages each pass a RoomPkData; onClosePk passes nothing.
     */
    void onReceivePKCreate(RoomPkData pkInfo);

    void onReceivePKBegin(RoomPkData pkInfo);

    void onReceivePKResult(RoomPkData pkInfo);

    void onClosePk();

    Single<String> beginPK();

    int getTeamIdInPKMemberList(String account);


}
