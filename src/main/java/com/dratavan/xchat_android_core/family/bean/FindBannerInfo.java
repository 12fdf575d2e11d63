package com.dratavan.xchat_android_core.family.bean;

import lombok.Data;

/**
 * A banner: its picture and where a tap leads (skipType 2 a room uid, 3 a web page).
 */
@Data
public class FindBannerInfo {
    private String bannerPic;
    private int skipType;
    private String skipUri;
}
