package com.dratavan.xchat_android_core.user.bean;

import java.util.List;

import lombok.Data;

/**
 * A page of the fans list.
 */
@Data
public class FansListInfo {
    private List<FansInfo> fansList;
}
