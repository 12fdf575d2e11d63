package com.dratavan.xchat_android_core.gift.bean;

import java.util.List;

import lombok.Data;

/**
 * The gift catalogue as the server sends it.
 */
@Data
public class GiftListInfo {
    private List<GiftInfo> gift;
}
