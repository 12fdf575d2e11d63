package com.dratavan.xchat_android_core.room.giftvalue;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.room.giftvalue.bean.RoomGiftValue;

import io.reactivex.Single;

/**
 * The seats' charm (gift) values of the current room. currentTimeVersion is the server time of
 * the values last applied, so older updates can be dropped.
 */
public interface IGiftValueModel extends IModel {

    Single<String> openGiftValue(boolean open);

    Single<String> upMic(long uid, int micPosition);

    Single<String> downMic(int position, String uid);

    Single<RoomGiftValue> getAll();

    Single<RoomGiftValue> clearSingleMicValue(long micUid);

    long getCurrentTimeVersion();

    void setCurrentTimeVersion(long currentTimeVersion);
}
