package com.dratavan.xchat_android_core.room.model.inteface;

import com.dratavan.xchat_android_core.base.IModel;

/**
 * The party-room model. Its seat operations are those of IRoomBaseModel.
 */
public interface IHomePartyModel extends IModel {
}
