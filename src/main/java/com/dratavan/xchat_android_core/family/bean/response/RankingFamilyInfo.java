package com.dratavan.xchat_android_core.family.bean.response;

import lombok.Data;

/**
 * A family on a ranking list.
 */
@Data
public class RankingFamilyInfo {
    private String id;
    private String name;
    private String icon;
    private int memberCount;
}
