/*
 * Pairs a user id with the time that user's mic countdown expires.
 */
package com.dratavan.xchat_android_core.room.count_down_timer.bean;

import lombok.Data;

@Data
public class MicCountDownTimer {

    //用户id
    private long uid;
    // 到期时间
    private long expiredTime;
}
