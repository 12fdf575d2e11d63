package com.dratavan.xchat_android_core.room.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of a ranking list: itemType tells what data holds (the podium's list of
 * RoomContributeUserInfo, or one RoomContributeUserInfo).
 */
public class RoomRankMultiItem implements MultiItemEntity {
    private final int itemType;
    private final Object data;

    public RoomRankMultiItem(int itemType, Object data) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getData() {
        return data;
    }
}
