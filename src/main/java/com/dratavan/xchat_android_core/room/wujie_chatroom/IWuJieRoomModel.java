package com.dratavan.xchat_android_core.room.wujie_chatroom;

import com.dratavan.xchat_android_core.base.IModel;

/**
 * The WJSDK-backed room model. Its room operations are those of IRoomBaseModel.
 */
public interface IWuJieRoomModel extends IModel {
}
