package com.dratavan.xchat_android_core.team.bean;

import lombok.Data;

/**
 * A family-currency transaction of a group chat's weekly bill: the user, where it came from
 * (source), the amount and its time (epoch milliseconds).
 */
@Data
public class TeamTransactionRecordInfo {
    private long uid;
    private String nick;
    private String avatar;
    private String source;
    private double amount;
    private long time;
}
