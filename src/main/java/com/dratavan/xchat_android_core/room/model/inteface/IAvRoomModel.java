package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;

/**
 * The NIM-backed room model. Its room operations are those of IRoomBaseModel.
 */
public interface IAvRoomModel extends IModel {
}
