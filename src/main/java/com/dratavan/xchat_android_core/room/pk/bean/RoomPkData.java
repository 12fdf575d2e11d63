package com.dratavan.xchat_android_core.room.pk.bean;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * Gson builds this from every attachment 31 sub type except 318. The times are in milliseconds.
 */
@Data
public class RoomPkData {
    /**
     * 投票模式-个人
     */
    public static final int VOTE_MODE_PERSON = 0X02;
    /**
     * 投票模式-礼物
     */
    public static final int VOTE_MODE_GIFT = 0X01;
    /**
     * PK前
     */
    public static final int PK_STATUS_BEFORE_PK = 0x01;
    /**
     * PK中
     */
    public static final int PK_STATUS_IN_PK= 0x02;
    /**
     * PK后
     */
    public static final int PK_STATUS_AFTER_PK = 0x03;
    /**
     * PK中途结束
     */
    public static final int PK_STATUS_TERMINAL_PK_BEFORE_END = 0x04;

    /**
     * 模式：
     * 1.solo 单人PK
     * 2.组队PK 多人PK
     */
    public static final int PK_MODE_SOLO = 1;//单人
    public static final int PK_MODE_TEAM = 2;//多人

    /**
     * PK结果,平
     */
    public static final int PK_RESULT_DRAW = 0;

    private String pkId;//PK id
    private int pkMode;//pk模式,1:solo,2:组队
    private int voteMode;//投票方式,1:送礼 2:个人
    private long roomUid;//房间用户uid
    private long operUid;//pk操作人id
    private long duration;//pk时长 单位为毫秒
    private long beginTime;//开始时间 单位为毫秒
    private long endTime;//结束时间 单位为毫秒
    private long createTime;//创建时间 单位为毫秒
    private List<PKTeamInfo> teams;//pk队伍信息
    /**
     * PK_RESULT_DRAW is 0. A result of 1 or 2 equals the winning PKTeamInfo.team value.
     */
    private int result;//pk结果,0:平,1:蓝队赢,2:红队赢
    private int pkStatus;//见 PK_STATUS_*
    private long curPkTimeUntilEnd;//当前PK倒计时时间(单位毫秒)
    /**
     * JSON object keys are always strings, so Gson converts the team and anchor keys to Integer
     * and Long while parsing.
     */
    private Map<Integer, Map<Long, Set<Long>>> sendGiftUids;//队伍 -> 被送礼的主播uid -> 该主播的送礼人uid

}
