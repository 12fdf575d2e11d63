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

import io.reactivex.y;

import java.util.List;

/**
 * Room PK contract covering the mic queue, PK setup, records and team lookup.
 */
public interface IPkModel extends IModel {
    void syncPkList(UserInfo userInfo, int teamId);

    /**
     * 加入排麦
     *
     * @param micPosition
     */
    y<PKRespQueuingMicListInfo> joinPKMicQueue(int micPosition);

    /**
     * 退出排麦
     */
    y<PKRespQueuingMicListInfo> leavePKMicQueue();

    /**
     * @param page
     * @param pageSize
     */
    y<PKRespQueuingMicListInfo> loadPKMicQueueList(int page, int pageSize);

    y<String> loadPKMicQueueSize(long roomId);

    boolean isFighting();

    /**
     * 创建PK
     *
     * @param uid
     * @param members
     */
    y<String> createPK(int pkTypeId, int pkTime, long uid, List<UserInfo> members, List<UserInfo> targetPkUsers);

    y<RoomPkData> loadPKDataByRoomId(long roomId);

    /**
     * Takes the uid as a String, unlike the long ids used elsewhere here.
     */
    void onTeamMemberExitRoom(String uid);

    /**
     * May return null, so callers must check before reading PK fields.
     */
    @Nullable
    RoomPkData getCurPkInfo();

    y<String> openPKMode();

    y<String> closePKMode();

    /**
     * Keyed by the same teamId that syncPkList receives.
     */
    PKTeamInfo findTeamByTeamId(int teamId);

    y<PKRecordListInfo> loadPKRecordList(long roomUid, int type, int page);

    y<String> inviteInTeam(List<RoomPKInvitedUpMicMember> members);

    y<String> toPKAgain();

    List<PKMemberInfo> getPkMemberInfoList();

    /**
     * Looks up by pkId, unlike loadPKDataByRoomId, which uses the room id.
     */
    y<RoomPkData> loadPKDataById(String pkId);

    void onReceivePKCreate(RoomPkData pkInfo);

    void onReceivePKBegin(RoomPkData pkInfo);

    void onReceivePKResult(RoomPkData pkInfo);

    void onClosePk();

    y<String> beginPK();

    int getTeamIdInPKMemberList(String account);


}
