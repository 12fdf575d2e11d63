package com.dratavan.xchat_android_core.room.dragonball;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;

import io.reactivex.Single;

/**
 * The dragon-ball game of a room: the current draw and its clearing, for the current room or a
 * given one.
 */
public interface IDragonBallModel extends IModel {

    Single<DragonBarInfo> getDragonBar();

    Single<DragonBarInfo> getDragonBar(String roomUid);

    Single<String> clearDragonBar();

    Single<String> clearDragonBar(String roomUid);
}
