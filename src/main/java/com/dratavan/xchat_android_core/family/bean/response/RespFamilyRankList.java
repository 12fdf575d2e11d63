package com.dratavan.xchat_android_core.family.bean.response;

import java.util.List;

import lombok.Data;

/**
 * One page of a family ranking and the number of ranked families.
 */
@Data
public class RespFamilyRankList {
    private int count;
    private List<RankingFamilyInfo> familys;
}
