package com.dratavan.xchat_android_core.family.bean;

import java.util.List;

import lombok.Data;

/**
 * The family plaza's banners.
 */
@Data
public class FamilyPlazaInfo {
    private List<FindBannerInfo> banners;
}
