package com.dratavan.xchat_android_core.room.pk.bean;

import java.util.List;

import lombok.Data;

/**
 * Unlike RoomPkData, roomUid and operUid are strings here. The times are in milliseconds.
 */
@Data
public class PKRecordInfo {
    private String pkId;//PK id
    private int pkMode;//pk模式,1:solo,2:组队
    private int voteMode;//投票方式,1:送礼 2:个人
    private long duration;//  在线PK时长(毫秒)
    private long createTime;  // PK创建时间
    private long beginTime;//  PK开始时间
    private long endTime;//PK结束时间
    private int result;//pk结果，0为平，1为队伍1赢，2为队伍2赢
    private List<PKTeamInfo> teams;//PK队伍信息
    private String roomUid;//房间uid
    private String operUid;//发起人uid
}
