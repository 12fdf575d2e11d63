/*
 * Lombok data holder for a recommended anchor's uid, room id, avatar and description text.
 */
package com.dratavan.xchat_android_core.room.bean;

import lombok.Data;

@Data
public class AudioRecommendedAnchorInfo {
    private int uid;
    private int roomId;
    private String avatar;
    private String recommendDesc;
}
